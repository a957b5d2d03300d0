/*
 * Group of detail-record children for StatusExpandAdapter.
 */
package com.mellerix.tccstore.activity.data;

public class GroupStatusEntity extends GroupEntity<ChildStatusEntity> {
}

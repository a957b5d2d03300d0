/*
 * Group of notification or order children for the expandable adapters.
 */
package com.mellerix.tccstore.activity.data;

public class GroupNotifyStatusEntity extends GroupEntity<ChildNotfilyStatusEntity> {
}

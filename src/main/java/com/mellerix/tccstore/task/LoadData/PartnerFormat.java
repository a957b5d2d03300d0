package com.mellerix.tccstore.task.LoadData;

/**
 * The partner as read from partner/view/{id} and sent as "info" to partner/save: the same JSON as
 * PartnerList, and posted under the same Partner_SUCCESS.
 */
public class PartnerFormat extends PartnerList {
}

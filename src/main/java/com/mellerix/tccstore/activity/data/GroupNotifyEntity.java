/*
 * Groups a list of InfoOrder entries under one date string; the setter stores the caller's list
 * reference, so later changes to that list show through getChildList.
 */
package com.mellerix.tccstore.activity.data;

import com.mellerix.tccstore.task.LoadData.InfoOrder;

import java.util.List;

public class GroupNotifyEntity {
	
	private String groupDate;
	/**
	 * Null until setChildList runs.
	 */
	private List<InfoOrder> childList;
	
	public String getGroupDate() {
		return groupDate;
	}
	/**
	 * The parameter is named groupName, but its value is stored as the group date.
	 */
	public void setGroupDate(String groupName) {
		this.groupDate = groupName;
	}
	
	public List<InfoOrder> getChildList() {
		return childList;
	}
	public void setChildList(List<InfoOrder> childList) {
		this.childList = childList;
	}
}

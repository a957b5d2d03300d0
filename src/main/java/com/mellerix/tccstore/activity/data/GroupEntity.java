/*
 * Group record for the expandable lists: a group name and its child list, both null until set.
 */
package com.mellerix.tccstore.activity.data;

import java.util.List;

/**
 * 清單群組：群組名稱（日期）與其子項目
 */
public class GroupEntity<C> {

	private String groupName;
	private List<C> childList;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<C> getChildList() {
		return childList;
	}
	public void setChildList(List<C> childList) {
		this.childList = childList;
	}
}

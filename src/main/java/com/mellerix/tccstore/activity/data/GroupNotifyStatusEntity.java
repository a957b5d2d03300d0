package com.mellerix.tccstore.activity.data;

import java.util.List;

public class GroupNotifyStatusEntity {

	private String groupName;
	private List<ChildNotfilyStatusEntity> childList;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ChildNotfilyStatusEntity> getChildList() {
		return childList;
	}
	public void setChildList(List<ChildNotfilyStatusEntity> childList) {
		this.childList = childList;
	}
}

/*
 * Holds counts of unread campaigns and unread notifys as text, plus a list of bulletins.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

public class HomeInfo {
	/**
	 * All three fields start as null; the counts are strings, so callers must parse them to
	 * compare numerically.
	 */
	private String unreadCampaigns;
	private String unreadNotifys;
	private List<Bulletins> bulletins;

	public void setUnreadCampaigns(String unreadCampaigns) {
		this.unreadCampaigns = unreadCampaigns;
	}
	
	public void setUnreadNotifys(String unreadNotifys) {
		this.unreadNotifys = unreadNotifys;
	}
	
	public void setBulletins(List<Bulletins> value) {
		this.bulletins = value;
	}
	
	public String getUnreadCampaigns() {
		return unreadCampaigns;
	}
	
	public String getUnreadNotifys() {
		return unreadNotifys;
	}
	
	public List<Bulletins> getBulletins(){
		return bulletins;
	}

}

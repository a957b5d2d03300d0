package com.mellerix.tccstore.task.LoadData;

/**
 * One bonus or gold record (member/reward lists).
 */
public class Reward {
	/**
	 * yyyy-MM-dd'T'HH:mm:ss.SSSZ
	 */
	private String eventTime = "";
	private String eventDetail = "";
	private int points = 0;

	public String getEventTime() {
		return eventTime;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public int getPoints() {
		return points;
	}
}

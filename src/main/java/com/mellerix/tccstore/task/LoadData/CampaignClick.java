/*
 * Detail of one campaign read from JSON. A field absent from the reply keeps its empty-string
 * default, so the getters return "" rather than null.
 */
package com.mellerix.tccstore.task.LoadData;

/**
 * One campaign in full (campaign/view/{id}).
 */
public class CampaignClick {
	private String subject = "";
	private String startDate = "";
	private String endDate = "";
	private String description = "";

	public String getSubject() {
		return subject;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDescription() {
		return description;
	}
}

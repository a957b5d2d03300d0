package com.mellerix.tccstore.task.LoadData;

/**
 * One entry of campaign/list; type "1" is a TCC campaign, "2" a store campaign.
 */
public class Campaign {
	private String id = "";
	private String type = "";
	private String subject = "";
	/**
	 * Whether the user has opened it; set locally when a row is tapped.
	 */
	private boolean visited = false;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public boolean isVisited() {
		return visited;
	}
}

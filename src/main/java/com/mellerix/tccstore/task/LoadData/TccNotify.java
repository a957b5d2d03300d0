package com.mellerix.tccstore.task.LoadData;

/**
 * One TCC message; tapping it opens link in the in-app browser.
 */
public class TccNotify {
	private String subject = "";
	private String link = "";

	public String getSubject() {
		return subject;
	}

	public String getLink() {
		return link;
	}
}

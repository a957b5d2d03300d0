package com.mellerix.tccstore.task.LoadData;

/**
 * A bulletin in the home info; shown as a notice that opens link.
 */
public class Bulletins {
	private String title = "";
	private String link = "";

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}

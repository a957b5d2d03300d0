/*
 * Describes one notification: id, type, subject, class name and id, read count, creation time and
 * link, all stored as strings.
 */
package com.mellerix.tccstore.task.LoadData;

public class Notify {
	/**
	 * Every field starts as an empty string, so an unset notification yields empty values rather
	 * than null.
	 */
	private String id = "";
	private String type = "";
	private String subject = "";
	private String notifyClassname = "";
	private String notifyClassid = "";
	/**
	 * The read count is text; comparing it as a number needs parsing first.
	 */
	private String readCount = "";
	private String createtime = "";
	private String link = "";
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public void setNotifyClassname(String notifyClassname) {
		this.notifyClassname = notifyClassname;
	}
	
	public void setNotifyClassid(String notifyClassid) {
		this.notifyClassid = notifyClassid;
	}
	
	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	/**
	 * Stores the link text unchanged; nothing here checks its form.
	 */
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getId() {
		return id;
	}
	
	public String getType() {
		return type;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public String getNotifyClassname() {
		return notifyClassname;
	}
	
	public String getNotifyClassid() {
		return notifyClassid;
	}
	
	public String getReadCount() {
		return readCount;
	}
	
	public String getCreatetime() {
		return createtime;
	}
	
	public String getLink() {
		return link;
	}
}

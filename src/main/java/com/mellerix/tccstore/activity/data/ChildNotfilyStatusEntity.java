/*
 * Mutable holder for one child entry's completion time, status, link, string-keyed info map and
 * finished flag; each setter stores the value it is given and each getter returns that stored
 * value unchanged.
 */
package com.mellerix.tccstore.activity.data;

import java.util.Map;

public class ChildNotfilyStatusEntity {

	private String completeTime ;
	private String status;
	private String link ;
	/**
	 * Starts null, so getInfo returns null until setInfo is called with a map.
	 */
	private Map<String,String> info = null;
	/**
	 * A new entity reads as not finished until setIsfinished(true) runs.
	 */
	private boolean isfinished;

	public String getCompleteTime() {
		return completeTime;
	}
	public String getStatus() {
		return status;
	}
	
	public String  getLink(){
		return link ;
	}
	public Map<String,String>   getInfo(){
		return info ;
	}
	
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}	
	public void setLink(String _value){
		this.link = _value ;
	}
	public void setInfo(Map<String,String> _info){
		this.info =  _info   ;
	}


	public boolean isIsfinished() {
		return isfinished;
	}


	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}
}

/*
 * Wraps a single text value, null until setArea is called.
 */
package com.mellerix.tccstore.task.LoadData;

public class Area {
		private String Area;

	public void setArea(String Area) {
		this.Area = Area;
	}
	
	public String getArea() {
		return Area;
	}
}

/*
 * Pairs a value with a display text for one list entry; toString returns the text, so a list that
 * renders items through toString shows the name while getValue supplies the value.
 */
package com.mellerix.tccstore.activity.data;

/**
 * 列表項目：值(Factory)與顯示文字(ContractName)
 *
 */
public class ContractItem {

	/**
	 * 項目的值
	 */
	private String Factory = "";

	/**
	 * 項目的顯示文字
	 */
	private String ContractName = ""; 


	/**
	 * Both fields become empty strings, so toString on a default item yields "" rather than null.
	 */
	public ContractItem() {
		this.Factory = "";
		this.ContractName = ""; 

	}
	
	public ContractItem(String _value,String _text) {
		this.Factory = _value;
		this.ContractName = _text; 
		
	}

	/**
	 * 返回需要显示到列表的字符串
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.ContractName;
	}
	
	public String getValue(){
		return this.Factory ;
	}
	
	public String getText(){
		return this.ContractName ;
	}

}

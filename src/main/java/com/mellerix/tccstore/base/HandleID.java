/*
 * Integer codes for handler messages and for activity request and result codes, kept in one
 * interface so implementing classes can use them unqualified; interface fields are implicitly
 * public static final.
 */
package com.mellerix.tccstore.base;

public interface HandleID {
	/**
	 * Message codes are grouped by their high byte per feature: 0x12, 0x20 for RB, 0x21 for SKSA,
	 * 0x22 for EA, 0x23 for production and CSRC, and 0x24 for LMS. They are all distinct, so one
	 * switch can tell them apart, and a new code must not reuse an existing value.
	 */
	static final int UPDATE_DATE = 0x12345600;
	static final int SHOW_DETAIL = 0x12345601;
	static final int FETCH_DATA = 0x12345602;
	static final int UPDATE_LIST = 0x12345603;
	static final int UPDATE_LOAD_RESULT = 0x12345604;
	static final int UPDATE_PRODUCT_CATEGORY = 0x12345606;
	static final int INIT_HSCROLL_POSITION =  0x12345607;
	static final int RB_UPDATE_TAB_POSITION =  0x20000010;
	
	static final int RB_UPDATE_FACTORY_GORUP = 0x20000000 ;
	static final int RB_UPDATE_RULE_SUMMARY = 0x20000001;
	static final int RB_UPDATE_RULE_DETAIL = 0x20000002 ;
	
	static final int SKSA_UPDATE_DEFAULT_LIST = 0x21000000;
	
	static final int EA_UPDATE_PLANT_LIST = 0x22000000;
	static final int EA_UPDATE_LINE_LIST = 0x22000001;
	static final int EA_UPDATE_TAG_LIST = 0x22000002;
	static final int EA_UPDATE_LAST_DETAIL_LIST = 0x22000003;
	static final int EA_UPDATE_EVERY_MINS_LIST = 0x22000004;
	
	static final int PRODUCTION_UPDATE_LIST = 0x23000000 ;
	static final int CSRC_PRODUCTION_UPDATE_AREA_LIST = 0x23000001;
	static final int CSRC_PRODUCTION_UPDATE_FLOW_LIST = 0x23000002 ;
	static final int CSRC_PRODUCTION_UPDATE_ALL_DAY_LIST = 0x23000003 ;
	
	static final int LMS_UPDATE_FACTORY_LIST  = 0x24000000; 
	static final int LMS_UPDATE_LICENSE_LIST = 0x24000001;
	
	/**
	 * Each result code equals its request code plus 0x100; for example, 0x101 pairs with 0x201.
	 */
	static final int RB_ACTIVITY_REQUEST_CODE = 0x100;
	static final int RB_ACTIVITY_RESULT_CODE = 0x200;
	
	static final int SKSA_ACTIVITY_REQUEST_CODE = 0x101;
	static final int SKSA_ACTIVITY_RESULT_CODE = 0x201;
	
	static final int EA_ACTIVITY_REQUEST_CODE = 0x102;
	static final int EA_ACTIVITY_RESULT_CODE = 0x202;
	
	static final int CSRC_ACTIVITY_REQUEST_CODE = 0x103;
	static final int CSRC_ACTIVITY_RESULT_CODE = 0x203;
	
	
}

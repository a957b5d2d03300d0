/*
 * Singleton that builds service URLs from the host address configured in Service.Pref. The getters
 * re-read the Pref values on each call, so later changes there take effect.
 */
package com.mellerix.tccstore.task.Parament;

public class CenterWebservice {

	/** webservice服务器地址 */
	private String mServerUrl = "";
	/** 图片服务器地址 */
	private String mPicUrl = "";

	/** 单例 */
	private static CenterWebservice mService = new CenterWebservice();

	/**
	 * the constructor.
	 */
	protected CenterWebservice() {
		init();
	}

	/**
	 * get the instance of CenterWebservice.
	 */
	public static CenterWebservice getInstance() {
		return mService;
	}

	public void init() {
		mServerUrl = String.format(Service.Pref.BaseService);
	}
	
	/** 得到Hostserver */
	public String getHostUrl() {
		mServerUrl = String.format(Service.Pref.BaseService);
		return mServerUrl;
	}
	
	/** 得到PiceUrl */
	public String getPicUrl() {
		mPicUrl = String.format(Service.Pref.BaseUrl);
		return mPicUrl;
	}

	/** 得到服务器的路径 */
	private String getServlet() {
		return getHostUrl() + "/";
	}

	/**
	 * get the service address.
	 */
	public String getService(String command) {
		// Joins the host, "/" and the command; for example, host "h" and command "login" give
		// "h/login".
		return getServlet() + command;
	}
}

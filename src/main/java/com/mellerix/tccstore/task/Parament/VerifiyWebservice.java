/*
 * Eager singleton that builds URLs by joining the SSO ticket base from Service.Pref to a command
 * path.
 */
package com.mellerix.tccstore.task.Parament;

public class VerifiyWebservice {
    private static VerifiyWebservice mService = new VerifiyWebservice();
    private String mServerUrl = "";
    
    protected VerifiyWebservice() {
    	init();
    }
    
    public static VerifiyWebservice getInstance() {
        return mService;
    }
        
    /**
     * Copies Pref.ssoTicket once at construction; call it again after Pref changes.
     */
    public void init() {
    	mServerUrl  = String.format(Service.Pref.ssoTicket);
    }
    
    public String getHostUrl() {
        return mServerUrl;
    }
    
    private String getServlet() {
        return getHostUrl() + "/";
    }
     
    public String getService(String command) {
        return getServlet() + command;
    }

}

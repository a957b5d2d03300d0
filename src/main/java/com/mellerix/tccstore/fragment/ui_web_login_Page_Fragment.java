/*
 * Hosts a login web page in a WebView and runs a sign-in, sign-out or exit flow based on the pages
 * it finishes loading. Callers set the start address with setWebUrl and the flow with setAction
 * ("Login", "Logout" or "Exit") before the view is built. For Login, a finished URL carrying a
 * ticket parameter causes a reload of the login address. When that reload finishes, the CASTGC
 * cookie is checked, the user's cookie values are saved and WeiBoLoginTask is started once. Logout
 * and Exit wipe all cookies, then either reset the fragment stack or close the app, and
 * handleMessage also resets the stack when the login task reports success.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.AppManager;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.PersistentConfig;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.WeiBoLoginTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class ui_web_login_Page_Fragment extends RootFragment{
    List<Cookie> sessionCookie;
    private OnFragmentInteractionListener mListener;
    private WebView mWeb;						 //Web control declaration
    private String mUrl = "";
    private DefaultHttpClient httpClient = new DefaultHttpClient();
    private View rootView;
    /**
     * Login-flow state read in onPageFinished. A ticket URL sets it to 2, and case 2 moves it to 3
     * while reloading the login address.
     */
    private int status=0;							 //WebView Flag
    /**
     * Compared exactly in onPageFinished's switch, so any other value, including the default "",
     * does nothing there beyond clearing the cache. A null value makes the switch throw, and the
     * surrounding catch prints the error.
     */
    private String Action="";
    private boolean isConnected = true;	 //network flag
    public  ProgressDialog dialogs;
    /**
     * Guards against starting more than one login task. Case 3 clears it before starting
     * WeiBoLoginTask, and onDestroy sets it back to true.
     */
    private boolean isTask=true;				 //Multithreaded flag
    /**
     * A process-wide singleton, so cookies set or removed here are shared by every WebView in the
     * app.
     */
    public CookieManager cookieManager =CookieManager.getInstance();
    private String myCookieString="";
    private Context context;
    public ui_web_login_Page_Fragment(){                 // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Unlike a merely disconnected network, having no active network at all shows a
            // network-error toast and leaves isConnected true.
            if(ni != null ){
                if(ni.getState() != (NetworkInfo.State.CONNECTED)){
                    isConnected = false;
                }
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.server_net_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and set up once and then reused. context is taken from it so later
        // code has a context tied to this view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_login_fragment_layout, container, false);
            iniView(rootView);
            context=rootView.getContext();
        }

        return rootView;
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void  onDestroy(){
        super.onDestroy();
        // Drops the WebView and listener and re-arms isTask, so a new instance of the flow can
        // start the login task again.
        isTask=true;
        mWeb=null;
        mListener=null;
    }
    private void iniView(View v) {
        mWeb = (WebView) v.findViewById(R.id.iWeb);        //WebView Initializes the WebView control
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setSaveFormData(true);
        mWeb.getSettings().setSavePassword(false);
        // LOAD_NO_CACHE makes every request go to the network, so login pages always show the
        // current server state.
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//Force Refresh
        mWeb.getSettings().setDefaultTextEncodingName("UTF-8");
        mWeb.setWebChromeClient(ChromeClient);
        mWeb.setWebViewClient(WebClient);
        // Cookies must be accepted before any load, or the login cookies the page sets would be
        // dropped.
        cookieManager.setAcceptCookie(true);
        // Synchronizes Cookies.
        if(new PersistentConfig(getActivity()).getCookieRmb().matches("true")){
            synCookies(getActivity());
        }
        // The load is posted to the view's message queue, so it starts after onCreateView has
        // finished rather than while the view is still being set up.
        mWeb.post(new Runnable() {
            @Override
            public void run() {
                mWeb.loadUrl(mUrl);
            }
        });
    }
    /**
     * Incoming executable path
     */
    public void setWebUrl(String url){
        mUrl = url;
    }
    /**
     * Incoming Executable Action
     */
    public void setAction(String action){
        Action=action;
    }
    /**
     * Get Cookies values
     */
    public String getCookie(String Cookie,String CookieName){
        // Splits the cookie string on ";" and returns the text after the first "=" in the first
        // part that contains the name anywhere. For "a=1; CASTGC=TGT-9-x; username=bob",
        // "username" gives "bob" and "CASTGC" gives "TGT-9-x". It returns the string "null" when
        // nothing matches, or when a null input or a part without "=" throws and the exception is
        // caught.
        String CookieValue="null";
        try{
            String[] temp=Cookie.split(";");
            for (String ar1 : temp ){
                if (ar1.contains(CookieName)){
                    CookieValue=ar1.split("=", 2)[1];
                    break;
                }
            }

        }catch (Exception e){

        }
        return CookieValue;
    }
    // check ticket

    public	Boolean VeriftyTicket(String Ticket){
        // True only when the text before the first "-" is exactly "TGT". "TGT-12-abc" gives true,
        // "ST-1-abc" gives false, and a null ticket throws NullPointerException.
        if(Ticket.split("-")[0].matches("TGT")){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Obtain domain in GET network connection parameter of the value
     * @param url (XXX.com?aa=11&bb=22)
     * @param paramName  (aa)
     * @return the parameter value, or "null" if absent
     */
    public String getUrlType(String url,String paramName){
        // Example: "XXX.com?aa=11&bb=22" with "bb" gives "22", and a URL without "?" gives the
        // string "null". Matching uses contains, so the first parameter whose text includes the
        // name wins. A matched parameter with no "=" throws, the exception is caught, and the
        // result stays "null".
        String CookieValue="null";
        try{
            String[]  web = url.split("\\?");
            if(web.length>1){
                String[] temp=url.split("\\?")[1].split("&");
                for (String ar1 : temp ){
                    if (ar1.contains(paramName)){
                        CookieValue=ar1.split("=")[1];
                        break;
                    }
                }
            }else{
                CookieValue="null";
            }

        }catch (Exception e){
        }

        return CookieValue;
    }
    /**
     *  Synchronizes Cookies
     */
    public static void synCookies(Context context){
        // Order matters: every session and persistent cookie is removed first, then only the saved
        // username and remember flag are written for the Service.Pref.WebLogin address, and sync
        // writes the store to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(Service.Pref.WebLogin, Cookievalue("ACC", new PersistentConfig(context).getCookieAcc()));// Resets
        cookieManager.setCookie(Service.Pref.WebLogin, Cookievalue("REMB", new PersistentConfig(context).getCookieRmb()));
        CookieSyncManager.getInstance().sync();
    }
    //Clears Cookies
    private void clearCookies(Context context) {
        // Removes every cookie without restoring any, which is used when logging out or exiting.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    /**
     *  WebView Client For controlling the navigation phases.
     */
    WebViewClient WebClient = new WebViewClient() {

        private final int PAGE_STARTED = 0x1;
        private final int PAGE_REDIRECTED = 0x2;
        private int webViewPreviousState;

        /**
         * Loads every clicked link inside the WebView
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, whatever its scheme, is loaded into mWeb, and returning true stops the
            // WebView from handling it itself.
            mWeb.loadUrl(url);
            return true;
        }
        /**
         *  When starting loading the WebView current page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            cookieManager.getCookie(url);
        }
        /**
         * Ends loading the WebView current page
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The whole flow runs inside this try, so any exception is printed and the page stays
            // as it is instead of the exception leaving the callback.
            try {
                if (webViewPreviousState == PAGE_STARTED) {
                    if (dialogs.isShowing()) {
                        dialogs.dismiss();
                        dialogs = null;
                    }
                }
                // clearCache clears the whole app's WebView cache after every finished page.
                view.clearCache(true);//Clears CACHE
                String CookieStr="";
                cookieManager.getCookie(url);
                // Any finished URL whose query has a ticket parameter sets status to 2, whatever
                // state the flow was in.
                if(getUrlType(url,"ticket")!="null"){
                    status=2;
                }
                switch (Action){
                    case "Login"://log in

                        switch (status){
                            case 0://start
                                break;
                            case 1://verify
                                break;
                            // Trace: a ticket URL finishes and status becomes 2, then this case
                            // sets 3 and loads the login address, and that page's finish is
                            // handled by case 3.
                            case 2://Verifies the status of the Cookies
                                status=3;
                                mWeb.loadUrl(Service.Pref.WebLogin);
                                break;
                            case 3://Login for first time
                                // If CASTGC has the TGT prefix, the username, password and
                                // remember values are saved, but only when a username cookie
                                // exists. If CASTGC is missing, status goes back to 2, so the next
                                // finished page reloads the login address again.
                                CookieStr=cookieManager.getCookie(url);
                                if(getCookie(CookieStr,"CASTGC")!="null"){
                                    if(VeriftyTicket(getCookie(CookieStr, "CASTGC"))){
                                        if(getCookie(CookieStr, "username")!="null") {
                                            new PersistentConfig(getActivity()).setCookie(getCookie(CookieStr, "username"), getCookie(CookieStr, "password"), getCookie(CookieStr, "rememberPassword"));
                                        }
                                        // isTask stays false after the first start, so repeated
                                        // finishes in state 3 start no more tasks until onDestroy
                                        // resets it.
                                        if(isTask){
                                            isTask=false;
                                            WeiBoLoginTask WL=new WeiBoLoginTask(getActivity());
                                            WL.setCastgc(getCookie(CookieStr, "CASTGC"));
                                            WL.execute();
                                        }
                                    }
                                }else{
                                    status=2;
                                }
                                break;

                        }
                        break;
                    case "Logout"://Log off
                        // Cache, history and every cookie are cleared before the stack reset, so
                        // the refreshed screens load without the old session.
                        view.clearCache(true);
                        view.clearHistory();
                        clearCookies(getActivity());
                        breakHome();
                        break;

                    case "Exit"://close
                        view.clearCache(true);
                        view.clearHistory();
                        clearCookies(getActivity());
                        // Clears the same session data as Logout, then hands app shutdown to
                        // AppManager.
                        AppManager.getInstance().AppExit(getActivity());
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         *  Error control
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(errorCode==WebViewClient.ERROR_TIMEOUT){
                view.stopLoading();
                view.loadUrl("about:blank");
                Toast.makeText(getActivity(),getResources().getString(R.string.server_net_error)+"ER:"+String.valueOf(errorCode), Toast.LENGTH_LONG).show();
            }else{
                view.stopLoading();
                view.loadUrl("about:blank");
                Toast.makeText(getActivity(),getResources().getString(R.string.server_net_error)+"ER:"+String.valueOf(errorCode), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * WebChromeClient for alerts and load progress
     */
    WebChromeClient ChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning false lets the WebView show its default alert dialog.
            return false;//Because if it is intercepted, the displayed dialog will not popup.
        }
        @Override
        public void onProgressChanged(WebView view, int progress) {//progress,Page loading progress
            super.onProgressChanged(view, progress);

        }
    };

    /**
     * Logout or shutting off without asking for closing directly
     */
    public void breakHome(){
        // Needs a parent fragment, because it resets that parent's child back stack.
        CookieManager cookieManager =CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeExpiredCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        FragmentManager CtFm = getParentFragment().getChildFragmentManager();
        int childcount=CtFm.getBackStackEntryCount();
        int breakId;
        String breakName="";
        // popBackStack runs later, not at once, so the count and indices still point at the
        // original entries while this loop runs. Each entry is popped inclusively by its id.
        for(int i=0;i<childcount;i++){
            breakId=CtFm.getBackStackEntryAt(i).getId();
            breakName=CtFm.getBackStackEntryAt(i).getName();
            CtFm.popBackStack(breakId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentManager fm=getActivity().getSupportFragmentManager();
        List<Fragment>  allFragment=fm.getFragments();
        // Detaching and then attaching in one transaction rebuilds the view of the activity's
        // first fragment. The activity must have at least one fragment.
        fm.beginTransaction().detach(allFragment.get(0)).attach(allFragment.get(0)).show(allFragment.get(0)).commit();
    }
    /**
     * Home controller back button
     */
    @Override
    public boolean onBackPressed() {
        if(mWeb != null && mWeb.canGoBack()){
            mWeb.goBack();
            return true;
        }else{
            return false;
        }
    }
    /**
     * Builds a login cookie string with path and expiry
     */
    private static String Cookievalue(String Type,String value){
        // Example: ("ACC", "bob") gives "username=bob; expires=<date>GMT; path=/ecsso/;". A type
        // with no case gives a string that starts with "; ".
        StringBuilder sb = new StringBuilder();
        switch (Type){
            case "ACC":
                sb.append("username=");
                sb.append(value);
                break;
            case "PWD":
                sb.append("password=");
                sb.append(value);
                break;
            case "REMB":
                sb.append("rememberPassword=");
                sb.append(value);
                break;

        }
        sb.append("; ");
        sb.append("expires=" + GMTString());
        sb.append("; ");
        sb.append("path=/ecsso/;");

        return sb.toString();
    }
    /**
     * Returns a GMT date one year from now, used as cookie expiry
     */
    private static String GMTString(){
        // The date pattern ends with two spaces, so the result ends in "  GMT". Calendar.add moves
        // the date one year ahead, rolling over month and day when needed.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss  ",Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar SystemTime = Calendar.getInstance();
        SystemTime.add(Calendar.YEAR, 1);
        Date expiry=new Date(SystemTime.getTimeInMillis());
        return formatter.format(expiry)+"GMT";
    }
    /**
     * Interface Messager
     */
    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        // Any command other than WEIBO_LOGIN_SUCCESS only dismisses a dialog that is showing.
        // Every command is reported as handled by returning true.
        switch (command) {
            case WEIBO_LOGIN_SUCCESS:
                breakHome();
                break;

            default:
                if(dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                break;
        }
        return true;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener on detach so the fragment does not keep the old host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }

}

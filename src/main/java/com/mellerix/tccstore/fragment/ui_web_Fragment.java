/*
 * Shows one web page in a WebView with JavaScript, DOM storage, caching and zoom turned on, plus
 * an optional share button. Callers must call setWebUrl and setShare before the view is first
 * built, because iniView reads mUrl and SharePage only once, when the view is inflated. Links stay
 * inside the WebView, except mailto and tel links, which go to another app. A progress dialog
 * covers each page load, and a load error swaps in a blank page and shows a toast. The back button
 * walks the WebView history first.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;

public class ui_web_Fragment extends RootFragment{
    /**
     * Shared by onPageStarted and onPageFinished. onPageStarted opens a dialog only when none is
     * showing, so redirects during one load still show a single dialog.
     */
    public ProgressDialog dialog;
    private OnFragmentInteractionListener mListener;
    private WebView iWeb;						    //web control declaration
    /**
     * Empty until setWebUrl runs. ShareTccWeb also sends this value, so it shares the starting
     * address, not the page the user has navigated to since.
     */
    private String mUrl = "";
    /**
     * The share button is shown only when this is exactly "Y", because matches needs the whole
     * string to match. Any other value hides it.
     */
    private String SharePage="N";
    private FloatingActionButton fabShare;

    private View rootView;								//fragment declaration
    /**
     * Starts true. onCreate clears it only when there is an active network that is not connected.
     * When there is no active network at all, it stays true.
     */
    private boolean isConnected = true;	    //network flag
    public class JavaScriptInterFace{		//html Interface control
        Context mContext;
        JavaScriptInterFace(Context c){
            mContext = c;
        }
        public int changeImage(){
            return 2;
        }
        public void showToast(){
            Toast.makeText(mContext, "hi", Toast.LENGTH_SHORT).show();
        }
    }
    public ui_web_Fragment(){
        // Required empty public constructor
    }
    /**
     * Network status monitor, overwrite onCreate function
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Examples: a connected active network leaves the flag true, an active network still
        // connecting sets it false, and a null active network leaves it true.
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if(ni != null && ni.getState() != (NetworkInfo.State.CONNECTED)) {
                isConnected = false;
            }
        }
    }

    /**
     * Interface initializes Web.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. When the view is rebuilt, for example on return
        // from the back stack, the same WebView and loaded page come back, and iniView runs only
        // once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.web_page_fragment_layout, container, false);
            iniView(rootView);
        }
        return rootView;
    }
    /**
     * Interface initializes Web.
     * @param v View, public incoming Interface information
     */
    private void iniView(View v){
        iWeb = (WebView) v.findViewById(R.id.iWeb);
        fabShare=(FloatingActionButton)v.findViewById(R.id.share);

        // Several settings below are set more than once, and the last call wins. For example,
        // overview mode is set false here and true further down, so it ends up true.
        iWeb.getSettings().setJavaScriptEnabled(true);
        iWeb.getSettings().setAllowFileAccess(true);
        iWeb.getSettings().setDatabaseEnabled(true);
        iWeb.getSettings().setDomStorageEnabled(true);
        iWeb.getSettings().setSaveFormData(false);
        iWeb.getSettings().setAppCacheEnabled(true);
        iWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        iWeb.getSettings().setLoadWithOverviewMode(false);
        iWeb.getSettings().setUseWideViewPort(true);
        // setMixedContentMode exists only from Lollipop (API 21) on, so older devices keep the
        // WebView's default mixed-content handling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            iWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        iWeb.getSettings().setPluginState(WebSettings.PluginState.ON);//If the page includes such as the Flash according to the Plugin state
        iWeb.getSettings().setDefaultTextEncodingName("UTF-8");
        iWeb.getSettings().setLoadsImagesAutomatically(true);
        iWeb.getSettings().setSupportZoom(true);
        iWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        iWeb.getSettings().setBuiltInZoomControls(true);
        iWeb.getSettings().setSupportZoom(true);                       // Supports zooming
        iWeb.getSettings().setBuiltInZoomControls(true);               //Sets to be able to use the zooming facility.
        iWeb.getSettings().setLoadWithOverviewMode(true);              // Sets the page according to which the way it loads the screen
        iWeb.getSettings().setDomStorageEnabled(true);	                   //support DOM
        iWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        iWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            WebView.enableSlowWholeDocumentDraw();
        }
        iWeb.getSettings().setJavaScriptEnabled(true);
        // The clients are attached before loadUrl, so the very first load already reaches
        // onPageStarted and shows the progress dialog.
        iWeb.setWebViewClient(mWebViewClient);         //Sets Client
        iWeb.setWebChromeClient(ChromeClient);
        iWeb.loadUrl(mUrl);
        // Both branches set the listener, so the button's visibility and its click handler always
        // match the flag.
        if(SharePage.matches("Y")){
            fabShare.setVisibility(View.VISIBLE);
            fabShare.setOnClickListener(fabShareLListener);
        }else{
            fabShare.setVisibility(View.GONE);
            fabShare.setOnClickListener(null);
        }

    }
    /**
     * Incoming executable path
     */
    public void setWebUrl(String url){
        String PicUrl="";	              //Picture path.
        if(!url.split(":")[0].matches("http")&&!url.split(":")[0].matches("https")){
            PicUrl= CenterWebservice.getInstance().getPicUrl()+url;
        }else{
            PicUrl=url;
        }
        mUrl = PicUrl;
    }
    /**
     * WebView Client For controlling the navigation phases.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        private final int PAGE_STARTED = 0x1;
        private final int PAGE_REDIRECTED = 0x2;
        // Set to PAGE_STARTED on every page start and checked when the page finishes.
        private int webViewPreviousState;
        // Loads links inside the WebView; mailto and tel links are handed to an external app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto or tel link
            if (url.startsWith("mailto:") || url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                view.reload();
            }

            else {
                view.loadUrl(url);
            }
            // Returning true in both branches means this client performs every navigation itself,
            // so all other links load inside this WebView.
            return true;
        }
        //When starting loading the WebView current page.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webViewPreviousState = PAGE_STARTED;
            // Callbacks can arrive after the fragment is detached, when getActivity() is null and
            // no dialog can be shown. The dialog can be cancelled, and cancelling just dismisses
            // it.
            if(getActivity() != null && (dialog == null||!dialog.isShowing())) {
                dialog = ProgressDialog.show(getActivity(), "", getString(R.string.D_Messager), true, true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        }
        // Ends loading the WebView current page
        @Override
        public void onPageFinished(WebView view, String url) {
            if (webViewPreviousState == PAGE_STARTED) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            // The cache belongs to the whole application, so this clears it for every WebView,
            // disk files included, after each page finishes.
            view.clearCache(true);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A detached fragment has no context for the toast, so the error is ignored.
            if (getActivity() == null) {
                return;
            }
            // Timeouts and all other errors are handled the same way: loading stops, a blank page
            // replaces the failed one, and the toast adds the code, for example "ER:-8" for
            // ERROR_TIMEOUT.
            if (errorCode==WebViewClient.ERROR_TIMEOUT) {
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
            return super.onJsAlert(view, url, message, result);
        }
        //load speed
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (getActivity() != null) {
                // WebView progress runs from 0 to 100, and Activity.setProgress expects 0 to
                // 10000, so 50 becomes 5000.
                getActivity().setProgress(progress * 100);
            }
        }
    };


    /**
     *  Share button listener
     */
    View.OnClickListener fabShareLListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ShareTccWeb();
        }
    };
    /**
     * Only takes effect if called before the view is first created, since iniView reads the flag
     * once.
     */
    public void setShare(String shaer){
        this.SharePage=shaer;
    }
    /**
     * Shares the current page URL
     */
    public void ShareTccWeb(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share));
        // Sends the address from setWebUrl after its prefixing, as plain text, through the system
        // chooser.
        intent.putExtra(Intent.EXTRA_TEXT, mUrl);
        startActivity(Intent.createChooser(intent,getResources().getString(R.string.shareTo)));
    }
    /**
     * The Return application of mobile phones Button control the return to go up page.
     */

    @Override
    public boolean onBackPressed() {
        // Returns true when it used the press to go back in the WebView history, and false when
        // there is no history or no WebView yet.
        if(iWeb != null && iWeb.canGoBack()){
            iWeb.goBack();
            return true;
        }else{
            return false;
        }
    }
    /**
     * Interface Messager
     */
    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        // No UICommand is handled here, so it always returns false.
        return false;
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
        // The listener reference is dropped on detach so the fragment does not keep the old host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}

/*
 * Runs the app's home screen: a grid of image buttons that open feature fragments, a floating
 * action menu for login, logout, password change, exit and server choice, and a notice strip that
 * shows bulletins. The server choice is kept in the SetRecord shared preferences under the keys
 * Server and Service. SwitchServer copies the matching preset into the static Service.Pref fields,
 * and later code reads its URLs from there. Login, registration, password and home-info work is
 * done by tasks started here; their outcomes come back as UICommand values in handleMessage, which
 * dismisses the shared progress dialog and refreshes the menu. Throughout, a null
 * GlobalVar.vCustomerBase is read as logged out.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.MenuAdapter;
import com.mellerix.tccstore.activity.base.AppManager;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.module.BadgeView;
import com.mellerix.tccstore.task.LoadData.Bulletins;
import com.mellerix.tccstore.task.LoadData.HomeInfo;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.ChangePasswordTask;
import com.mellerix.tccstore.task.function.ForgotPasswordTask;
import com.mellerix.tccstore.task.function.HomeInfoTask;
import com.mellerix.tccstore.task.function.LoginTask;
import com.mellerix.tccstore.task.function.RegisterAccountTask;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener for the seven feature grid buttons only; the floating menu
 * buttons report to the separate clickListener field instead.
 */
public class Home_Fragment extends RootFragment implements View.OnClickListener {
    /**
     * Name of the private preferences file that every read and write here goes through; it holds
     * the keys acc, psw, Server and Service.
     */
    public static final String RecordKEY = "SetRecord";
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the server-picker dialog while it is open; SetWindows shows a new one only while this
     * is null, and both list handlers set it back to null after dismissing.
     */
    private Dialog setServerdialogs = null;
    private List<String> groups;
    public GlobalVar mGlobal;
    SharedPreferences settings;
    private ImageView imTcc;
    private ImageButton mAction;
    private ImageButton mMess;
    private ImageButton mDetails;
    private ImageButton mPartners;
    private ImageButton mOrder;
    private ImageButton mSell;
    private ImageButton mTalk;
    /**
     * Mirrors the remember checkbox in the login dialog: set when a stored account is found or the
     * box is checked, and cleared when it is unchecked.
     */
    boolean isMemory = false;
    /**
     * Longest gap in milliseconds between a lift and the next press for two taps on the logo to
     * count as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 150;
    /**
     * Copies of the latest press and lift on the logo, taken with MotionEvent.obtain so they stay
     * valid after the framework reuses the original event object.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private TextView txDebug;

    private AlertDialog.Builder LoginDialog = null;
    /**
     * Progress dialog for the task that is running; each task outcome handled in handleMessage
     * dismisses it if it is still showing.
     */
    public ProgressDialog Wdialog;
    private Dialog ControlDialog = null;
    private FloatingActionButton fabLogin;
    private FloatingActionButton fabCheng;
    private FloatingActionButton fabExit;
    private FloatingActionButton fabWeiboLogin;
    private FloatingActionButton fabServer;
    private ImageButton bn_user_order;
    TelephonyManager telephonyManager;

    public Home_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inflated layout is cached, so a recreated view hierarchy reuses the same views,
     * listeners and menu state instead of inflating again.
     */
    View mView;
    private LinearLayout noticeLayout;
    private Crouton crouton;
    private ListView mList;
    private FloatingActionMenu menu;
    private LinearLayout orderButton;
    private Animation myAnim;

    /**
     * On first call this inflates the layout, finds the views, applies a stored server if none is
     * active yet, and attaches the listeners. On later calls it returns the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            mGlobal = (GlobalVar) getActivity().getApplicationContext();
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            mView = inflater.inflate(R.layout.ui_main_index_fragment, container, false);
            initView(mView);
            // matches("") is true only for an empty string, so the stored server is applied here
            // only while no preset has been copied into Service.Pref; an empty Service record then
            // selects nothing in SwitchServer.
            if (Service.Pref.BaseService.matches("")) {
                SwitchServer(GetRecord("Service"));
            }
            // getDeviceId needs the platform's phone-state permission; the id is stored in the
            // shared GlobalVar.
            mGlobal.DeviceId = telephonyManager.getDeviceId();
            // Listeners are attached last, after initView has found every button they go on.
            ButtonListener();
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the home-info task started in onStart before the button listeners are dropped.
        task.cancel(true);
        ClearListener();
        // Removes any bulletin croutons that are still queued or showing, so none tries to appear
        // over the destroyed screen.
        Crouton.cancelAllCroutons();
    }

    /**
     * Rewrites a stored debug choice to its formal counterpart, so the next launch starts on a
     * formal server: DS1 becomes SV1 and DS2 becomes SV2, and Server is set to true in both cases.
     * Any other value, whether formal already or an empty record, leaves idx at -1 and the
     * preferences untouched.
     */
    public void FixServerUel() {
        settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int idx = -1;
        switch (GetRecord("Service")) {
            case "DS1":
                idx = 0;
                break;
            case "DS2":
                idx = 1;
                break;
        }
        switch (idx) {
            case 0:
                editor.putString("Server", "true");
                editor.putString("Service", "SV1");
                editor.commit();
                break;
            case 1:
                editor.putString("Server", "true");
                editor.putString("Service", "SV2");
                editor.commit();
                break;
        }
    }

    /**
     * Reads the login state in GlobalVar again on every resume and sets the menu labels, the
     * password entry and the order strip from it.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (mGlobal.vCustomerBase != null) {
                fabLogin.setLabelText(getString(R.string.menu_logout));
                fabWeiboLogin.setVisibility(View.GONE);
                // The account's prefix before the first # picks the account kind. For the two
                // profile prefixes listed, the password-change entry is hidden; every other
                // account shows it. An account without # yields the whole string as its prefix.
                String accountType = mGlobal.vCustomerBase.getAccount().split("#")[0];
                switch (accountType) {
                    case "weiboprofile":
                    case "qqprofile":
                        fabCheng.setVisibility(View.GONE);
                        break;
                    default:
                        fabCheng.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                fabLogin.setLabelText(getString(R.string.menu_login));
                fabWeiboLogin.setVisibility(View.GONE);
                fabServer.setVisibility(View.VISIBLE);
                if (fabCheng.getVisibility() == View.VISIBLE) {
                    fabCheng.setVisibility(View.GONE);
                }
            }
            // The order strip appears only for a logged-in customer whose custom list has at least
            // one entry; it is hidden in every other case.
            if (mGlobal.vCustomerBase != null && mGlobal.vCustomerBase.getCustomList().size() > 0) {
                orderButton.setVisibility(View.VISIBLE);
            } else {
                orderButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Home-info task from the latest ReadHomeInfoTask call; handleMessage cancels it once a result
     * is handled, and onDestroy cancels it as well.
     */
    HomeInfoTask task;

    @Override
    public void onStart() {
        super.onStart();
        //HomeInfo
        ReadHomeInfoTask();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns true only when the current time lies strictly after the first fixed timestamp and
     * strictly before the second; a time equal to either bound gives false. If either string fails
     * to parse, the exception is printed and false is returned.
     */
    public boolean checkTimeShow() {
        boolean warr = false;
        try {
            Calendar NowTime = Calendar.getInstance();
            String FixStar = "2016/01/23 18:00:00";
            String FixEnd = "2016/02/24 10:30:00";

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date FixS = dateFormat.parse(FixStar);
            Date FixE = dateFormat.parse(FixEnd);
            int resultS, resultE;
            resultS = NowTime.compareTo(DateToCalendar(FixS));
            resultE = NowTime.compareTo(DateToCalendar(FixE));
            if (resultS > 0 && resultE < 0) {
                warr = true;
            } else {
                warr = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return warr;
    }

    /**
     * Wraps a Date in a Calendar from the default locale and time zone, so it can be compared with
     * Calendar.getInstance().
     */
    public static Calendar DateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Shows one message as a crouton inside noticeLayout rather than as a platform toast. It stays
     * for 20 seconds (20 * 1000 ms), centered, with 20 px padding and text size 16. Tapping it
     * opens Link when Link is non-empty.
     */
    public void Toast(String Msg, final String Link) {
        Configuration croutonConfiguration = new Configuration.Builder()
                .setDuration(20 * 1000)
                .build();
        // Define a custom style
        Style style = new Style.Builder()
                .setPaddingInPixels(20)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setConfiguration(croutonConfiguration)
                .setTextSize(16)
                .build();

        // Display notice with custom style and configuration
        this.crouton = Crouton.makeText(getActivity(), Msg, style, noticeLayout);
        // Link is final so that this anonymous listener can capture it and read it when the notice
        // is tapped.
        this.crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the notice do nothing when tapped.
                if (!Link.matches("")) {
                    // The text before the first colon decides whether Link is absolute. For
                    // example, "news/1" has no colon, so its first part is "news/1", which is
                    // neither http nor https, and the browser gets Service.Pref.BaseUrl +
                    // "news/1". A link starting "https:" is opened as it is. BaseUrl is read at
                    // tap time, so it follows the server selected at that moment.
                    if (!Link.split(":")[0].matches("http") && !Link.split(":")[0].matches("https")) {
                        openBrowsers(Service.Pref.BaseUrl + Link);
                    } else {
                        openBrowsers(Link);
                    }
                }
            }
        });

        this.crouton.show();

    }

    /**
     * Applies the stored server on every activity creation. This runs after onCreateView has found
     * txDebug, which the debug presets write to. With no Service record, nothing changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SwitchServer(GetRecord("Service"));

    }

    /**
     * Starts a new HomeInfoTask on each call and stores it in task, replacing the reference to any
     * earlier one. The login state passed in is only whether mAccount is non-empty.
     */
    public void ReadHomeInfoTask() {
        task = new HomeInfoTask(getActivity());
        task.setLoginState(!mGlobal.mAccount.equals("") ? true : false);
        task.execute();
    }

    /**
     * Finds every view and puts the floating menu into its starting state. It must run before
     * ButtonListener and before handleMessage, because both use the fields set here.
     */
    public void initView(View v) {
        // One shake animation instance is shared by all seven grid buttons and replayed on each
        // tap in onClick.
        myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        mOrder = (ImageButton) v.findViewById(R.id.bn_order);
        mSell = (ImageButton) v.findViewById(R.id.bn_sell);
        mDetails = (ImageButton) v.findViewById(R.id.bn_details);
        mMess = (ImageButton) v.findViewById(R.id.bn_message);
        mPartners = (ImageButton) v.findViewById(R.id.bn_partners);
        mAction = (ImageButton) v.findViewById(R.id.bn_action);
        mTalk = (ImageButton) v.findViewById(R.id.bn_talk);
        bn_user_order = (ImageButton) v.findViewById(R.id.bn_user_order);

        mOrder.setAnimation(myAnim);
        mSell.setAnimation(myAnim);
        mDetails.setAnimation(myAnim);
        mMess.setAnimation(myAnim);
        mPartners.setAnimation(myAnim);
        mAction.setAnimation(myAnim);
        mTalk.setAnimation(myAnim);

        imTcc = (ImageView) v.findViewById(R.id.imTcc);
        // Double taps on the logo open the server picker; handleMessage removes this listener
        // after a successful login and restores it after failures and logout.
        imTcc.setOnTouchListener(ChengeServer);

        txDebug = (TextView) v.findViewById(R.id.txDebug);
        menu = (FloatingActionMenu) v.findViewById(R.id.menu_new);
        fabLogin = (FloatingActionButton) v.findViewById(R.id.menu_login);
        fabCheng = (FloatingActionButton) v.findViewById(R.id.menu_cheng);
        fabExit = (FloatingActionButton) v.findViewById(R.id.menu_exit);
        fabWeiboLogin = (FloatingActionButton) v.findViewById(R.id.weibo_login);
        fabServer = (FloatingActionButton) v.findViewById(R.id.ServerSeting);
        noticeLayout = (LinearLayout) v.findViewById(R.id.nView);
        orderButton = (LinearLayout) v.findViewById(R.id.orderButton);
        // The unread badge is anchored to the action button and stays hidden until NewRss shows
        // it.
        badge = new BadgeView(getActivity(), mAction);

        fabServer.setVisibility(View.VISIBLE);
        fabWeiboLogin.setVisibility(View.GONE);
        txDebug.setText("");
        menu.showMenuButton(true);
        // Sets the same login-dependent menu state as onResume, so the first frame already matches
        // GlobalVar.
        if (mGlobal.vCustomerBase != null) {
            fabLogin.setLabelText(getString(R.string.menu_logout));
            fabWeiboLogin.setVisibility(View.GONE);
            switch (mGlobal.vCustomerBase.getAccount().split("#")[0]) {
                case "weiboprofile":
                case "qqprofile":
                    fabCheng.setVisibility(View.GONE);
                    break;
                default:
                    fabCheng.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            fabLogin.setLabelText(getString(R.string.menu_login));
            fabWeiboLogin.setVisibility(View.GONE);
            fabCheng.setVisibility(View.GONE);
            imTcc.setOnTouchListener(ChengeServer);
            fabServer.setVisibility(View.VISIBLE);
        }
        // A touch outside the expanded floating menu closes it.
        menu.setClosedOnTouchOutside(true);

    }


    public BadgeView badge;

    /**
     * Styles the badge on the action button and shows the given text in it; it is called with the
     * unread campaign value from each home-info result, and an empty string still shows the badge.
     */
    public void NewRss(String campaigns) {
        badge.setBadgePosition(2);
        badge.setBackgroundResource(R.mipmap.badge_ifaux);
        badge.setTextSize(18);
        badge.setGravity(Gravity.CENTER_HORIZONTAL);
        badge.setTextColor(getActivity().getResources().getColor(R.color.white));
        badge.setText(campaigns);
        badge.show();
    }

    /**
     * Turns each bulletin into its own crouton with its title and link, in list order; an empty
     * list shows nothing.
     */
    public void NewWeb(List<Bulletins> list) {
        for (Bulletins item : list) {
            Toast(item.getTitle(), item.getLink());
        }
    }

    /**
     * Grid buttons report to this fragment's onClick and menu buttons to clickListener.
     * bn_user_order is registered too, but onClick has no case for it, so its taps fall through to
     * default and do nothing.
     */
    public void ButtonListener() {
        mOrder.setOnClickListener(this);
        mSell.setOnClickListener(this);
        mDetails.setOnClickListener(this);
        mMess.setOnClickListener(this);
        mPartners.setOnClickListener(this);
        mAction.setOnClickListener(this);
        mTalk.setOnClickListener(this);
        bn_user_order.setOnClickListener(this);

        fabLogin.setOnClickListener(clickListener);
        fabCheng.setOnClickListener(clickListener);
        fabExit.setOnClickListener(clickListener);
        fabWeiboLogin.setOnClickListener(clickListener);
        fabServer.setOnClickListener(clickListener);
    }

    /**
     * Detaches the click listeners set by ButtonListener when the fragment is destroyed.
     */
    public void ClearListener() {
        mOrder.setOnClickListener(null);
        mSell.setOnClickListener(null);
        mDetails.setOnClickListener(null);
        mMess.setOnClickListener(null);
        mPartners.setOnClickListener(null);
        mAction.setOnClickListener(null);
        mTalk.setOnClickListener(null);

        fabLogin.setOnClickListener(null);
        fabCheng.setOnClickListener(null);
        fabExit.setOnClickListener(null);
        fabServer.setOnClickListener(null);
    }

    /**
     * Every grid tap first plays the shake animation. Order, sell, details and partners need a
     * logged-in customer; without one, the floating menu is expanded instead so its login entry is
     * in reach. Messages, action and talk open for anyone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_order:
                v.startAnimation(myAnim);
                if (mGlobal.vCustomerBase == null) {
                    menu.close(false);
                    menu.showMenu(true);
                    menu.open(true);
                } else {
                    // A logged-in customer with an empty custom list gets an error toast instead
                    // of the order screen.
                    if (mGlobal.vCustomerBase.getCustomList().size() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_system_err_message_01), Toast.LENGTH_LONG).show();
                    } else {
                        ui_sell_Level01_Fragment orderFragment = new ui_sell_Level01_Fragment();
                        changFragment(orderFragment);
                    }
                }
                break;
            case R.id.bn_sell:
                v.startAnimation(myAnim);
                if (mGlobal.vCustomerBase == null) {
                    menu.close(false);
                    menu.showMenu(true);
                    menu.open(true);
                } else {
                    ui_shop_fit_one_Fragment BuyFragment = new ui_shop_fit_one_Fragment();
                    changFragment(BuyFragment);
                }
                break;
            case R.id.bn_details:
                v.startAnimation(myAnim);
                if (mGlobal.vCustomerBase == null) {
                    menu.close(false);
                    menu.showMenu(true);
                    menu.open(true);
                } else {
                    ui_accouts_Fragment detailsFragment = new ui_accouts_Fragment();
                    changFragment(detailsFragment);
                }
                break;
            case R.id.bn_message:
                v.startAnimation(myAnim);
                ui_tcc_message_Fragment messageFragment = new ui_tcc_message_Fragment();
                changFragment(messageFragment);
                break;
            case R.id.bn_partners:
                v.startAnimation(myAnim);
                if (mGlobal.vCustomerBase == null) {
                    menu.close(false);
                    menu.showMenu(true);
                    menu.open(true);
                } else {
                    ui_partner_one_Fragment partnerFragment = new ui_partner_one_Fragment();
                    changFragment(partnerFragment);
                }
                break;
            case R.id.bn_action:
                v.startAnimation(myAnim);
                ui_action_one_Fragment Action = new ui_action_one_Fragment();
                changFragment(Action);
                break;
            case R.id.bn_talk:
                v.startAnimation(myAnim);
                ui_friends_Fragment Talk = new ui_friends_Fragment();
                changFragment(Talk);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the login dialog with remembered credentials, the remember checkbox, forgot-password
     * and register links, and a login button that starts LoginTask. The outcome arrives in
     * handleMessage as LOGIN_SUCCESS or LOGIN_FAILED.
     */
    protected void showAlertDialog() {
        // 加载布局管理器
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View loginView = inflater
                .inflate(R.layout.login_panel, null);
        final EditText mAcc = (EditText) loginView.findViewById(R.id.usr);
        final EditText psd = (EditText) loginView.findViewById(R.id.pwd);
        final CheckBox checkSave = (CheckBox) loginView.findViewById(R.id.checkSave);
        TextView Forget = (TextView) loginView.findViewById(R.id.txForget);
        TextView Regis = (TextView) loginView.findViewById(R.id.txRegister);
        settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A stored account name counts as remembered: both fields are filled from preferences and
        // the checkbox starts checked. When acc is empty, psw is not read and the box starts
        // unchecked.
        if (!settings.getString("acc", "").equals("")) {
            mAcc.setText(settings.getString("acc", ""));
            psd.setText(settings.getString("psw", ""));
            checkSave.setChecked(true);
            isMemory = true;
        } else {
            checkSave.setChecked(false);
            isMemory = false;
        }
        // Unchecking erases both stored values. Checking stores the account text as it stands at
        // that moment and removes psw, so from here only the account name is saved.
        checkSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkSave.isChecked() == false) {
                    isMemory = false;
                    settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("acc", "");
                    editor.putString("psw", "");
                    editor.commit();
                } else {
                    isMemory = true;
                    settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("acc", mAcc.getText().toString());
                    editor.remove("psw");
                    editor.commit();
                }
            }
        });
        Forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forgot-password request needs the account name typed first; an empty field
                // only shows a toast.
                if (mAcc.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_Login_err_message_02), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getActivity().getResources().getString(R.string.password_forget_str));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getActivity().getResources().getString(R.string.bOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The progress dialog goes into Wdialog so that handleMessage can
                            // dismiss it when the ForgotPassword outcome arrives.
                            Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                            ForgotPasswordTask task = new ForgotPasswordTask(getActivity());
                            task.setAcc(mAcc.getText().toString());
                            task.execute();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getActivity().getResources().getString(R.string.bCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
        Regis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRegisterDialog();
            }

        });
        // 定义一个监听器
        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons close the dialog after their handler runs, so an empty field
                // shows this toast with the dialog already gone, and the user must open it again.
                if (mAcc.getText().toString().matches("") || psd.getText().toString().matches("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_Login_err_message_01), Toast.LENGTH_SHORT).show();
                } else {
                    // Wdialog covers the login request until handleMessage receives a login
                    // outcome.
                    Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                    LoginTask task = new LoginTask(getActivity());
                    task.setId(mAcc.getText().toString());
                    task.setPassword(psd.getText().toString());
                    task.execute();
                }
            }
        };
        // 定义一个监听器
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        LoginDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.vLogin)).setView(loginView)
                .setPositiveButton(R.string.bLogin, onPositiveClickListener)
                .setNegativeButton(R.string.bCancel, onNegativeClickListener);
        // The shown dialog is kept in ControlDialog.
        ControlDialog = LoginDialog.show();
    }

    /**
     * Watches presses and lifts on the logo and opens the server picker on a quick second press
     * while no ticket is held.
     */
    View.OnTouchListener ChengeServer = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes each event, so the following ACTION_UP also reaches this
            // listener and can be recorded.
            boolean handle = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Two taps count only when an earlier press and lift exist, the double-tap test
                // passes, and TgtTicket is the "" literal that ExitClear assigns.
                if ((mPreviousUpEvent != null) && (mCurrentDownEvent != null)
                        && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)
                        && mGlobal.TgtTicket == "") {
                    SetWindows(mView);
                }
                // The press is copied with obtain because the framework may reuse the event object
                // after dispatch; the lift is copied the same way below.
                mCurrentDownEvent = MotionEvent.obtain(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPreviousUpEvent = MotionEvent.obtain(event);
            }
            return handle;
        }
    };

    /**
     * firstDown is not read; the test uses only the gap between the first lift and the second
     * press, and their distance. Example: lift at (200, 300), then a press 120 ms later at (260,
     * 380). The gap 120 is within 150, dx = -60, dy = -80, and 3600 + 6400 = 10000, which is not
     * below 10000, so this is no double tap. The second press must land less than 100 px away.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean consideredDoubleTap = false;
        if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            // Coordinates are truncated to int before subtracting, so fractions of a pixel are
            // dropped.
            int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
            int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
            consideredDoubleTap = (deltaX * deltaX + deltaY * deltaY < 10000);
        }
        return consideredDoubleTap;
    }

    /**
     * Builds the registration dialog; a valid send starts RegisterAccountTask, whose outcomes
     * handleMessage shows through the RegisterAccount and Repeat_Mail cases.
     */
    protected void showRegisterDialog() {
        // 加载布局管理器
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater
                .inflate(R.layout.ui_register_panl, null);
        final EditText nName = (EditText) view.findViewById(R.id.userName);
        final EditText nMail = (EditText) view.findViewById(R.id.userMail);
        final EditText nPhone = (EditText) view.findViewById(R.id.userPhone);
        final LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
        // The layout's mLayout block is hidden, so only name, mail and phone are offered.
        mLayout.setVisibility(View.GONE);
        // 定义一个监听器
        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All three fields must be non-empty, and then the mail must pass checkEmail; on
                // either failure a toast is shown and no task starts.
                if (nName.getText().toString().equals("") || nMail.getText().toString().equals("") || nPhone.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.register_input_error), Toast.LENGTH_SHORT).show();
                } else {
                    if (checkEmail(nMail.getText().toString())) {
                        Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                        RegisterAccountTask task = new RegisterAccountTask(getActivity());
                        task.setRegisterData(nName.getText().toString(), nMail.getText().toString(), nPhone.getText().toString());
                        task.execute();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.register_mail_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // 定义一个监听器
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog.Builder Regisdialog = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.register_title)).setView(view)
                .setPositiveButton(R.string.bSend, onPositiveClickListener)
                .setNegativeButton(R.string.bCancel, onNegativeClickListener);
        Regisdialog.show();
    }

    /**
     * Builds the change-password dialog; a valid send starts ChangePasswordTask, whose outcome
     * handleMessage reports as ChangePassword_SUCCESS or ChangePassword_FAILED.
     */
    protected void showChangePasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater
                .inflate(R.layout.ui_change_pass_panl, null);
        final EditText nOldPwd = (EditText) view.findViewById(R.id.OldPas);
        final EditText nNewPwd = (EditText) view.findViewById(R.id.NewPsa);
        final EditText nDNewPwd = (EditText) view.findViewById(R.id.NewPsa2);
        // 定义一个监听器
        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The two new-password entries are compared first, so a mismatch is reported
                // before empty fields are. Example: old password filled and both new fields empty.
                // The entries match, the old password passes, the new one is empty, so error_02 is
                // shown.
                if (nNewPwd.getText().toString().equals(nDNewPwd.getText().toString())) {
                    if (nOldPwd.getText().toString().equals("") || nOldPwd.getText().equals(null)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.change_pass_check_error_01), Toast.LENGTH_SHORT).show();
                    } else if (nNewPwd.getText().toString().equals("") || nNewPwd.getText().equals(null)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.change_pass_check_error_02), Toast.LENGTH_SHORT).show();
                    } else {
                        Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                        //ChangePasswordTask
                        ChangePasswordTask task = new ChangePasswordTask(getActivity());
                        task.setPwd(nOldPwd.getText().toString(), nNewPwd.getText().toString());
                        task.execute();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.change_pass_check_error_04), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // 定义一个监听器
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog.Builder DNewPwd = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.menu_change_pass)).setView(view)
                .setPositiveButton(R.string.bSend, onPositiveClickListener)
                .setNegativeButton(R.string.bCancel, onNegativeClickListener);
        DNewPwd.show();
    }

    /**
     * Handles the floating menu entries: login or logout, change password, exit, and server
     * selection.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.menu_login:
                    // The same entry logs in or out depending on whether a customer is held in
                    // GlobalVar.
                    if (mGlobal.vCustomerBase == null) {
                        menu.close(true);
                        showAlertDialog();
                    } else {
                        // Logout clears the global session and cookies, resets the menu to its
                        // logged-out look, and reattaches the logo double-tap listener so the
                        // server can be switched again.
                        ExitClear();
                        orderButton.setVisibility(View.GONE);
                        fabLogin.setLabelText(getString(R.string.menu_login));
                        fabWeiboLogin.setVisibility(View.GONE);
                        fabServer.setVisibility(View.VISIBLE);
                        if (fabCheng.getVisibility() == View.VISIBLE) {
                            fabCheng.setVisibility(View.GONE);
                        }
                        menu.close(true);
                        imTcc.setOnTouchListener(ChengeServer);
                        Toast.makeText(getActivity(), getString(R.string.break_message_03), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.menu_cheng:
                    menu.close(true);
                    // String.matches needs the whole account to equal "weibo" here; such an
                    // account gets a notice instead of the dialog.
                    if (mGlobal.vCustomerBase != null && mGlobal.vCustomerBase.getAccount().matches("weibo")) {
                        Toast.makeText(getActivity(), getString(R.string.break_message_14), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (mGlobal.vCustomerBase == null) {
                        Toast.makeText(getActivity(), getString(R.string.break_message_10), Toast.LENGTH_SHORT).show();
                    } else {
                        showChangePasswordDialog();
                    }
                    break;
                case R.id.menu_exit:
                    menu.close(true);
                    // Exit order: clear the session, turn a debug server choice back into its
                    // formal one, then hand off to AppManager to close the app.
                    ExitClear();
                    FixServerUel();
                    AppManager.getInstance().AppExit(getActivity());
                    break;
                case R.id.ServerSeting:
                    menu.close(true);
                    // The popup shows itself from its constructor, so no reference is kept.
                    new PopupServerSwitch(getActivity(), fabServer);
                    break;
            }
        }
    };

    /**
     * Ends the session on the way out. The login flag and the logout URL are taken before
     * ExitClear nulls vCustomerBase. A logged-in user is then sent to the selected server's web
     * logout page with "Exit"; otherwise cookies are cleared and the app closes directly.
     */
    public void ExitWeb() {
        String WebOut = "";
        boolean loginStase = false;
        if (mGlobal.vCustomerBase != null) {
            loginStase = true;
            WebOut = Service.Pref.WebLogout;
            ExitClear();
        }
        FixServerUel();
        if (loginStase) {
            openWebLoginPageBrowser(WebOut, "Exit");
        } else {
            clearCookies(getActivity());
            AppManager.getInstance().AppExit(getActivity());
        }

    }

    /**
     * createInstance must run before CookieSyncManager.getInstance, which throws when no instance
     * exists; sync then flushes the removal.
     */
    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Resets every session value in GlobalVar to its logged-out form. A null vCustomerBase is what
     * the rest of the screen reads as logged out, and an empty TgtTicket allows the logo double
     * tap again. Removing the cookies clears the app-wide CookieManager store that web views use.
     */
    public void ExitClear() {

        mGlobal.Level = "";
        mGlobal.Bouns = 0;
        mGlobal.Balance = 0;
        mGlobal.Gold = 0;
        mGlobal.vCustomerBase = null;
        mGlobal.mOrder = null;
        mGlobal.mAccount = "";
        mGlobal.TgtTicket = "";

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeExpiredCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Opens a non-cancelable list dialog with two entries: position 0 for the formal server and
     * position 1 for the debug server.
     */
    public void SetWindows(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popu_menu, null);
        popupView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mList = (ListView) popupView.findViewById(R.id.menuList);
        mList.setAdapter(null);
        groups = new ArrayList<>();
        groups.clear();
        groups.add(getString(R.string.tcc_server));
        groups.add(getString(R.string.tcc_debug_server));

        MenuAdapter groupAdapter = new MenuAdapter(getActivity(), groups);
        mList.setAdapter(groupAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores Server true and Service SV1; position 1 stores Server false
                // and Service DS1. The stored value is then read back and applied, and the dialog
                // is dismissed and cleared so the next double tap can open a new one.
                switch (position) {
                    case 0:
                        Toast.makeText(getActivity(), getString(R.string.tcc_server), Toast.LENGTH_SHORT).show();
                        // SwitchServer does not touch txDebug for SV1, so the debug label is
                        // cleared here.
                        txDebug.setText("");
                        setRecordKey("Server", "true");
                        setRecordKey("Service", "SV1");
                        SwitchServer(GetRecord("Service"));
                        setServerdialogs.dismiss();
                        setServerdialogs = null;
                        break;
                    case 1:
                        Toast.makeText(getActivity(), getString(R.string.tcc_debug_server), Toast.LENGTH_SHORT).show();
                        setRecordKey("Server", "false");
                        setRecordKey("Service", "DS1");
                        SwitchServer(GetRecord("Service"));
                        setServerdialogs.dismiss();
                        setServerdialogs = null;
                        break;
                }
            }
        });
        // 創建對話標
        // 且給予對話標一個物件當作顯示用的視窗
        AlertDialog.Builder SetDialogs = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(popupView);
        // 顯示對話標物件
        if (setServerdialogs == null) {
            setServerdialogs = SetDialogs.show();
        }
    }

    /**
     * Returns true only when the whole string fits the pattern. The pattern is compiled again on
     * every call.
     */
    public static boolean checkEmail(String email) {
        // The pattern asks for 1 to 256 local characters, then @, then a domain label that starts
        // with a letter or digit, then at least one dot-separated label, so a domain with no dot
        // is rejected.
        String strCompile = "[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+";
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(strCompile);
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Missing keys read as "". SwitchServer and FixServerUel then do nothing, while the popup
     * buttons treat an empty Server as not "true" and pick the debug preset.
     */
    public String GetRecord(String key) {
        settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
        String value = settings.getString(key, "");
        return value;
    }

    /**
     * commit writes the value to disk before returning.
     */
    public void setRecordKey(String key, String arg) {
        settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, arg);
        editor.commit();
    }

    /**
     * Copies all six endpoint fields from one of four presets into the static Service.Pref; Toast
     * links and ExitWeb later read BaseUrl and WebLogout from there. SV1 and SV2 pick the formal
     * presets; DS1 and DS2 pick the debug ones and also set the Debug label. Any other key,
     * including "", changes nothing and shows no toast.
     */
    public void SwitchServer(String key) {
        switch (key) {
            case "SV1": // TCC Pro Service
                Service.Pref.BaseService = Service.formalService.BaseService;
                Service.Pref.ssoTicket = Service.formalService.ssoTicket;
                Service.Pref.WebLogin = Service.formalService.WebLogin;
                Service.Pref.WebLoginPage = Service.formalService.WebLoginPage;
                Service.Pref.WebLogout = Service.formalService.WebLogout;
                Service.Pref.BaseUrl = Service.formalService.BaseUrl;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_sever_01), Toast.LENGTH_SHORT).show();
                break;
            case "SV2": // TCC Sec Service
                Service.Pref.BaseService = Service.formalServiceSec.BaseService;
                Service.Pref.ssoTicket = Service.formalServiceSec.ssoTicket;
                Service.Pref.WebLogin = Service.formalServiceSec.WebLogin;
                Service.Pref.WebLoginPage = Service.formalServiceSec.WebLoginPage;
                Service.Pref.WebLogout = Service.formalServiceSec.WebLogout;
                Service.Pref.BaseUrl = Service.formalServiceSec.BaseUrl;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_sever_02), Toast.LENGTH_SHORT).show();
                break;
            case "DS1":  // Debug Service
                Service.Pref.BaseService = Service.DebugService.BaseService;
                Service.Pref.ssoTicket = Service.DebugService.ssoTicket;
                Service.Pref.WebLogin = Service.DebugService.WebLogin;
                Service.Pref.WebLoginPage = Service.DebugService.WebLoginPage;
                Service.Pref.WebLogout = Service.DebugService.WebLogout;
                Service.Pref.BaseUrl = Service.DebugService.BaseUrl;
                txDebug.setText("Debug");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_sever_01) + "(TEST)", Toast.LENGTH_SHORT).show();
                break;
            case "DS2":  // Debug Sec Service
                Service.Pref.BaseService = Service.DebugServiceSec.BaseService;
                Service.Pref.ssoTicket = Service.DebugServiceSec.ssoTicket;
                Service.Pref.WebLogin = Service.DebugServiceSec.WebLogin;
                Service.Pref.WebLoginPage = Service.DebugServiceSec.WebLoginPage;
                Service.Pref.WebLogout = Service.DebugServiceSec.WebLogout;
                Service.Pref.BaseUrl = Service.DebugServiceSec.BaseUrl;
                txDebug.setText("Debug");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_sever_02) + "(TEST)", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * A full-screen popup at the bottom with two server slots and a cancel button. Slot 1 maps to
     * SV1 or DS1 and slot 2 to SV2 or DS2; the stored Server flag, set from SetWindows, decides
     * which of each pair is used.
     */
    public class PopupServerSwitch extends PopupWindow {
        public PopupServerSwitch(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popup_server, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that the focusable, outside-touchable popup can be
            // dismissed by touching outside it on older platform versions.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.Server_01);
            Button bt2 = (Button) view.findViewById(R.id.Server_02);
            Button bt3 = (Button) view.findViewById(R.id.Server_cancel);
            String getService = GetRecord("Service");
            int sidx = -1;
            // sidx codes are SV1 0, DS1 1, SV2 2 and DS2 3. Codes 0 and 1 paint the first slot
            // red, and codes 2 and 3 the second. With no record, sidx stays -1 and both buttons
            // keep their layout colors.
            switch (getService) {
                case "SV1":
                    sidx = 0;  // TCC Pro Service
                    break;
                case "SV2":
                    sidx = 2;  // TCC Sec Service
                    break;
                case "DS1":
                    sidx = 1;  // Debug Service
                    break;
                case "DS2":
                    sidx = 3;  // Debug Sec Service
                    break;
            }
            switch (sidx) {
                case 0:
                case 1:
                    bt1.setTextColor(getResources().getColor(R.color.red));
                    bt2.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 2:
                case 3:
                    bt2.setTextColor(getResources().getColor(R.color.red));
                    bt1.setTextColor(getResources().getColor(R.color.black));
                    break;
            }

            bt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: with Server "false", tapping slot 1 stores DS1 and applies the
                    // debug preset. An empty Server goes the same way, since it does not match
                    // "true".
                    if (GetRecord("Server").matches("true")) {
                        setRecordKey("Service", "SV1");
                        SwitchServer("SV1");
                    } else {
                        setRecordKey("Service", "DS1");
                        SwitchServer("DS1");
                    }
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GetRecord("Server").matches("true")) {
                        setRecordKey("Service", "SV2");
                        SwitchServer("SV2");
                    } else {
                        setRecordKey("Service", "DS2");
                        SwitchServer("DS2");
                    }
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    String psw = "";

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        boolean handled = true;
        switch (command) {
            case DATAERR:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                // For DATAERR, the error text travels in msg.obj as a String and is shown as it
                // is.
                String ErrMsg = (String) msg.obj;
                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
                // reported as not handled
                handled = false;
                break;
            // On success the menu shows logout, and the order strip appears if the customer has
            // custom entries. The logo listener is then removed, so the server cannot be switched
            // while logged in.
            case LOGIN_SUCCESS:
                if (mGlobal.vCustomerBase != null) {
                    fabLogin.setLabelText(getString(R.string.menu_logout));
                    fabWeiboLogin.setVisibility(View.GONE);
                    if (mGlobal.vCustomerBase.getCustomList().size() > 0) {
                        orderButton.setVisibility(View.VISIBLE);
                    } else {
                        orderButton.setVisibility(View.GONE);
                    }
                    String accountType = mGlobal.vCustomerBase.getAccount().split("#")[0];
                    switch (accountType) {
                        case "weiboprofile":
                        case "qqprofile":
                            fabCheng.setVisibility(View.GONE);
                            break;
                        default:
                            fabCheng.setVisibility(View.VISIBLE);
                            break;
                    }
                    menu.close(true);
                } else {
                    fabLogin.setLabelText(getString(R.string.menu_login));
                    fabWeiboLogin.setVisibility(View.GONE);
                    fabServer.setVisibility(View.VISIBLE);
                    fabCheng.setVisibility(View.GONE);
                    menu.close(true);
                }
                imTcc.setOnTouchListener(null);
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                break;
            // Failure hides the order strip in both branches and restores the logo double tap. The
            // label still reads logout if a customer was already held.
            case LOGIN_FAILED:
                if (mGlobal.vCustomerBase != null) {
                    fabLogin.setLabelText(getString(R.string.menu_logout));
                    fabWeiboLogin.setVisibility(View.GONE);
                    fabServer.setVisibility(View.VISIBLE);
                    orderButton.setVisibility(View.GONE);
                    menu.close(true);
                } else {
                    fabLogin.setLabelText(getString(R.string.menu_login));
                    fabWeiboLogin.setVisibility(View.GONE);
                    fabServer.setVisibility(View.VISIBLE);
                    orderButton.setVisibility(View.GONE);
                    menu.close(true);
                }
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                imTcc.setOnTouchListener(ChengeServer);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_02), Toast.LENGTH_SHORT).show();
                break;
            case ForgotPassword_SUCCESS:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_05), Toast.LENGTH_SHORT).show();
                break;
            case ForgotPassword_FAILED:
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.ForgotPassword_ERROR), Toast.LENGTH_SHORT).show();
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                break;
            case RegisterAccount_SUCCESS:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_06), Toast.LENGTH_SHORT).show();
                break;
            case RegisterAccount_FAILED:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                String rMsg = (String) msg.obj;
                Toast.makeText(getActivity(), rMsg, Toast.LENGTH_SHORT).show();
                break;
            case ChangePassword_FAILED:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.reset_pwd_fail), Toast.LENGTH_SHORT).show();
                break;
            case ChangePassword_SUCCESS:
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.reset_pwd_success), Toast.LENGTH_SHORT).show();
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                break;
            case Net_Status_FAILED:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                imTcc.setOnTouchListener(ChengeServer);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
                break;
            case Repeat_Mail_Err:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_12), Toast.LENGTH_SHORT).show();
                break;
            case Repeat_Mail_ERROR:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Formet_ERROR), Toast.LENGTH_SHORT).show();
                break;
            // Only restores the logo double tap; no progress dialog is dismissed here.
            case Net_Status_Type_FAILED:
                imTcc.setOnTouchListener(ChengeServer);
                break;
            case Approve_Timeout:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                // Calls ClearApprove, then restores the logo double tap.
                ClearApprove();
                imTcc.setOnTouchListener(ChengeServer);
                break;
            case Data_NO_AUTH:
                if (Wdialog.isShowing()) {
                    Wdialog.dismiss();
                }
                // Drops the local session through ExitClear; the menu labels stay as they are
                // until the next onResume.
                ExitClear();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_system_err_message_02), Toast.LENGTH_SHORT).show();
                break;
            case HomeInfoRead_SUCCESS:
                // msg.obj carries a HomeInfo. The badge is updated first, then existing croutons
                // are cancelled before the new bulletins are shown, so notices are not repeated. A
                // null bulletin list leaves the current notices in place.
                HomeInfo mHomeInfo = (HomeInfo) msg.obj;
                List<Bulletins> NewItem = mHomeInfo.getBulletins();
                NewRss(mHomeInfo.getUnreadCampaigns());
                if (NewItem != null) {
                    Crouton.cancelAllCroutons();
                    NewWeb(NewItem);
                }
                // The task is cancelled once its result, or its failure, has been handled.
                task.cancel(true);
                task.isCancelled();
                break;
            case HomeInfoRead_FAILED:
                task.cancel(true);
                task.isCancelled();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Forwards the uri to the listener when one is set, and does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}

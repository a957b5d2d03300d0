/*
 * Shows a menu of five buttons: four open web pages through openWebBrowser, and the security
 * button swaps in the product-number verification fragment, but only once mGlobal.vCustomerBase is
 * set; otherwise it shows a toast. showAlertDialog builds a login form that prefills and remembers
 * the account in the SetRecord preferences, and starts LoginTask behind a progress dialog held in
 * Wdialog. A double tap on one image in that form opens SetWindows, a picker that rewrites the
 * shared Service.Pref service and ticket. handleMessage later receives the task results, closes
 * Wdialog and saves the account when isMemory is set, so it relies on the login path having
 * created Wdialog.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.MenuAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.module.BadgeView;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.LoginTask;

import java.util.ArrayList;
import java.util.List;

public class ui_tcc_message_Fragment extends RootFragment implements
		View.OnClickListener {

	/**
	 * Name of the private preferences file that holds the remembered account under the key acc,
	 * read and written by showAlertDialog, the checkbox listener and handleMessage.
	 */
	public static final String RecordKEY = "SetRecord";
	private Button TccGroup, Phome, Security, Use, Intro;
	public BadgeView badge;
	public GlobalVar mGlobal;
	public ProgressDialog Wdialog;
	SharedPreferences settings;
	View nView;
	/**
	 * Whether the account should be remembered; it is set from the stored value and the checkbox,
	 * and read only when LOGIN_SUCCESS arrives.
	 */
	boolean isMemory = false;

	/**
	 * Longest gap in milliseconds between a lift and the next press for isConsideredDoubleTap to
	 * count them as a double tap.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 150; // double Tap 模擬
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;

	private AlertDialog.Builder LoginDialog = null;
	private Dialog ControlDialog = null;
	/**
	 * Server picker while it is open; it is set back to null when an item is picked, which lets
	 * SetWindows show a new one.
	 */
	private Dialog setServerdialogs = null;

	private List<String> groups;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		nView = inflater.inflate(R.layout.ui_tcc_message_layout, container,
				false);
		initView(nView);
		return nView;
	}

	private void initView(View v) {
		TccGroup = (Button) v.findViewById(R.id.btccGroup);
		Phome = (Button) v.findViewById(R.id.bPhone);
		Use = (Button) v.findViewById(R.id.bUse);
		Security = (Button) v.findViewById(R.id.bSecurity);
		Intro = (Button) v.findViewById(R.id.bProductIntro);

		TccGroup.setOnClickListener(this);
		Phome.setOnClickListener(this);
		Use.setOnClickListener(this);
		Security.setOnClickListener(this);
		Intro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btccGroup:
			openWebBrowser("http://www.corporate-site.example/", "N");
			break;
		case R.id.bPhone:

			openWebBrowser(Service.Pref.BaseUrl + "/tccstore/html/contact/index.html", "N");
			break;
		case R.id.bSecurity:

			// A null vCustomerBase means nobody is logged in, so the verification screen is
			// reached only after a login has filled it.
			if (mGlobal.vCustomerBase == null) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.login_mas_string),
						Toast.LENGTH_LONG).show();
			} else {
				ui_tcc_message_productnum_verify_Fragment ft = new ui_tcc_message_productnum_verify_Fragment();
				changFragment(ft);
			}
			break;
		case R.id.bUse:
			openWebBrowser(Service.Pref.BaseUrl + "/tccstore/html/introduction1.html", "N");
			break;
		case R.id.bProductIntro:
			openWebBrowser(Service.Pref.BaseUrl + "/tccstore/html/introduction2.html", "N");
			break;
		default:
			Toast.makeText(getActivity(), getString(R.string.break_message_04),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 建立登入表單
	 */
	protected void showAlertDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View loginView = inflater
				.inflate(R.layout.login_panel, null);

		final EditText mAcc = (EditText) loginView
				.findViewById(R.id.usr);
		final EditText psd = (EditText) loginView
				.findViewById(R.id.pwd);
		final CheckBox checkSave = (CheckBox) loginView
				.findViewById(R.id.checkSave);
		final TextView Forget = (TextView) loginView
				.findViewById(R.id.txForget);
		final TextView Regis = (TextView) loginView
				.findViewById(R.id.txRegister);
		ImageView txSetUrl = (ImageView) loginView.findViewById(R.id.ImAcc);

		Regis.setVisibility(View.GONE);
		Forget.setVisibility(View.GONE);

		settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE); // 接收存取的資料
		settings.edit();

		// A non-empty stored account prefills the user field and starts with remembering on; an
		// absent or empty value leaves the field empty and the box unchecked.
		if (!settings.getString("acc", "").isEmpty()) {
			mAcc.setText(settings.getString("acc", ""));
			checkSave.setChecked(true);
			isMemory = true;
		} else {
			checkSave.setChecked(false);
			isMemory = false;
		}
		checkSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking clears the stored account at once, while checking only raises
				// isMemory; the account is written later on LOGIN_SUCCESS, so a failed login
				// stores nothing.
				if (!checkSave.isChecked()) {
					isMemory = false;// 取消記住
					settings = getActivity().getSharedPreferences(RecordKEY,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("acc", "");
					editor.commit();
				} else {
					isMemory = true;

				}
			}
		});

		txSetUrl.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The stored lift and press are compared before mCurrentDownEvent is replaced, so
				// the very first press, with nothing stored yet, never opens the picker.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mPreviousUpEvent != null && mCurrentDownEvent != null
							&& isConsideredDoubleTap(mCurrentDownEvent,
									mPreviousUpEvent, event)) {
						SetWindows(nView);
					}
					mCurrentDownEvent = MotionEvent.obtain(event);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mPreviousUpEvent = MotionEvent.obtain(event);
				}

				// Consuming the press is what makes Android keep sending the matching lift to this
				// listener.
				return true;
			}

		});

		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Matching the empty pattern is true only for a field with no characters at all;
				// on an empty field the toast shows and the form still closes, because builder
				// buttons dismiss the dialog after their listener runs.
				if (mAcc.getText().toString().matches("")
						|| psd.getText().toString().matches("")) {
					Toast.makeText(
							getActivity(),
							getActivity()
									.getResources()
									.getString(
											R.string.break_Login_err_message_01),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Wdialog is created before the task starts, so handleMessage has a dialog to
				// dismiss when the login result arrives.
				Wdialog = ProgressDialog.show(
						getActivity(),
						"",
						getActivity().getResources().getString(
								R.string.D_Messager), true);
				LoginTask task = new LoginTask(getActivity());
				task.setId(mAcc.getText().toString());
				task.setPassword(psd.getText().toString());
				task.execute();

			}

		};

		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		};

		LoginDialog = new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(R.string.vLogin))
				.setView(loginView)
				.setPositiveButton(R.string.bLogin, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener);

		ControlDialog = LoginDialog.show();

	}

	/**
	 * A second press counts when it comes within DOUBLE_TAP_TIMEOUT of the last lift and lies
	 * under 100 pixels from it, with the squared distance compared to 10000 after truncating the
	 * coordinates to int. Example: a lift at 1000 ms at (200, 300) and a press at 1120 ms at (230,
	 * 340) give a gap of 120, which is within 150, and 900 + 1600 = 2500 < 10000, so it is a
	 * double tap; a press at 1200 ms fails on time alone.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp, MotionEvent secondDown) { // 模擬 double Tap

		boolean isDoubleTap = false;
		if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			isDoubleTap = (deltaX * deltaX + deltaY * deltaY < 10000);
		}
		return isDoubleTap;

	}

	/**
	 * Opens a non-cancelable dialog listing two servers; picking one copies that server's
	 * BaseService and ssoTicket into Service.Pref and closes the dialog.
	 */
	public void SetWindows(View view) {
		LayoutInflater inflaters = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflaters.inflate(R.layout.popu_menu, null);
		popupView.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		mList = (ListView) popupView.findViewById(R.id.menuList); // 功能清單
		mList.setAdapter(null);
		groups = new ArrayList<String>();
		groups.clear();
		groups.add(getString(R.string.tcc_server));
		groups.add(getString(R.string.tcc_debug_server));

		MenuAdapter groupAdapter = new MenuAdapter(getActivity(), groups);
		mList.setAdapter(groupAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order in which groups was filled: 0 selects formalService
				// and 1 selects DebugService; any other position does nothing.
				switch (position) {
				case 0:
					Service.Pref.BaseService = Service.formalService.BaseService;
					Service.Pref.ssoTicket = Service.formalService.ssoTicket;
					Toast.makeText(getActivity(),
							getString(R.string.tcc_server), Toast.LENGTH_SHORT)
							.show();
					setServerdialogs.dismiss();
					setServerdialogs = null;
					break;
				case 1:
					Service.Pref.BaseService = Service.DebugService.BaseService;
					Service.Pref.ssoTicket = Service.DebugService.ssoTicket;
					Toast.makeText(getActivity(),
							getString(R.string.tcc_debug_server),
							Toast.LENGTH_SHORT).show();
					setServerdialogs.dismiss();
					setServerdialogs = null;
					break;
				}

			}

		});

		AlertDialog.Builder SetDialogs = new AlertDialog.Builder(getActivity()).setCancelable(false)
				.setView(popupView);
		// A double tap while the picker is already open builds a new list but shows nothing, since
		// setServerdialogs is still set.
		if (setServerdialogs == null) {
			setServerdialogs = SetDialogs.show();
		}
	}

	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		// Returns true for every command listed here, even those with no action, and false for any
		// other.
		boolean result = true;
		switch (command) {
		case ProductUse_SUCCESS:
			break;
		case ProductUse_FAILED:
			break;
		case LOGIN_SUCCESS: // 登入成功
			// The account is taken from the customer that the login has just filled in, and commit
			// writes it synchronously.
			if (isMemory) {
				// 存資料
				settings = getActivity().getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("acc", mGlobal.vCustomerBase.getAccount());
				editor.commit();
			}
			Wdialog.dismiss();
			break;
		case LOGIN_FAILED: // 登入失敗
			Wdialog.dismiss();
			break;
		case Net_Status_FAILED:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			break;
		case Net_Status_Type_FAILED:
			break;
		case DATAERR:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			// DATAERR carries its error text in msg.obj, which is shown as a toast.
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			break;
		case Approve_Timeout: // TimeOut
			Wdialog.dismiss();
			ClearApprove();
			break;
		default:
			result = false;
		}

		return result;
	}

}

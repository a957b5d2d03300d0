/*
 * Drives the order-entry screen. The user picks a customer and a trading type, and each type opens
 * its own dialogs: the blank-free position 1 leads to an area cascade, a delivery-code search or a
 * favorites list, and position 2 leads to a contract choice first. From these the fragment
 * collects a delivery place, a plant, a sales area and a delivery method. It then loads the
 * product items, and tapping one opens a popup that turns it into an Order, with a matching
 * shopItem for display. Results come back as UICommand messages in handleMessage, which fills
 * spinners, updates the shared selection fields and dismisses the single shared Wdialog progress
 * dialog. OrderList and mLitem are mirrored into GlobalVar so the cart fragment and a recreated
 * fragment see the same orders.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.GeneraFactoryListAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.GeneraSearchFactoryListAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpContractListAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpCustomerAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraListAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraZoneAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpSalesAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpSampleAdapter;
import com.mellerix.tccstore.activity.adapter.FavoritePlateViewAdapter;
import com.mellerix.tccstore.activity.adapter.FavoriteViewAdapter;
import com.mellerix.tccstore.activity.adapter.TccProductItemAdapter;
import com.mellerix.tccstore.activity.base.BackPressImpl;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.activity.base.keyToUper;
import com.mellerix.tccstore.activity.data.shopItem;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.module.BadgeView;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.LoadData.Contract;
import com.mellerix.tccstore.task.LoadData.ContractFactory;
import com.mellerix.tccstore.task.LoadData.ContractProductItem;
import com.mellerix.tccstore.task.LoadData.DeliverPlaces;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.LoadData.Plant;
import com.mellerix.tccstore.task.LoadData.Product;
import com.mellerix.tccstore.task.LoadData.Sales;
import com.mellerix.tccstore.task.LoadData.Salesarea;
import com.mellerix.tccstore.task.LoadData.Zone;
import com.mellerix.tccstore.task.LoadData.ZoneFavoriters;
import com.mellerix.tccstore.task.LoadData.ZoneQty;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.CarPlateListTask;
import com.mellerix.tccstore.task.function.CarPlateNewTask;
import com.mellerix.tccstore.task.function.CarPlattRemoveTask;
import com.mellerix.tccstore.task.function.ContractFavoritesListTask;
import com.mellerix.tccstore.task.function.ContractFavoritesNewTask;
import com.mellerix.tccstore.task.function.ContractFavoritesRemoveTask;
import com.mellerix.tccstore.task.function.ContractGeneralAreaTask;
import com.mellerix.tccstore.task.function.ContractGeneralArea_ZoneTask;
import com.mellerix.tccstore.task.function.ContractGeneralFactoryTask;
import com.mellerix.tccstore.task.function.ContractListTask;
import com.mellerix.tccstore.task.function.ContractProductItemTask;
import com.mellerix.tccstore.task.function.ContractSalesTask;
import com.mellerix.tccstore.task.function.ContractSearchTask;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click target for its own views and for the delete buttons of the
 * favorite-place and favorite-plate list adapters. Many fields below are shared selection state
 * that the dialogs write, ComposeOrder reads and ClearValue resets.
 */
@SuppressWarnings("deprecation")
public class ui_sell_Level01_Fragment extends RootFragment implements
		OnClickListener, FavoriteViewAdapter.customButtonListener,FavoritePlateViewAdapter.PlateButtonListener {
	/**
	 * Red badge on the cart icon showing how many orders OrderList holds. It is refreshed at the
	 * end of the fly-to-cart animation, not at the moment an order is added.
	 */
	private BadgeView buyNumView;

	private TextView txOrderInfo, Factory, DateString;
	private RadioButton transaction01, transaction02;
	/**
	 * TradingType chooses the selection flow. sBusiness lives in the order popup, ContractSP in
	 * the contract dialog, Spinner0 to Spinner5 form the area cascade, and spFactory lists the
	 * plants found by a code search.
	 */
	private Spinner TradingType, sBusiness, ContractSP, Spinner0, Spinner1,
			Spinner2, Spinner3, Spinner5, spFactory;
	private LinearLayout lvExtend;
	private ListView mListView;
	private ImageView shopCart;
	private Button showList;
	private ImageButton BnExtend, imDate;
	private EditText mCar;

	/**
	 * Display rows for the cart. Each successful Join in the order popup appends one entry here
	 * and one Order to OrderList.
	 */
	private final List<shopItem> mLitem = new ArrayList<shopItem>();
	/**
	 * CustomerIndex indexes the global customer list, and every task below takes its customer ID
	 * from it. PlateIndex remembers which favorite-plate row to drop once a removal succeeds.
	 */
	private int CustomerIndex = 0,PlateIndex=0;
	private Spinner Customer;
	/**
	 * Kept as fields so that a list-item click and the FavoritesFactoryGeneral result can dismiss
	 * these dialogs from outside the builder code.
	 */
	AlertDialog MyFavorit,MyFavoritPlate;
	private TextView ContractName;
	LayoutInflater mInflater;
	FavoriteViewAdapter mAdapter;
	FavoritePlateViewAdapter sAdapter;
	/**
	 * Plant delivery flag handed to setDelivery_Method. "3" shows both delivery buttons.
	 */
	private String Method = "3";
	private List<ZoneFavoriters> zones = null;
	/**
	 * Replaced in onCreateView by the global list when one exists, so additions here go straight
	 * into the shared cart.
	 */
	public List<Order> OrderList = new ArrayList<Order>();
	private DeliverPlaces deliveryPlace = null;
	private Contract contract = null;
	private Product product = null;
	private Sales sales = null;
	private Salesarea salesarea = null;
	private Plant plant = null;
	/**
	 * Non-null once a contract is confirmed. Dialogs use it to decide whether the order text shows
	 * the contract name or the district and town, and each lookup task is given it.
	 */
	private String Contract_id = null;
	String plants_id;
	/**
	 * Text pieces of the current selection. tFactory is the chosen plant name, and its emptiness
	 * is what the place dialogs check before they will close. strOrderInfo and strTown make up the
	 * txOrderInfo label.
	 */
	String province = "", city = "", district = "", town = "",
			deliveryPlaces_code = "", tFactory = "", strOrderInfo = "",
			strTown = "";
	/**
	 * One progress dialog shared by every request. Each request start replaces it, and the
	 * matching result case in handleMessage dismisses it.
	 */
	public ProgressDialog Wdialog;
	boolean mbreak = false;
	public GlobalVar mGlobal;

	private ViewGroup anim_mask_layout;
	View contractView;
	protected static final int REFRESH_DATA = 1;
	/**
	 * Row index of the favorite place whose removal is pending. FavoritesRemove_SUCCESS removes
	 * that row from mAdapter.
	 */
	int FRemoveIndex;
	/**
	 * Today's date at creation, used to prefill the delivery date label.
	 */
	private Calendar calendar;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.ui_sell_level01_fragment_layout, container, false);

		// Today's date is taken before initView, because initView writes it into DateString.
		calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        
		// mGlobal must be set before initView, which builds the customer spinner from
		// mGlobal.vCustomerBase.
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		initView(view);
		// Adopt the orders and their items kept in the global so the cart survives this fragment
		// being recreated. The refresh below writes both lists back.
		if (mGlobal.mOrder != null) {
			OrderList = mGlobal.mOrder;
			mLitem.addAll(mGlobal.sList);
		}
		// Posted rather than run inline, so sHandler publishes the lists and plays the badge
		// animation after the view has been returned and attached.
		sHandler.obtainMessage(REFRESH_DATA, 0).sendToTarget();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the list view is not held after destruction.
		mListView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Binds the views, wires the listeners, prefills the date and sets up the customer and
	 * trading-type spinners.
	 */
	private void initView(View view) {

		shopCart = (ImageView) view.findViewById(R.id.shopping_img_cart);

		// The badge is attached to the cart image and stays hidden until setAnim's end callback
		// first shows it.
		buyNumView = new BadgeView(view.getContext(), shopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);

		transaction01 = (RadioButton) view.findViewById(R.id.Transaction01);
		transaction02 = (RadioButton) view.findViewById(R.id.Transaction02);

		txOrderInfo = (TextView) view.findViewById(R.id.txOrderInfo);
		lvExtend = (LinearLayout) view.findViewById(R.id.lvExtend);
		DateString = (TextView) view.findViewById(R.id.txDate);
		Factory = (TextView) view.findViewById(R.id.txFactory);
		imDate = (ImageButton) view.findViewById(R.id.imDate);
		showList = (Button) view.findViewById(R.id.showList);
		BnExtend = (ImageButton) view.findViewById(R.id.BnExtend);
		mListView = (ListView) view.findViewById(R.id.mListView);

		Customer = (Spinner) view.findViewById(R.id.spCustomer);
		TradingType = (Spinner) view.findViewById(R.id.spTradingType);

		imDate.setOnClickListener(this);
		transaction01.setOnCheckedChangeListener(mCheckedListener);
		transaction02.setOnCheckedChangeListener(mCheckedListener);
		DateString.setText(setDateFormat(mYear, mMonth, mDay));
		showList.setOnClickListener(this);
		BnExtend.setOnClickListener(this);
		shopCart.setOnClickListener(this);
		// The spinner rows come from the customer list held in the global. CustomerIndex later
		// indexes getCustomList() with the same position.
		SpCustomerAdapter adapter = new SpCustomerAdapter(getActivity(),
				android.R.layout.simple_spinner_item, mGlobal.vCustomerBase.customers);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Customer.setAdapter(adapter);
		// Switching customer drops every selection made for the previous one, returns the trading
		// type to its blank entry and empties the product list.
		Customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ClearValue();
				CustomerIndex = position;
				TradingType.setSelection(0,false);
				mListView.setAdapter(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Position matters: 0 is the blank prompt, 1 starts the selection without a contract, and
		// 2 starts the contract flow. CheckDataSet rejects 0, and showList adds the contract ID
		// only for 2.
		List<String> type = new ArrayList<String>();
		type.add("");
		type.add(getActivity().getResources().getString(R.string.sell_level01_sub05));
		type.add(getActivity().getResources().getString(R.string.sell_level01_sub04));

		
		SpSampleAdapter adapterType = new SpSampleAdapter(getActivity(),R.layout.custom_spiner_text_item,type);
		adapterType.setDropDownViewResource(R.layout.custom_spiner_text_item);
		TradingType.setAdapter(adapterType);
		TradingType.setSelection(0,false);
		// One object handles both touch and selection. Touching resets the spinner to 0 first, so
		// picking the same type again still counts as a change and reruns its flow.
		SpinnerInteractionListener listener = new SpinnerInteractionListener();
		TradingType.setOnTouchListener(listener);
		TradingType.setOnItemSelectedListener(listener);

	}
	
	/**
	 * Maps a plant delivery flag onto the two delivery buttons: "1" shows only transaction01
	 * (EXW), "2" shows only transaction02 (FCA), and "3" or any other value shows both. It is
	 * reached through deliveryMethodHandler, with the plant flag or with "1" when a contract is
	 * chosen.
	 */
	public void setDelivery_Method(String cha) {
 
		switch (cha) {
		case "1":
			transaction01.setVisibility(View.VISIBLE);
            transaction02.setVisibility(View.GONE);
			break;
		case "2":
			transaction01.setVisibility(View.GONE);
            transaction02.setVisibility(View.VISIBLE);
			break;
		case "3":
			transaction01.setVisibility(View.VISIBLE);
            transaction02.setVisibility(View.VISIBLE);
			break;
		default:
			transaction01.setVisibility(View.VISIBLE);
            transaction02.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * Routes clicks for the cart icon, the date button, the expand toggle and the product-list
	 * loader.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shopping_img_cart:
			// The cart opens only when the published order list holds at least one order. mbreak
			// is set and the item list is republished before the switch.
			if (mGlobal.mOrder.size() != 0) {
				mbreak = true;
				mGlobal.sList = mLitem;
				ui_sell_Leve02_Fragment Fragment = new ui_sell_Leve02_Fragment();
				Bundle bs = new Bundle();
				bs.putInt("tabIndex", 0);
				Fragment.setArguments(bs);
				changFragment3( Fragment);
			}
			break;

		case R.id.imDate:
			showDatePicker();
			break;
		case R.id.BnExtend:
			// The expand toggle does nothing until a product list has been loaded into mListView.
			if (mListView.getAdapter() != null) {

				if (lvExtend.getVisibility() == View.GONE) {
					lvExtend.setVisibility(View.VISIBLE);
					BnExtend.setImageResource(R.mipmap.group_up);
				} else {
					lvExtend.setVisibility(View.GONE);
					BnExtend.setImageResource(R.mipmap.group_down);
				}
			}
			break;
		// Loads the product items for the chosen customer, plant and delivery place. The contract
		// ID is added only for trading type 2. plant and deliveryPlace are dereferenced here, and
		// they come from the same dialogs that fill the Factory label CheckDataSet inspects.
		case R.id.showList:
			if (CheckDataSet()) {
				Wdialog = ProgressDialog.show(getActivity(), "",
						getActivity().getResources().getString(
								R.string.D_Messager), true);
				if (TradingType.getSelectedItemPosition() == 2) {

					ContractProductItemTask tasks = new ContractProductItemTask(
							getActivity());
					tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					tasks.setContract_Id(contract.getId());
					tasks.setPlant_Id(plant.getID());
					tasks.setDelivery_Id(deliveryPlace.getID());
					tasks.execute();
				} else {

					ContractProductItemTask tasks = new ContractProductItemTask(
							getActivity());
					tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					tasks.setPlant_Id(plant.getID());
					tasks.setDelivery_Id(deliveryPlace.getID());
					tasks.execute();
				}

			}
			break;
		}

	}

	/**
	 * Checks run in order and only the first failure is reported. A blank trading type and a blank
	 * factory share one toast. A missing delivery method turns both buttons red and shows no
	 * toast, and mCheckedListener turns them white again. The result is true only when all three
	 * checks pass.
	 */
	public boolean CheckDataSet() {
		boolean isComplete = false;
		if (TradingType.getSelectedItemPosition() == 0) {
			TradingType.setFocusable(true);
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.sell_chk_message_04), Toast.LENGTH_SHORT)
					.show();
		} else if (Factory.getText().toString().equals("")) {
			TradingType.setFocusable(true);
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.sell_chk_message_04), Toast.LENGTH_SHORT)
					.show();
		} else if (!transaction01.isChecked() && !transaction02.isChecked()) {
			transaction01.setTextColor(getActivity().getResources().getColor(
					R.color.red));
			transaction02.setTextColor(getActivity().getResources().getColor(
					R.color.red));
		} else {
			isComplete = true;
		}

		return isComplete;
	}

	/**
	 * Builds a full-screen transparent layer on the window decor view so the flying view can move
	 * across the whole screen. onAnimationEnd removes the layer again by walking up from the
	 * animated view to its parent.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getActivity().getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates by using them as left and top margins inside
	 * the animation layer.
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * Moves the view from start_location toward the cart over 800 ms. X moves linearly and Y
	 * accelerates, which gives a curved drop.
	 */
	private void setAnim(final View v, int[] start_location) {

		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);

		// The horizontal target is fixed at 40 pixels from the window's left edge, not at the
		// cart's X. With the {0,0} start used by sHandler, endX is 40, and a cart at window y 1700
		// gives endY 1700.
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			// 动画的开始
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			 // 动画的结束
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// The overlay layer has done its work and leaves the decor view.
				ViewGroup layer = (ViewGroup) v.getParent();
				((ViewGroup) layer.getParent()).removeView(layer);
				// The badge count is read when the animation ends. After the third Join it shows
				// 3, roughly 800 ms after the order was added.
				buyNumView.setText("" + OrderList.size());
				buyNumView.setBadgePosition(2);
				buyNumView.show();
			}
		});

	}

	/**
	 * Opens the date picker preset to today through arguments named year, month and day. The
	 * chosen date comes back through ReturnDate.
	 */
	private void showDatePicker() {
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ReturnDate);
		date.setStyle(DatePickerFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light);
		date.show(getChildFragmentManager(), "Date Picker");
	}

	/**
	 * Accepts only today or tomorrow as the delivery date. Both dates are formatted to yyyy/MM/dd
	 * and parsed back, which strips the time of day, and the difference is divided by 86,400,000
	 * ms. Picking tomorrow gives 1 and is accepted. A date two days ahead gives 2 and a past date
	 * gives a negative number, and both are rejected with a toast. Any exception is only printed.
	 */
	DatePickerDialog.OnDateSetListener ReturnDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try {
				Calendar calendars = Calendar.getInstance();
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				c1.set(calendars.get(Calendar.YEAR),
						calendars.get(Calendar.MONTH),
						calendars.get(Calendar.DATE));
				c2.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
				Date dt1 = df.parse(df.format(c1.getTime()));
				Date dt2 = df.parse(df.format(c2.getTime()));
				Long ut1 = dt1.getTime();
				Long ut2 = dt2.getTime();
				Long timeP = ut2 - ut1;
				int chang = 86400000;
				Long day = (timeP / chang);
				if (day >= 0 && day < 2) {

					DateString.setText(setDateFormat(year, monthOfYear,
							dayOfMonth));

				} else {
					Toast.makeText(getActivity(),
							R.string.sell_date_error_messager,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	/**
	 * Builds the visible label with a 1-based month and no zero padding: month index 2 and day 7
	 * end the text in "/3/7". ComposeOrder reads this back with the yyyy/MM/dd pattern, whose
	 * numeric fields also accept one-digit values.
	 */
	private String setDateFormat(int year, int monthOfYear, int dayOfMonth) {
		return String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1)
				+ "/" + String.valueOf(dayOfMonth);

	}

	/**
	 * Compact zero-padded form: month index 2 and day 7 append "0307" to the year.
	 */
	private String getDateFormat(int year, int monthOfYear, int dayOfMonth) {
		return String.valueOf(year)
				+ String.format("%02d", monthOfYear + 1)
				+ String.format("%02d", dayOfMonth);

	}

	/**
	 * Makes the two delivery buttons act as an exclusive pair and records the choice in Delivery,
	 * which ComposeOrder copies into each order. Any change first clears the red highlight that
	 * CheckDataSet may have set.
	 */
	CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			transaction01
					.setTextColor(getActivity().getResources().getColor(
							R.color.white));
			transaction02
					.setTextColor(getActivity().getResources().getColor(
							R.color.white));
			switch (buttonView.getId()) {
			case R.id.Transaction01:
				// The isChecked guard matters because setChecked(false) on the other button
				// reenters this listener. Without it, unchecking would overwrite Delivery or
				// uncheck the button just chosen.
				if (transaction01.isChecked()) {
					transaction01.setChecked(true);
					transaction02.setChecked(false);
					Delivery = "EXW";
				}
				break;

			case R.id.Transaction02:
				if (transaction02.isChecked()) {
					transaction02.setChecked(true);
					transaction01.setChecked(false);
					Delivery = "FCA";
				}
				break;
			}
		}
	};

	/*******************************************************
	 * Contract
	 *******************************************************/

	protected void showContractDialog() {
		// Contract dialog. It only inflates and shows the panel, and ActionContractSP fills
		// ContractSP afterwards from the ContractList_SUCCESS result. strOrderInfo is reset so a
		// name from an earlier choice is not reused.
		mInflater = LayoutInflater.from(getActivity());
		strOrderInfo = "";
		contractView = mInflater.inflate(R.layout.contract_panel, null);

		ContractSP = (Spinner) contractView.findViewById(R.id.spContract);
		ContractName = (TextView) contractView.findViewById(R.id.txContractName);
		

		// OK proceeds only after a contract has been picked. It shows the contract name and opens
		// the place-selection menu. Otherwise it sets the dialog's private mShowing flag to false,
		// which makes the platform's dismissal after the button click do nothing, so the dialog
		// stays open.
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Contract_id != null) {

					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						txOrderInfo.setText(strOrderInfo);
						PopuMenu();
						dialog.dismiss();
					} catch (NoSuchFieldException e) {

						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				} else {
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

			}

		};

		// Cancel drops the contract and every other selection and returns the trading type to its
		// blank entry. mShowing is restored to true so that dismiss really closes the dialog.
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {

					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					contract = null;
					strOrderInfo = "";
					Contract_id = null;
					Factory.setText("");
					txOrderInfo.setText(strOrderInfo);
					TradingType.setSelection(0,false);
					ClearValue();
					dialog.dismiss();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		};

		new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(
								R.string.sell_level01_D1_Sub_04))
				.setView(contractView)
				.setPositiveButton(R.string.bOK, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener)
				.show();
		
	
	}

	/**
	 * The contract list's last entry is treated as the prompt. It is preselected, and choosing it
	 * leaves the current contract untouched. With three entries, positions 0 and 1 pick a contract
	 * and position 2 does nothing.
	 */
	private void ActionContractSP(final List<Contract> contracts) {
		SpContractListAdapter mAdapter = new SpContractListAdapter(getActivity(),android.R.layout.simple_spinner_item, contracts);
		mAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		ContractSP.setAdapter(mAdapter);
		ContractSP.setSelection(contracts.size() - 1);
		ContractSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != contracts.size() - 1) {
					contract = contracts.get(position);
					strOrderInfo = contract.getNme();
					ContractName.setText(contract.getNme());
					Contract_id = contract.getId();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		


	}

	/**
	 * Lists the customer's saved delivery-place and plant pairs. Tapping a row adopts both and
	 * closes the dialog. Each row's delete button calls back into onButtonClickListner.
	 */
	protected void showMyFavoriteDialog(final List<ZoneFavoriters> mZone) {

		mInflater = LayoutInflater.from(getActivity());
		View favoriteView = mInflater.inflate(R.layout.my_favorite_panl, null);
		ListView mLisV = (ListView) favoriteView.findViewById(R.id.favorite_List);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mAdapter = new FavoriteViewAdapter(
				getActivity(), mZone,mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID(),dm.widthPixels);
		mAdapter.setCustomButtonListner(ui_sell_Level01_Fragment.this);
		mLisV.setAdapter(mAdapter);
		mLisV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A favorite fixes the delivery place, its sales area and the plant in one step,
				// so the order can be composed without the area cascade.
				deliveryPlace = null;
				salesarea = null;
				plant = null;
				deliveryPlace = mZone.get(position).getDeliveryPlaces();
				salesarea = deliveryPlace.getSalesarea();
				deliveryPlaces_code = deliveryPlace.getCode();
				plant = mZone.get(position).getPlant();

				// The district/town text replaces the order info only when no contract is chosen.
				// With a contract, the contract name already shown stays.
				if (Contract_id == null) {
					strOrderInfo = deliveryPlace.getDistrict() + "/"
							+ deliveryPlace.getTown();
				}

				txOrderInfo.setText(strOrderInfo);
				tFactory = plant.getName();
				Factory.setText(tFactory);
				Method = plant.getIncoFlag();
				// With a contract, the delivery choice is forced to EXW only, whatever the plant's
				// flag says.
				if (contract == null) {
					deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
				} else {
					deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
				}

				MyFavorit.dismiss();
			}

		});

		// Cancel drops all selections and returns the trading type to blank.
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				ClearValue();
				TradingType.setSelection(0,false);
				dialog.dismiss();
			}
		};

		MyFavorit = new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(
								R.string.sell_level01_D1_Sub_03))
				.setView(favoriteView)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener)
				.create();
		MyFavorit.show();
	}

	/**
	 * Asks for confirmation, then requests removal of the favorite identified by delivery place
	 * and plant. The row index is kept in FRemoveIndex so FavoritesRemove_SUCCESS can drop the
	 * same row from mAdapter.
	 */
	@Override
	public void onButtonClickListner(int position, String deliveryPlaces,String plant_id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getResources().getString(
				R.string.remove_Messager_04));
		builder.setCancelable(false);
		builder.setPositiveButton(getActivity().getResources().getString(
				R.string.bOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Wdialog = ProgressDialog.show(getActivity(), "",
						getActivity().getResources().getString(
								R.string.D_Messager), true);
				FRemoveIndex = position;
				ContractFavoritesRemoveTask task = new ContractFavoritesRemoveTask(getActivity());
				task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
				task.setDelivery_id(deliveryPlaces);
				task.setPlant_id(plant_id);
				task.execute();

			}
		});
		builder.setNegativeButton(getActivity().getResources().getString(
				R.string.bCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/*******************************************************
	 * Contract General
	 *******************************************************/
	protected void showNoContractDialog() {
		// Area-cascade dialog with five spinners: province, city, district, delivery place and
		// factory. Every spinner but the first starts disabled, and NoContract_Area_SP fills each
		// one as its lookup result arrives.
		mInflater = LayoutInflater.from(getActivity());
		View areaView = mInflater.inflate(R.layout.no_contract_panel, null);

		Spinner0 = (Spinner) areaView.findViewById(R.id.spinner);
		Spinner1 = (Spinner) areaView.findViewById(R.id.spinner2);
		Spinner2 = (Spinner) areaView.findViewById(R.id.spinner3);
		Spinner3 = (Spinner) areaView.findViewById(R.id.spinner4);
		Spinner5 = (Spinner) areaView.findViewById(R.id.spinner6);
		
		Spinner1.setEnabled(false);
		Spinner2.setEnabled(false);
		Spinner3.setEnabled(false);
		Spinner5.setEnabled(false);
		

		// OK needs a factory. It writes the factory label and the order text, where
		// "district/town" is used without a contract, and posts the delivery method. An empty
		// factory keeps the dialog open through the mShowing flag.
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (tFactory != "") {
					try {

						Factory.setText(tFactory);
						if (Contract_id == null) {
							txOrderInfo.setText(strOrderInfo + "/" + strTown);
						} else {
							txOrderInfo.setText(strOrderInfo);
						}
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						if (contract == null) {
							deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
						} else {
							deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
						}
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

				} else {

					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

				}

			}

		};

		// Cancel resets every selection and the trading type, then closes the dialog for real.
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					ClearValue();
					TradingType.setSelection(0,false);
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}

		};

		// The neutral button saves the current delivery place and plant as a favorite. mShowing is
		// set false in both branches, so the dialog stays open whether the save starts or the
		// selection is incomplete.
		DialogInterface.OnClickListener onFavoritesClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (deliveryPlace != null && plant != null) {
					Wdialog = ProgressDialog.show(getActivity(), "",
							getActivity().getResources().getString(
									R.string.D_Messager), true);

					ContractFavoritesNewTask task = new ContractFavoritesNewTask(getActivity());
					task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					task.setDelivery_id(deliveryPlace.getID());
					task.setPlant_id(plant.getID());
					task.execute();

					try {

						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				} else {
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
						Toast.makeText(getActivity(),R.string.sell_level01_D2_Message01,Toast.LENGTH_SHORT).show();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
			}

		};

		new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(
								R.string.sell_level01_D1_Sub_03))
				.setView(areaView)
				.setPositiveButton(R.string.bOK, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener)
				.setNeutralButton(R.string.bnFavorite, onFavoritesClickListener)
				.show();
		
		
	}

	/**
	 * Fills one cascade level from a lookup result. Each level installs its adapter and preselects
	 * its last entry as a prompt. Its listener then resets and disables every deeper spinner and,
	 * for a real choice, starts the lookup for the next level. Any exception is swallowed, leaving
	 * the spinners as they were.
	 */
	public void NoContract_Area_SP(String Fun, Message msg) {
		int level = -1;
		try {

			// Fun selects the level to fill: "0" province, "1" city, "2" district, "3" zone, "4"
			// factory. Any other value leaves level at -1 and does nothing.
			switch (Fun) {
			case "0":
				level = 0;
				break;
			case "1":
				level = 1;
				break;
			case "2":
				level = 2;
				break;
			case "3":
				level = 3;
				break;
			case "4":
				level = 4;
				break;
			}

			switch (level) {
			case 0:
				final List<Area> mList0 = (List<Area>) msg.obj;
				tFactory = "";
				 // The list's last element serves as the "please select" row, so index points at
				 // it.
				 final SpGeneraListAdapter adapter0 = new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, mList0);
				adapter0.setDropDownViewResource(R.layout.custom_spiner_text_item);
				Spinner0.setAdapter(adapter0);
				final int index = mList0.size() - 1;
				Spinner0.setSelection(index, true);
				Spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

						// Choosing the prompt row puts the generic select_action_arrays adapter on
						// every deeper spinner and disables them. Each listener is removed before
						// its adapter is swapped, so the reset cannot trigger a stale cascade
						// step.
						if (index == position) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.select_action_arrays));
	
							Spinner1.setOnItemSelectedListener(null);
							Spinner1.setSelected(false);
							Spinner1.setAdapter(adapter);
							
							Spinner2.setOnItemSelectedListener(null);
							Spinner2.setSelected(false);
							Spinner2.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
						
							Spinner3.setOnItemSelectedListener(null);
							Spinner3.setSelected(false);
							Spinner3.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							Spinner5.setOnItemSelectedListener(null);
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							Spinner1.setEnabled(false);
							Spinner2.setEnabled(false);
							Spinner3.setEnabled(false);
							Spinner5.setEnabled(false);

						} else {

							Wdialog = ProgressDialog.show(getActivity(),"",getActivity().getResources().getString(R.string.D_Messager),true);

							// A real province choice clears the levels below city, enables only
							// the city spinner and asks for the cities. spIndex names the spinner
							// the result is meant for.
							province = null;
							province = mList0.get(position).getArea();

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.select_action_arrays));

							Spinner2.setOnItemSelectedListener(null);
							Spinner2.setSelected(false);
							Spinner2.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							
							Spinner3.setOnItemSelectedListener(null);
							Spinner3.setSelected(false);
							Spinner3.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							Spinner5.setOnItemSelectedListener(null);
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);

							Spinner1.setEnabled(true);
							Spinner2.setEnabled(false);
							Spinner3.setEnabled(false);
							Spinner5.setEnabled(false);

							adapter.notifyDataSetChanged();

							ContractGeneralAreaTask task = new ContractGeneralAreaTask(getActivity());
							task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
							task.setProvince(province);
							task.setContract_id(Contract_id);
							task.setSpIndex(1);
							task.execute();

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
				break;

			case 1:
				// A new city list invalidates any factory picked earlier, so the dialog's OK
				// cannot confirm an old plant.
				tFactory = "";
				final List<Area> mList1 = (List<Area>) msg.obj;
				final SpGeneraListAdapter adapter1 = new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, mList1);
				adapter1.setDropDownViewResource(R.layout.custom_spiner_text_item);
				final int index1 = mList1.size() - 1;
				Spinner1.setAdapter(adapter1);
				Spinner1.setSelection(index1, true);

				adapter1.notifyDataSetChanged();
				Spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (index1 == position) {
							
							
							
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item,
									getResources().getStringArray(
											R.array.select_action_arrays));

							
							Spinner2.setOnItemSelectedListener(null);
							Spinner2.setSelected(false);
							Spinner2.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							Spinner3.setOnItemSelectedListener(null);
							Spinner3.setSelected(false);
							Spinner3.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							Spinner5.setOnItemSelectedListener(null);
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							Spinner2.setEnabled(false);
							Spinner3.setEnabled(false);
							Spinner5.setEnabled(false);

						} else {

							Wdialog = ProgressDialog.show(getActivity(), "",
									getActivity().getResources().getString(
											R.string.D_Messager), true);
							SpGeneraListAdapter adapterZone = new SpGeneraListAdapter(
									getActivity(),R.layout.custom_spiner_text_item, null);
							
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item,
									getResources().getStringArray(
											R.array.select_action_arrays));

							
							Spinner3.setSelected(false);
							Spinner3.setAdapter(adapter);
							Spinner3.setOnItemSelectedListener(null);
							adapter.notifyDataSetChanged();
							
							
							
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							Spinner5.setOnItemSelectedListener(null);
							adapter.notifyDataSetChanged();
							
							

							// The chosen city is sent together with the stored province, so the
							// district lookup is scoped by both.
							city = null;
							city = mList1.get(position).getArea();
							ContractGeneralAreaTask task = new ContractGeneralAreaTask(
									getActivity());
							Spinner2.setEnabled(true);
							Spinner3.setEnabled(false);
							Spinner5.setEnabled(false);

							task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
							task.setProvince(province);
							task.setCity(city);
							task.setContract_id(Contract_id);
							task.setSpIndex(2);
							task.execute();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
				break;

			case 2:
				// District level. A real choice enables the delivery-place spinner and requests
				// the zone for province, city and district.
				final List<Area> mList2 = (List<Area>) msg.obj;
				final SpGeneraListAdapter adapter2 = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item,mList2);
				adapter2.setDropDownViewResource(R.layout.custom_spiner_text_item);
				final int index2 = mList2.size() - 1;
				Spinner2.setAdapter(adapter2);
				Spinner2.setSelection(index2, true);
				adapter2.notifyDataSetChanged();
				Spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						if (index2 == position) {

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.select_action_arrays));

							Spinner3.setOnItemSelectedListener(null);
							Spinner3.setSelected(false);
							Spinner3.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						
							Spinner5.setOnItemSelectedListener(null);
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							Spinner3.setEnabled(false);
							Spinner5.setEnabled(false);
						} else {

							Wdialog = ProgressDialog.show(getActivity(), "",getActivity().getResources().getString(R.string.D_Messager), true);

							district = null;

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.select_action_arrays));

							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							Spinner5.setOnItemSelectedListener(null);
							
							Spinner3.setEnabled(true);
							Spinner5.setEnabled(false);
							adapter.notifyDataSetChanged();

							// Without a contract, the district becomes the first half of the order
							// text that OK completes with "/" and the town.
							if (Contract_id == null) {
								strOrderInfo = mList2.get(position).getArea();
							}

							district = mList2.get(position).getArea();
							ContractGeneralArea_ZoneTask task = new ContractGeneralArea_ZoneTask(getActivity());
							
							
							
							task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
							task.setProvince(province);
							task.setCity(city);
							task.setDistrict(district);
							task.setContract_id(Contract_id);
							task.setSpIndex(3);
							task.execute();
							tFactory = "";

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

				break;
			// Delivery-place level. The result is a single Zone, and an empty DeliverPlaces is
			// appended to its own list as the prompt entry. With two real places, positions 0 and
			// 1 select them and position 2, index3, is the prompt.
			case 3:
				Zone mZone = (Zone) msg.obj;
				strTown = "";
				List<Zone> mList3 = new ArrayList<Zone>();

				DeliverPlaces placeholder = new DeliverPlaces();
				mZone.getDeliveryPlaces().add(placeholder);
				mList3.add(mZone);
				final List<Zone> mList = mList3;
				final int index3 = mList.get(0).getDeliveryPlaces().size()
						- 1;
				SpGeneraZoneAdapter adapter3 = new SpGeneraZoneAdapter(
						getActivity(),R.layout.custom_spiner_text_item,mList3);
				adapter3.setDropDownViewResource(R.layout.custom_spiner_text_item);
				Spinner3.setAdapter(adapter3);
				Spinner3.setSelection(index3, true);
				adapter3.notifyDataSetChanged();
				Spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,	int position, long id) {
						if (index3 == position) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item,
									getResources().getStringArray(R.array.select_action_arrays));

							Spinner5.setOnItemSelectedListener(null);
							Spinner5.setSelected(false);
							Spinner5.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							Spinner5.setEnabled(false);
						} else{
							// A real place sets the town, code, sales area and delivery place,
							// clears the factory name and requests the plants that serve this
							// delivery code.
							Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
							strTown = mList.get(0).getDeliveryPlaces().get(position).getTown();
							
							town = mList.get(0).getDeliveryPlaces().get(position).getTown();
							deliveryPlaces_code = mList.get(0).getDeliveryPlaces().get(position).getCode();
							deliveryPlace = null;
							salesarea = null;
							plant = null;
							salesarea = mList.get(0).getDeliveryPlaces().get(position).getSalesarea();
							deliveryPlace =mList.get(0).getDeliveryPlaces().get(position);
							Spinner5.setEnabled(true);
							
							ContractGeneralFactoryTask task = new ContractGeneralFactoryTask(getActivity());
							task.setcustomer(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
							task.setdeliveryPlaces(deliveryPlaces_code);
							task.setContract_id(Contract_id);
							task.execute();
							tFactory = "";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

				break;
			case 4:

				// Factory level. Choosing a plant sets plant, its name and its delivery flag,
				// which the dialog's OK then applies.
				final ZoneQty zoneQty = (ZoneQty) msg.obj;
				List<ZoneQty> mListS = new ArrayList<ZoneQty>();
				mListS.add(zoneQty);
				GeneraFactoryListAdapter adapter5 = new GeneraFactoryListAdapter(getActivity(),R.layout.custom_spiner_text_item,	mListS);
				adapter5.setDropDownViewResource(R.layout.custom_spiner_text_item);
				Spinner5.setAdapter(adapter5);
				adapter5.notifyDataSetChanged();
				Spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions map straight onto zoneQty's plants. No placeholder is added at
						// this level.
						plants_id = zoneQty.getPlants().get(position).getID();
						tFactory = zoneQty.getPlants().get(position).getName();
						plant = zoneQty.getPlants().get(position);
						Method = zoneQty.getPlants().get(position).getIncoFlag();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

				break;
			}
		} catch (Exception e) {
			// Failures here, such as a wrong result type or an empty list, are swallowed without a
			// message.
			e.getMessage();
		}

	}

	/*******************************************************
	 * Contract Search Code
	 *******************************************************/
	
	protected void showSearchDialog() {
		// Finds a delivery place by typed code. The search button starts the lookup,
		// Search_QTY_SUCCESS fills spFactory with the plants found, and each factory pick goes
		// through SearchCodeFactory. OK needs a factory name, exactly as in the cascade dialog.
		mInflater = LayoutInflater.from(getActivity());
		View searchView = mInflater.inflate(R.layout.ui_sell_search_code_panl, null);
		spFactory = (Spinner) searchView.findViewById(R.id.spFactory);
		final EditText Code = (EditText) searchView.findViewById(R.id.code);
		ImageButton imQty = (ImageButton) searchView.findViewById(R.id.imQty);

		imQty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a fully empty field is skipped. Whitespace-only input passes this check and
				// is trimmed to an empty code before sending.
				if (!Code.getText().toString().matches("")) {
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
							.getSystemService(getActivity().INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							searchView.getWindowToken(), 0);
					// The previous place, plant and labels are cleared before the search, so a
					// stale selection cannot be confirmed while the new result is loading.
					deliveryPlace = null;
					salesarea = null;
					plant = null;
					plants_id = "";
					tFactory = "";
					strTown = "";
					Factory.setText(tFactory);
					txOrderInfo.setText("");
					Wdialog = ProgressDialog.show(getActivity(), "",getActivity().getResources().getString(R.string.D_Messager), true);
					ContractSearchTask task = new ContractSearchTask( getActivity());
					task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					task.setDeliverycode(Code.getText().toString().trim());
					task.setContract_id(Contract_id);
					task.execute();
				}
			}
		});
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same closing rule as the cascade dialog: a non-empty tFactory applies the labels
				// and delivery method, and an empty one keeps the dialog open.
				if (!tFactory.matches("")) {
					try {

						Factory.setText(tFactory);
						if (Contract_id == null) {
							txOrderInfo.setText(strOrderInfo + "/" + strTown);
						} else {
							txOrderInfo.setText(strOrderInfo);
						}
						
						if (contract == null) {
							deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
						} else {
							deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
						}
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

				} else {

					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

			}

		};

		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					ClearValue();
					TradingType.setSelection(0,false);
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}

		};


		new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(
								R.string.sell_level01_D1_Sub_03))
				.setView(searchView)
				.setPositiveButton(R.string.bOK, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener)
				.show();
		
		
	}

	
	
	/**
	 * Adopts a code-search result: the first delivery place in it and the plant at the picked
	 * position. Every field is cleared first. If the result holds no delivery place, get(0) throws
	 * after that clearing, leaving nothing selected.
	 */
	public void SearchCodeFactory(ZoneQty nList, int point) {
		deliveryPlace = null;
		salesarea = null;
		plant = null;
		tFactory = "";
		strTown = "";
		plants_id = "";
		Method = "3";

		deliveryPlace = nList.getDeliveryPlaces().get(0);
		salesarea = deliveryPlace.getSalesarea();
		plant = nList.getPlants().get(point);
		plants_id = plant.getID();
		tFactory = plant.getName();
		Method = plant.getIncoFlag();

		// Without a contract, the order text becomes district, and the dialog's OK appends "/" and
		// strTown.
		if (Contract_id == null) {
			strOrderInfo = deliveryPlace.getDistrict();
		}
		strTown = deliveryPlace.getTown();
	}
	
	/*******************************************************
	 * Popu windows
	 *******************************************************/
	public PopupWindow popupMenu;

	/**
	 * Bottom popup with three ways to choose a delivery place: 0 starts the area cascade at
	 * province level, 1 opens the code search, and 2 loads the saved favorites. Each choice closes
	 * the popup. The contract ID, possibly null, is passed along with each lookup.
	 */
	public void PopuMenu() {

		View contentview = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ui_no_contract_panl, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);

		popupMenu = new PopupWindow(contentview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(false);
		popupMenu.setAnimationStyle(R.style.PopupAnimation);

		List<String> MenuList = new ArrayList<String>();

		MenuList.add(getActivity().getResources().getString(
				R.string.sell_level01_sub12));
		MenuList.add(getActivity().getResources().getString(
				R.string.sell_level01_sub13));
		MenuList.add(getActivity().getResources().getString(
				R.string.sell_level01_sub11));

		ArrayAdapter Adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, MenuList);
		ListView menu = (ListView) contentview.findViewById(R.id.ListMemu);
		menu.setAdapter(Adapter);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {

				case 0:
					
					// spIndex 0 asks for provinces. Their ContractArea_Prov result builds the
					// cascade dialog before filling it.
					Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
					ContractGeneralAreaTask taskG = new ContractGeneralAreaTask(getActivity());
					taskG.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					taskG.setSpIndex(0);
					taskG.setContract_id(Contract_id);
					taskG.execute();
					popupMenu.dismiss();
					break;

				case 1:

					showSearchDialog();
					popupMenu.dismiss();

					break;

				case 2:
					Wdialog = ProgressDialog.show(getActivity(), "",
							getActivity().getResources().getString(
									R.string.D_Messager), true);
					ContractFavoritesListTask tasks = new ContractFavoritesListTask(getActivity());
					tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					tasks.setContract_id(Contract_id);
					tasks.execute();
					popupMenu.dismiss();
					break;

				}
			}
		});

		popupMenu.showAtLocation(getView(), Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM, 0, 0);
		popupMenu.update();
		
		
	}

	public PopupWindow popupWindow;

	/**
	 * Full-screen popup that turns one product into an order. The user picks a business from
	 * sBusiness, which SpSalesValue fills later, enters a plate and a quantity, and presses Join.
	 * sBusiness and mCar are assigned here because SpSalesValue and the plate dialogs reach them
	 * through those fields.
	 */
	public void OrderPopuWindows(Order sOrder) {
		View contentview = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ui_sell_level01_sub01_fragment_layout, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		contentview.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_ins));
		popupWindow = new PopupWindow(contentview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView pTitle = (TextView) contentview.findViewById(R.id.txProduct);
		final Button bBonusRules = (Button) contentview.findViewById(R.id.bBonusRule);
		sBusiness = (Spinner) contentview.findViewById(R.id.spsBusiness);
		mCar = (EditText) contentview.findViewById(R.id.eCarNo);
		final EditText mCount = (EditText) contentview.findViewById(R.id.eQty);
		final Button bJoin = (Button) contentview.findViewById(R.id.Join);
		ImageButton bBreak = (ImageButton) contentview.findViewById(R.id.imBreak);
		ImageButton bGet = (ImageButton) contentview.findViewById(R.id.imGet);
		ImageButton bAdd = (ImageButton) contentview.findViewById(R.id.imAdd);

		// Plates are shown in capitals while typed, and Join and imAdd also uppercase the stored
		// value.
		mCar.setTransformationMethod(new keyToUper.AllCapTransformationMethod());
		pTitle.setText(sOrder.getProduct().getName());

		// Limits the quantity to one decimal digit, as lengthfilter explains below.
		mCount.setFilters(new InputFilter[]{lengthfilter});
		// Warns, without blocking, when the quantity leaves the range above 0 and up to 120. Text
		// that does not parse, such as empty or ".", is ignored here and caught by Join.
		mCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					if (Double.parseDouble(mCount.getText().toString()) <= 120
							&& Double.parseDouble(mCount.getText().toString()) > 0) {

					} else {
						mCount.setFocusable(true);
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.sell_error_messager),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}
		});
		bBonusRules.setOnClickListener(popoWindowListener);
		bGet.setOnClickListener(popoWindowListener);
		bAdd.setOnClickListener(popoWindowListener);
		// Checks are ordered: plate present, quantity not a bare ".", quantity present, then
		// quantity between 0.1 and 120. So 0.05 and 120.5 are rejected and 120 is accepted. A
		// business must be chosen, and the plate must have no inner space. Each failure shows a
		// toast and keeps the popup open.
		bJoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((mCar.getText().toString().trim().matches(""))) {
					Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.sell_chk_message_02),Toast.LENGTH_SHORT).show();
					return;
				} else if (".".equals(mCount.getText().toString())) {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();
					return;
				} else if (mCount.getText().toString().matches("")) {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();
					return;
				} else {

					try {
						if (Double.parseDouble(mCount.getText().toString()) > 120
								|| Double.parseDouble(mCount.getText().toString()) < 0.1) {
							Toast.makeText(
									getActivity(),
									getActivity().getResources().getString(
											R.string.sell_error_messager),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.sell_chk_message_03),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (sales != null) {

						// The text is already trimmed, so only inner spaces are caught: "AB 123"
						// is rejected and " AB123 " is not.
						char[] s = mCar.getText().toString().trim().toCharArray();
						for (int i = 0; i < s.length; i++) {
							char a = s[i];
							if (String.valueOf(a).equals(" ")) {
								Toast.makeText(
										getActivity(),
										getActivity().getResources().getString(R.string.enter_car_error),Toast.LENGTH_SHORT).show();
								return;
							}
						}

						String Title = pTitle.getText().toString();
						String sp = sBusiness.getSelectedItem().toString();
						String Car = mCar.getText().toString().toUpperCase();
						String ipCount = mCount.getText().toString();
						// The display item and the Order are appended together, so each successful
						// Join adds exactly one entry to each list.
						shopItem item = new shopItem();
						item.setItemName(Title);
						item.setItemCode("");
						item.setBusiness(sp);
						item.setCarPlate(Car);
						item.setQty(Double.parseDouble(ipCount));
						mLitem.add(item);
						sOrder.setSales(sales);
						// BigDecimal is built from the raw text, so "12.5" is kept exactly rather
						// than passing through a double.
						sOrder.setQuantity(new BigDecimal(mCount.getText().toString()));
						sOrder.setVehicle(mCar.getText().toString().toUpperCase());
						OrderList.add(sOrder);
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(R.string.sell_chk_message01),Toast.LENGTH_SHORT).show();

						// Triggers the refresh that republishes the lists to the global and
						// animates the badge to the new count.
						sHandler.obtainMessage(REFRESH_DATA, 0).sendToTarget();
						popupWindow.dismiss();
						
					} else {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.bussSelect),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		bBreak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the popup forgets the business choice, so the next product must pick one
				// again.
				sales = null;
				popupWindow.dismiss();

			}
		});

		// Back closes only this popup. Returning true for the back key stops it from also reaching
		// the fragment.
		contentview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow != null	&& popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;

				}
				return false;
			}
		});
		popupWindow.showAtLocation(getView(),Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * Fills the business spinner with the customer's sales entries plus an empty Sales appended as
	 * the prompt, which is preselected. Choosing the prompt sets sales to null, which makes Join
	 * ask for a business. Other positions map straight into nList.
	 */
	public void SpSalesValue(final List<Sales> nList) {
		SpSalesAdapter adapter = new SpSalesAdapter(getActivity(),R.layout.custom_spiner_text_item,nList);
		adapter.add(new Sales());
		adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		sBusiness.setAdapter(adapter);
		final int index = adapter.getCount() - 1;
		sBusiness.setSelection(index, false);
		sBusiness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
				if (position == index) {
					sales = null;
				} else {
					sales = nList.get(position);
				}
			}
			

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	/*******************************************************
	 * Car Plate
	 *******************************************************/
	protected void FavoriteLicensePlateDialog(final List<String> Plate) {
		// Favorite-plate dialog. Tapping a row copies the plate into mCar and closes the dialog,
		// and each row's delete button calls onPlateButtonClickListner. PlateIndex is reset so no
		// earlier row index is reused.
		mInflater = LayoutInflater.from(getActivity());
		PlateIndex = 0;
		View plateView = mInflater.inflate(R.layout.my_favorite_panl, null);
		ListView mLisV = (ListView) plateView.findViewById(R.id.favorite_List);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		sAdapter = new FavoritePlateViewAdapter(	getActivity(), Plate,dm.widthPixels);
		sAdapter.setPlateButtonListner(this);
		mLisV.setAdapter(sAdapter);
		mLisV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mCar.setText(Plate.get(position).toString());
				if(MyFavoritPlate.isShowing())MyFavoritPlate.dismiss();
			}
		});

		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		};

		MyFavoritPlate = new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.sell_level02_sub02))
				.setView(plateView).setNegativeButton(R.string.bCancel,
						onNegativeClickListener).create();
		MyFavoritPlate.show();
	}
	
	/**
	 * Removes a saved plate with no confirmation step. The position is remembered so
	 * Remove_Car_Plate_SUCCESS can drop that row from sAdapter.
	 */
	@Override
	public void onPlateButtonClickListner(int position, String plate) {
		Wdialog = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.D_Messager), true);
		PlateIndex = position;
		CarPlattRemoveTask task = new CarPlattRemoveTask(getActivity());
		task.setPlate(plate);
		task.execute();
	}
	
	/*******************************************************
	 * ContractList Task
	 *******************************************************/

	public void ContractProductListView(
			final List<ContractProductItem> productItems) {

		// The expand button appears once any product list, even an empty one, has arrived.
		if (productItems != null) {
			BnExtend.setVisibility(View.VISIBLE);
		}

		final TccProductItemAdapter Adapter = new TccProductItemAdapter(getActivity(), productItems);
		mListView.setAdapter(Adapter);
		mListView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
		// Tapping a product composes its order from the current selections, opens the order popup
		// and requests the customer's sales entries. The popup opens before that request returns,
		// so sBusiness exists when Sales_SUCCESS calls SpSalesValue, which then dismisses the
		// progress dialog.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				try {

					ContractProductItem Item = Adapter.getItem(position);
					Order nOrder = ComposeOrder(Item);
					Wdialog = ProgressDialog.show(getActivity(), "",
							getActivity().getResources().getString(R.string.D_Messager), true);
					OrderPopuWindows(nOrder);
					
					ContractSalesTask task=new ContractSalesTask(getActivity());
					task.setCustomer_Id(nOrder.getCustomers().getID());
					task.execute();
 					
					
				} catch (ParseException e) {
					
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Snapshot of the current selections as a new Order. Later changes to the fields do not alter
	 * orders already built, although the referenced objects are shared. The label date is
	 * rewritten from yyyy/MM/dd to yyyyMMdd, so day 7 of month 3 becomes the year followed by
	 * "0307". Delivery is set because CheckDataSet required a checked delivery button before the
	 * list could load.
	 */
	public Order ComposeOrder(final ContractProductItem productItem) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Order nOrder = new Order();
		nOrder.setDeliveryDate(formatter.format(sdf.parse(DateString.getText().toString())));
		nOrder.setMethod(Delivery);
		nOrder.setCustomers(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex));
		nOrder.setContract(contract);
		nOrder.setDeliveryPlace(deliveryPlace);
		// Only ID, code and name are copied from the product item. Plant and sales area come from
		// the fragment's selection, not from ItemPlant or ItemSalsearae.
		nOrder.setProduct(ItemProduct(productItem));
		nOrder.setPlant(plant);
		nOrder.setSalesarea(salesarea);
		nOrder.setPosnr(productItem.getPosnr());
		return nOrder;
	}

	public Product ItemProduct(ContractProductItem productItem) {
		Product product = new Product();
		product.setId(productItem.getID());
        product.setCode(productItem.getCode());
        product.setName(productItem.getName());
		return product;

	}

	public Plant ItemPlant(ContractProductItem productItem) {
		// Prefers the plant attached to the product item and falls back to the selected plant when
		// the item has none.
		return (productItem.getPlant() == null) ? plant : productItem.getPlant();
	}

	public Salesarea ItemSalsearae(ContractProductItem productItem) {
		// Same fallback for the sales area: the item's own one, otherwise the selected one.
		return (productItem.getSalesare() == null) ? salesarea : productItem.getSalesare();
	}
	
	
	/**
	 * Receives every lookup result and failure. Cases that end in return true report the command
	 * as handled. The car-plate cases end in break, so they fall through to return false after
	 * doing their work, as does any command not listed.
	 */
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		switch (command) {
		case ContractList_SUCCESS:
			List<Contract> contracts = (List<Contract>) msg.obj;
			// The dialog must exist first, because ActionContractSP fills the ContractSP spinner
			// that showContractDialog creates.
			showContractDialog();
			ActionContractSP(contracts);
			Wdialog.dismiss();
			return true;

		case ContractList_FAILED:
			Wdialog.dismiss();
			return true;

		case ContractFactory_SUCCESS:
			ContractFactory mFactory = (ContractFactory) msg.obj;
			// Takes the first plant returned. An empty list clears the factory, shows a toast and
			// leaves plant null. The Factory label is not updated in either branch.
			if (mFactory.plants.size() > 0) {
				plants_id = mFactory.plants.get(0).getID();
				tFactory = mFactory.plants.get(0).getName();
				plant = mFactory.getplants().get(0);
			} else {
				tFactory = "";
				plants_id = "";
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_08),Toast.LENGTH_SHORT).show();
				plant = null;
			}

			Wdialog.dismiss();
			return true;

		case ContractFactory_FAILED:
			Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.break_message_08),Toast.LENGTH_SHORT).show();
			// On failure the trading type goes back to blank, so the user has to start the flow
			// again.
			TradingType.setSelection(0);
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			return true;

		case ContractProductionItem_SUCCESS:
			List<ContractProductItem> mList = (List<ContractProductItem>) msg.obj;
			ContractProductListView(mList);
			Wdialog.dismiss();

			return true;
		case ContractProductionItem_FAILED:
			Wdialog.dismiss();
			return true;

		case ContractArea_Prov:
			// Province data opens the cascade dialog first, because level 0 fills Spinner0, which
			// exists only once that dialog is inflated.
			showNoContractDialog();
			NoContract_Area_SP("0", msg);
			Wdialog.dismiss();
			return true;

		case ContractArea_City:
			NoContract_Area_SP("1", msg);
			Wdialog.dismiss();
			return true;

		case ContractArea_Dist:
			NoContract_Area_SP("2", msg);
			Wdialog.dismiss();
			return true;
		case ContractArea_Zone:
			NoContract_Area_SP("3", msg);
			Wdialog.dismiss();
			return true;
		case ContractFactoryGeneral:
			/**
			 * 取得沒有合約Factory
			 */
			NoContract_Area_SP("4", msg);
			Wdialog.dismiss();
			return true;
		case ContractArea_FAILED:
			Wdialog.dismiss();
			return true;
		case ContractAreaCode_FAILED:
			Wdialog.dismiss();
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_LONG).show();
			return true;

		case Sales_SUCCESS:
			List<Sales> salesList = (List<Sales>) msg.obj;
			SpSalesValue(salesList);
			Wdialog.dismiss();
			return true;

		case FavoritesFactoryGeneral:
			/***
			 * 取得我的最愛
			 */
			MyFavorit.dismiss();
			ContractFactory factory = (ContractFactory) msg.obj;
			plants_id = factory.getplants().get(0).getID();
			tFactory = factory.getplants().get(0).getName();
			plant = factory.getplants().get(0);
			Factory.setText(tFactory);
			Wdialog.dismiss();
			return true;
		case FavoritesNew_SUCCESS:
			Wdialog.dismiss();
			Toast.makeText(getActivity(),R.string.sell_level01_D2_Message02, Toast.LENGTH_SHORT).show();
			return true;
		case FavoritesRemove_SUCCESS:
			// Removes the row recorded when the deletion was confirmed.
			mAdapter.RemoveItem(FRemoveIndex);
			Wdialog.dismiss();
			Toast.makeText(getActivity(), R.string.sell_level01_D2_Message03,Toast.LENGTH_SHORT).show();
			return true;

		case FavoritesList_SUCCESS:
			zones = (List<ZoneFavoriters>) msg.obj;
			showMyFavoriteDialog(zones);
			Wdialog.dismiss();
			return true;
		case Favorites_FAILED:
			TradingType.setSelection(0);
			Wdialog.dismiss();
			Toast.makeText(getActivity(), R.string.sell_level01_D2_Message04,Toast.LENGTH_SHORT).show();
			return true;
		case Approve_Timeout:
			Wdialog.dismiss();
			ClearApprove();
			return true;

		case Search_QTY_SUCCESS:
			// Fills the search dialog's factory spinner. Each pick, including the first selection
			// the spinner makes, goes through SearchCodeFactory.
			final ZoneQty QtyData = (ZoneQty) msg.obj;
			GeneraSearchFactoryListAdapter adapter5 = new GeneraSearchFactoryListAdapter(getActivity(),R.layout.custom_spiner_text_item,QtyData.getPlants());
			adapter5.setDropDownViewResource(R.layout.custom_spiner_text_item);
			spFactory.setAdapter(adapter5);
			adapter5.notifyDataSetChanged();
			spFactory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					SearchCodeFactory(QtyData, position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			Wdialog.dismiss();

			return true;
		case Net_Status_FAILED:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			return true;
			
        case Get_Car_Plate_SUCCESS:
			List<String> CarPlate = (List<String>) msg.obj;
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			// Shows the saved plates for the order popup's plate field once the progress dialog is
			// gone.
			FavoriteLicensePlateDialog(CarPlate);
			break;
		case New_Car_Plate_SUCCESS:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			Toast.makeText(getActivity(), R.string.new_car_plate, Toast.LENGTH_SHORT).show();
			break;

		case Remove_Car_Plate_SUCCESS:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			// Drops the row whose delete button started this removal.
			sAdapter.RemoveItem(PlateIndex);
			Toast.makeText(getActivity(), R.string.remove_plate, Toast.LENGTH_SHORT).show();
			break;

		case Car_Plate_NotData:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			Toast.makeText(getActivity(), R.string.No_Data, Toast.LENGTH_SHORT).show();
			break;

		case DATAERR:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			return true;
		}
		
		return false;
	}

	/** Handle the BackPressed event */
	@Override
	public boolean onBackPressed() {
		super.onBackPressed();
		BackPressImpl backPressImpl = new BackPressImpl(this);
		return backPressImpl.onBackPressed();
	}

	/**
	 * Forgets the current contract, place, plant, sales area and business, and blanks their
	 * labels. It also empties the product list, unchecks both delivery buttons, expands the
	 * extension area and hides its toggle. Orders already in OrderList and mLitem are kept.
	 */
	public void ClearValue() {

		deliveryPlace = null;
		contract = null;
		product = null;
		sales = null;
		salesarea = null;
		plant = null;
		tFactory = "";
		strOrderInfo = "";
		strTown = "";
		plants_id = "";
		Contract_id = null;
		Factory.setText("");
		txOrderInfo.setText("");
		mListView.setAdapter(null);
		transaction02.setChecked(false);
		transaction01.setChecked(false);
		lvExtend.setVisibility(View.VISIBLE);
		BnExtend.setImageResource(R.mipmap.group_up);
		BnExtend.setVisibility(View.GONE);

	}

	/**
	 * Runs on the main thread for REFRESH_DATA. The message contents are not read. Each run
	 * republishes the order lists and plays the fly-to-cart animation that ends in a badge update.
	 */
	Handler sHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int[] start_location = new int[2];

			// A new, unattached ImageView always reports {0,0} from getLocationInWindow, so the
			// fly-in animation starts at the window's top-left corner and ends at the cart.
			ImageView ball = new ImageView(getActivity());
			ball.getLocationInWindow(start_location);
			mGlobal.mOrder = null;
			// Publishing the lists in the global lets the cart fragment and a recreated fragment
			// see every order and item added here.
			mGlobal.mOrder = OrderList;
			mGlobal.sList = mLitem;
			setAnim(ball, start_location);
			

		};
	};

	/**
	 * Applies a delivery flag posted from dialog and list handlers. msg.obj holds the flag string
	 * handed to setDelivery_Method, such as a plant's flag or "1" when a contract is chosen.
	 */
	Handler deliveryMethodHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setDelivery_Method(msg.obj.toString());

		};
	};

	/**
	 * "EXW" or "FCA", set by mCheckedListener and null until a button is checked. ComposeOrder
	 * copies it into each order.
	 */
	String Delivery;

	InputFilter lengthfilter = new InputFilter() {

		// At most this many digits may follow the decimal point.
		final int DECIMAL_DIGITS = 1;

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Returning null keeps the typed input as it is. Deletions, whose source is empty,
			// always take this path.
			CharSequence sequence = null;

			if (!"".equals(source.toString())) {

				// Only an insert after the dot is checked. Characters typed before the dot are
				// kept, whatever decimals the text holds.
				String[] splitArray = dest.toString().split("\\.");

				if (splitArray.length > 1 && dstart > splitArray[0].length()) {
					String dotValue = splitArray[1];
					// diff is the number of decimal digits the insert would add beyond
					// DECIMAL_DIGITS. For example, with "12.5" already entered, typing "3" at its
					// end gives diff 1, and subSequence(start, start) drops the new character.
					int diff = dotValue.length() - (dend - dstart) + (end - start) - DECIMAL_DIGITS;
					if (diff > 0) {
						return source.subSequence(start, Math.max(start, end - diff));
					}
				}
			}

			return sequence;
		}
	};

	/**
	 * Buttons inside the order popup. imGet loads the saved plates, whose result opens the plate
	 * dialog. bBonusRule opens the link held in a string resource. imAdd saves the typed plate
	 * after the same empty and inner-space checks that Join uses.
	 */
	OnClickListener popoWindowListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.imGet:
				Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
				CarPlateListTask task = new CarPlateListTask(getActivity());
				task.execute();
				break;
			case R.id.bBonusRule:

				openBrowsers(getActivity().getResources().getString(R.string.BonusRules_Link));
				break;
			case R.id.imAdd:

				if (!(mCar.getText().toString().trim().matches(""))) {

					char[] s = mCar.getText().toString().trim().toCharArray();

					for (int i = 0; i < s.length; i++) {

						char a = s[i];

						if (String.valueOf(a).equals(" ")) {
							Toast.makeText(
									getActivity(),
									getActivity().getResources().getString(
											R.string.enter_car_error),
									Toast.LENGTH_SHORT).show();
							return;

						}

					}

					Wdialog = ProgressDialog.show(getActivity(),
							"",
							getActivity().getResources().getString(
									R.string.D_Messager), true);
					CarPlateNewTask tasks = new CarPlateNewTask(getActivity());
					// The plate is saved trimmed and uppercased, matching the form Join stores in
					// an order.
					tasks.setPlate(mCar.getText().toString().trim().toUpperCase());
					tasks.execute();

				} else {

					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.sell_chk_message_02),Toast.LENGTH_SHORT).show();
				}

				break;
			}

		}

	};
	
	/**
	 * Listener for the trading-type spinner. Position 0 only shows both delivery buttons. Any
	 * other position first clears all selections, then 1 opens the place-selection menu and 2
	 * requests the contract list.
	 */
	public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Resetting on touch lets a later pick of the same type register as a new selection.
			// Returning false lets the spinner still open its drop-down.
			TradingType.setSelection(0,false);
		    return false;

		 }

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			
		    if (position==0) {
				
		    	transaction01.setVisibility(View.VISIBLE);
	            transaction02.setVisibility(View.VISIBLE);
				
			} else{
				
				ClearValue();
				mListView.setAdapter(null);

				switch (position) {

				case 1:
					PopuMenu();
					break;

				case 2:

					Wdialog = ProgressDialog.show(getActivity(), "",
							getActivity().getResources().getString(
									R.string.D_Messager), true);

                    // The contract list is requested with the selected customer's ID, passed
                    // through setContract_Id.
                    ContractListTask task=new ContractListTask(getActivity());
                    task.setContract_Id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
                    task.execute();
					break;

				}
			}
		}
	}
	
}

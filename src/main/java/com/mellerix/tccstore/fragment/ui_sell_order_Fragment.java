/*
 * Runs the order-entry screen. The user picks a customer and a trading type, picks a delivery
 * place and factory, a delivery date and a delivery method, then loads the product list and turns
 * a product into an order. Trading type 1 opens a menu with three ways to choose a place: the area
 * cascade, a code search, or saved favorites. Type 2 first asks for a contract, then offers the
 * same menu. Background tasks are started with a shared progress dialog Wdialog, and the UICommand
 * cases in handleMessage mostly dismiss it and feed the matching dialog or spinner. The selection
 * fields are shared by all these paths and reset together by ClearValue. Each accepted order is
 * appended to OrderList and mLitem, published to GlobalVar, and counted on the cart badge.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.mellerix.tccstore.task.LoadData.Customer;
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

public class ui_sell_order_Fragment extends RootFragment implements View.OnClickListener, FavoriteViewAdapter.customButtonListener, FavoritePlateViewAdapter.PlateButtonListener {
	/**
	 * Code used with sHandler; sHandler never checks msg.what, so any message posted to it runs
	 * the publish-and-animate step.
	 */
	protected static final int REFRESH_DATA = 1;
	private ImageButton BnExtend,imDate;
	private RadioButton transaction01,transaction02;
	/**
	 * Spinner0 to Spinner5 belong to the no-contract area dialog, ContractSP to the contract
	 * dialog, sBusiness to the order popup and spFactory to the search dialog. Each is reassigned
	 * whenever its dialog is inflated again.
	 */
	private Spinner Customer,TradingType,ContractSP,Spinner0,Spinner1,Spinner2,Spinner3,Spinner5,sBusiness,spFactory;
	private ListView  mListView;
	private TextView DateString,Factory,ContractName,txOrderInfo;
	private Button showList;	
	private EditText mCar;
	/**
	 * Display rows for the cart, kept in step with OrderList: each accepted order adds one entry
	 * to each list.
	 */
	private final List<shopItem> mLitem = new ArrayList<shopItem>();
	AlertDialog MyFavorit,MyFavoritPlate;
	FavoriteViewAdapter mAdapter;
	FavoritePlateViewAdapter sAdapter;
	private Calendar calendar;
	/**
	 * CustomerIndex is the Customer spinner position, used as the index into
	 * vCustomerBase.getCustomList() by every task. PlateIndex is the plate row waiting for
	 * removal.
	 */
	private int mYear,mMonth,mDay,CustomerIndex=0,PlateIndex=0;
	/**
	 * Favorite row position whose removal is pending; FavoritesRemove_SUCCESS removes this row
	 * from mAdapter.
	 */
	int FRemoveIndex;
	private BadgeView buyNumView;
	private ImageView shopCart;
	private LinearLayout lvExtend;
	private ViewGroup anim_mask_layout;
	LayoutInflater mInflater;
	View contractView;
	private String Method = "3";// incoterm flag: "1" EXW only, "2" FCA only, "3" both
	/**
	 * One progress dialog shared by every request. Each request replaces it, and most result cases
	 * dismiss it without checking whether it is showing.
	 */
	public ProgressDialog Wdialog;
	/**
	 * Delivery holds "EXW" or "FCA" from the radio buttons and becomes the order method in
	 * ComposeOrder.
	 */
	String plants_id,plants_name,plants_code,Customer_id,Customer_name,Delivery;
	
	private List<ZoneFavoriters> zones = null;
	public List<Order> OrderList = new ArrayList<Order>();
	/**
	 * The current delivery place, contract, sales choice, sales area and plant. The place dialogs,
	 * the search and the favorites all write these fields, ComposeOrder reads them, and ClearValue
	 * nulls them.
	 */
	private DeliverPlaces deliveryPlace=null;
	private Contract contract=null;	
	private Product product=null;
	private Sales sales=null;
	private Salesarea salesarea=null;
	private Plant plant=null;
	/**
	 * A non-null value means contract mode. It is passed to the area, search and favorites tasks,
	 * and it decides whether txOrderInfo shows the contract name or the district and town.
	 */
	private String Contract_id=null;
    public PopupWindow popupMenu,popupWindow;
	/**
	 * tFactory is the picked factory name; an empty value means no factory yet, and the place
	 * dialogs' OK buttons refuse to close on it. strOrderInfo and strTown make up the text shown
	 * in txOrderInfo.
	 */
	String province="",city="",district="",town="",deliveryPlaces_code="",tFactory="",strOrderInfo="",strTown="";
	boolean mbreak=false;
	public GlobalVar mGlobal;	
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.ui_sell_order_level01_fragment_layout, container, false);
		
		// Today's date becomes the default delivery date shown in DateString.
		calendar=Calendar.getInstance();
		mYear=calendar.get(Calendar.YEAR);
		mMonth=calendar.get(Calendar.MONTH);
		mDay=calendar.get(Calendar.DAY_OF_MONTH);
		// The application object holds the customer base and the order lists that are shared with
		// the cart screen.
		mGlobal=(GlobalVar) getActivity().getApplicationContext();
		initView(view);
		// Reuses the shared order and item lists, so orders added earlier survive a recreated fragment.
		if(mGlobal.mOrder!=null){
			OrderList=mGlobal.mOrder;
			mLitem.addAll(mGlobal.sList);
		}		
		// Publishes the lists and runs the badge animation once, so the cart badge shows the
		// number of orders already present.
		sHandler.obtainMessage(REFRESH_DATA,0).sendToTarget();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the list view reference once the fragment is destroyed.
		mListView = null;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(View view) {
		shopCart =(ImageView)view.findViewById(R.id.shopping_img_cart);
		// Red badge drawn over the cart icon; the animation end handler sets its text to the order
		// count.
		buyNumView = new BadgeView(view.getContext(), shopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);		
		
		transaction01=(RadioButton)view.findViewById(R.id.Transaction01);
		transaction02=(RadioButton)view.findViewById(R.id.Transaction02);
		txOrderInfo=(TextView)view.findViewById(R.id.txOrderInfo);
		lvExtend=(LinearLayout)view.findViewById(R.id.lvExtend);
		DateString=(TextView)view.findViewById(R.id.txDate);
		Factory=(TextView)view.findViewById(R.id.txFactory);
		imDate=(ImageButton)view.findViewById(R.id.imDate);		
		showList=(Button)view.findViewById(R.id.showList);
		BnExtend=(ImageButton)view.findViewById(R.id.BnExtend);
		mListView=(ListView)view.findViewById(R.id.mListView);
		Customer=(Spinner)view.findViewById(R.id.spCustomer);
		TradingType=(Spinner)view.findViewById(R.id.spTradingType);

		imDate.setOnClickListener(this);
		transaction01.setOnCheckedChangeListener(mCheckedListener);
		transaction02.setOnCheckedChangeListener(mCheckedListener);
  	
		// The label uses the unpadded Y/M/D form, which ComposeOrder later parses back.
		DateString.setText(setDateFormat(mYear, mMonth, mDay));
		showList.setOnClickListener(this);
		BnExtend.setOnClickListener(this);
    	shopCart.setOnClickListener(this);
    	
		//Set Customer value
		SpCustomerAdapter adapter=new SpCustomerAdapter(getActivity(), android.R.layout.simple_spinner_item, mGlobal.vCustomerBase.customers);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Customer.setAdapter(adapter);     
		// Every later choice depends on the customer, so any customer change wipes the selection,
		// resets the trading type to blank and empties the product list.
		Customer.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				ClearValue();
				CustomerIndex=position;
				TradingType.setSelection(0,false);
				mListView.setAdapter(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		//Set TradingType value
		List<String> type = new ArrayList<String>();
		// Position 0 is a blank entry meaning no trading type. CheckDataSet rejects it, and
		// SpinnerInteractionListener maps position 1 to the no-contract flow and position 2 to the
		// contract flow.
		type.add("");
		type.add(getActivity().getResources().getString(R.string.sell_level01_sub05));
		type.add(getActivity().getResources().getString(R.string.sell_level01_sub04));
		SpSampleAdapter adapterType=new SpSampleAdapter(getActivity(), R.layout.custom_spiner_text_item,type);	
		adapterType.setDropDownViewResource(R.layout.custom_spiner_text_item);
		TradingType.setAdapter(adapterType);
		TradingType.setSelection(0,false);
		// One listener handles touch and selection. A touch first resets the spinner to the blank
		// entry, so picking the type already shown still counts as a change and restarts its flow.
		SpinnerInteractionListener listener = new SpinnerInteractionListener();
		TradingType.setOnTouchListener(listener);
		TradingType.setOnItemSelectedListener(listener);
		
    	
	}
	
    /** Shows the delivery method radio buttons allowed by the given flag **/
    public void setDelivery_Method(String cha){

		// Example: flag "2" hides the EXW button and shows only FCA. "3" and any unknown flag show
		// both buttons.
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
	 * The two buttons are made exclusive by hand: checking one unchecks the other and sets
	 * Delivery. Resetting both colors to white also clears the red marking left by CheckDataSet.
	 */
	OnCheckedChangeListener mCheckedListener = new OnCheckedChangeListener() {		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			transaction01.setTextColor(getActivity().getResources().getColor(R.color.white));
			transaction02.setTextColor(getActivity().getResources().getColor(R.color.white));
			switch(buttonView.getId()){
			
				case R.id.Transaction01:
				    if(transaction01.isChecked() ){
					    transaction01.setChecked(true);
					    transaction02.setChecked(false);	
					    Delivery="EXW";
				    }			
					break;	
				case R.id.Transaction02:
				    if(transaction02.isChecked() ){
					    transaction02.setChecked(true);
					    transaction01.setChecked(false);	
					    Delivery="FCA";
				    }				
					break;
			}				
		}
	};
	
	/**
	 * Builds a fresh, image-less ImageView and reads its window location before it is attached
	 * anywhere. It then points mGlobal at OrderList and mLitem, so the cart screen shares these
	 * very list objects, and starts the ball animation toward the cart.
	 */
	Handler sHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {			
	    	int[] start_location = new int[2];
	    	ImageView ball=new ImageView(getActivity());
	    	ball.getLocationInWindow(start_location);
	        // Sets mOrder to null and then straight back to OrderList, so it never stays null for
	        // later readers such as the cart click.
	        mGlobal.mOrder = null;
			mGlobal.mOrder=OrderList;
			mGlobal.sList=mLitem;
			setAnim(ball, start_location);			
		};
	};
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shopping_img_cart:
			{
				// The cart opens only when at least one order exists. It shares mLitem and passes
				// tabIndex 0 to the second-level screen.
				if(mGlobal.mOrder.size()!=0){
					mbreak=true;
					mGlobal.sList=mLitem;
					ui_sell_Leve02_Fragment Fragment=new ui_sell_Leve02_Fragment();
					Bundle bs=new Bundle();
					bs.putInt("tabIndex", 0);
					Fragment.setArguments(bs);
					changFragment3(Fragment);
				}
				break;				
			}		
			case R.id.imDate:{
					showDatePicker();
					break;				
				}	
			case R.id.BnExtend:
			{
				// Expand and collapse work only after a product list has been loaded; otherwise
				// the tap does nothing.
				if(mListView.getAdapter()!=null){
					
					if(lvExtend.getVisibility()==View.GONE){
						lvExtend.setVisibility(View.VISIBLE);
						BnExtend.setImageResource(R.mipmap.group_up);
					}else{
						lvExtend.setVisibility(View.GONE);
						BnExtend.setImageResource(R.mipmap.group_down);
					}
								
				}

				break;				
			}		
			case R.id.showList:{
				// After validation, the product list is requested for the customer, plant and
				// delivery place. Only trading type 2 adds the contract id. CheckDataSet checks
				// only the factory label, and that label is set only after a plant has been
				// chosen.
				if(CheckDataSet()){
					Wdialog = ProgressDialog.show(getActivity(), "",getActivity().getResources().getString(R.string.D_Messager), true);
					if(TradingType.getSelectedItemPosition()==2){			
						ContractProductItemTask tasks=new ContractProductItemTask(getActivity());
						tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
						tasks.setContract_Id(contract.getId());
						tasks.setPlant_Id(plant.getID());
						tasks.setDelivery_Id(deliveryPlace.getID());
						tasks.execute();
						
					}else{
						ContractProductItemTask tasks=new ContractProductItemTask(getActivity());
						tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
						tasks.setPlant_Id(plant.getID());
						tasks.setDelivery_Id(deliveryPlace.getID());
						tasks.execute();
					}					
				}

				break;
			}
		}
	}

	/**
	 * Checks run in order: trading type, factory label, then delivery method. The first failure
	 * stops the rest. A blank type and a blank factory show the same toast, while a missing method
	 * shows no toast and only turns both labels red.
	 */
	public boolean CheckDataSet(){
		boolean isComplete=false;
		if(TradingType.getSelectedItemPosition()==0){
			TradingType.setFocusable(true);
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_04), Toast.LENGTH_SHORT).show();
		}
		else if(Factory.getText().toString().equals("")){
			TradingType.setFocusable(true);
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_04), Toast.LENGTH_SHORT).show();
		}
		else if(!transaction01.isChecked() && !transaction02.isChecked()){
		 
			transaction01.setTextColor(getActivity().getResources().getColor(R.color.red));
			transaction02.setTextColor(getActivity().getResources().getColor(R.color.red));
		
		}else {
			isComplete=true;
		}
		
		return isComplete;
	}
	
	/**
	 * Adds a full-screen transparent LinearLayout to the window's decor view, so the ball can move
	 * above all content. onAnimationEnd removes this layer again.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup)getActivity().getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(getActivity());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}	
	
	/**
	 * Positions the view through its top and left margins at the given window coordinates inside
	 * the layer.
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Moves the ball from its start point toward the cart over 800 ms. The horizontal move is
	 * linear and the vertical move accelerates, so the path curves like a falling object.
	 */
	private void setAnim(final View v, int[] start_location){
		 anim_mask_layout = null;
		 anim_mask_layout = createAnimLayout();
		 anim_mask_layout.addView(v);
		 final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		 
		 int[] end_location = new int[2];
		 
		 shopCart.getLocationInWindow(end_location);
		 
		 
		 // endX ignores the cart's x. Example: start at (0, 0) with the cart at y 300 gives endX
		 // 40 and endY 300, so the ball drifts 40 px right while dropping 300 px.
		 int endX = 0- start_location[0]+40 ;
		 int endY = end_location[1]- start_location[1] ;
		 
	     TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
	     translateAnimationX.setInterpolator(new LinearInterpolator());
	     translateAnimationX.setRepeatCount(0);
	     translateAnimationX.setFillAfter(true);
	    
	     TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
	     translateAnimationY.setInterpolator(new AccelerateInterpolator());
	     translateAnimationY.setRepeatCount(0);
	     translateAnimationX.setFillAfter(true);
	    
	     AnimationSet set = new AnimationSet(false);
	     // The set does not keep its end state; the ball is hidden at the end anyway.
	     set.setFillAfter(false);
	     set.addAnimation(translateAnimationY);
	     set.addAnimation(translateAnimationX);
	     set.setDuration(800);
	     view.startAnimation(set);
	     set.setAnimationListener(new AnimationListener() {
		 @Override
	     public void onAnimationStart(Animation animation) {
		     
			   v.setVisibility(View.VISIBLE);
		     	   
	     }
	
	     @Override
	     public void onAnimationRepeat(Animation animation) {
	
	    }
		
	    @Override
	    public void onAnimationEnd(Animation animation) {
	    
	    	// Hides the ball and detaches its layer from the decor view, so repeated orders do not
	    	// pile up layers. The badge then shows the current OrderList size.
	    	v.setVisibility(View.GONE);
	    	// The layer added for the animation leaves the decor view again.
	    	ViewGroup layer=(ViewGroup) v.getParent();
	    	((ViewGroup) layer.getParent()).removeView(layer);
	    	buyNumView.setText(OrderList.size()+"");
	    	buyNumView.setBadgePosition(2);			
			buyNumView.show();	    
	   
	    }
     });
	
    }

	/**
	 * The picker always opens on today's date, not on the date already chosen. The result goes to
	 * ReturnDate, which enforces the allowed range.
	 */
	private void showDatePicker() {
		//DatePick Dialog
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
        date.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light);
        date.show(getChildFragmentManager(), "Date Picker");
	}
	
	// Accepts only a delivery date from today up to six days ahead
	DatePickerDialog.OnDateSetListener ReturnDate =new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			try {
				// c1 keeps today's date and c2 the picked date, both with the current time of day.
				// Formatting to yyyy/MM/dd and parsing back drops the time, so the difference is a
				// whole number of days.
				Calendar calendars=Calendar.getInstance();
		    	Calendar  c1=Calendar.getInstance();	  
				Calendar  c2=Calendar.getInstance(); 			
				c1.set(calendars.get(Calendar.YEAR), calendars.get(Calendar.MONTH), calendars.get(Calendar.DAY_OF_MONTH));						
				c2.set(year, monthOfYear,dayOfMonth);
        		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        		Date dt1 = df.parse(df.format(c1.getTime()));
    			Date dt2 = df.parse(df.format(c2.getTime()));
            	Long ut1 = dt1.getTime();
            	Long ut2 = dt2.getTime();
            	Long timeP=ut2 - ut1;
            	int chang=86400000;
            	// Example: picking six days after today gives 6 and is accepted. Seven days ahead
            	// gives 7, and yesterday gives -1, and both show the error toast while the label
            	// stays unchanged.
            	Long day=timeP / chang;    				    	
    			if ((day)>=0 && (day)<7) {
    				DateString.setText(setDateFormat(year,monthOfYear, dayOfMonth));
				}else {
					Toast.makeText(getActivity(),R.string.sell_date_error_messager, Toast.LENGTH_SHORT).show();
				}
			    						
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//set Date
	private String setDateFormat(int year, int monthOfYear, int dayOfMonth) {
		// No zero padding: month index 0 and day 5 give "Y/1/5". ComposeOrder's yyyy/MM/dd parser
		// still reads this form.
		return String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth);
	}
	
	//get Date
	private String getDateFormat(int year, int monthOfYear, int dayOfMonth) {
		// Zero-padded compact form: month index 0 and day 5 give "Y0105".
		return String.valueOf(year)+String.format("%02d",monthOfYear+1)+String.format("%02d",dayOfMonth);
	}	
	
	//>>> show Contract Dialog
	protected void showContractDialog() {
			mInflater = LayoutInflater.from(getActivity());
			strOrderInfo="";
			  	    
		    contractView = mInflater.inflate(R.layout.contract_panel, null);
			ContractSP=(Spinner)contractView.findViewById(R.id.spContract);
			ContractName=(TextView)contractView.findViewById(R.id.txContractName);		    			
		    
		    
		    DialogInterface.OnClickListener onPositiveClickListener=new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// OK closes only after a contract has been chosen. It then shows the contract
					// name and opens PopuMenu to pick a delivery place within the contract.
					if(Contract_id!=null){
						try {
							// mShowing is a private field of the dialog's parent class, reached by
							// reflection. If the field is missing, the exceptions are only
							// printed.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// true lets the dialog close after the click, false keeps it open
							field.set(dialog, true);
							txOrderInfo.setText(strOrderInfo);
							PopuMenu();
							dialog.dismiss();				    				   
						} catch (NoSuchFieldException e) {						
							e.printStackTrace();
						} catch (IllegalAccessException e) {						
							e.printStackTrace();
						}					
				    
					}else {
						// Without a contract the field is set to false, so the dialog stays open
						// and the user can still pick one.
						try {
							
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// true lets the dialog close after the click, false keeps it open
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
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// true lets the dialog close after the click, false keeps it open
						field.set(dialog, true);						
						// Cancel drops the contract, clears the selection and labels, and returns
						// the trading type to blank.
						contract=null;
						strOrderInfo="";
						Contract_id=null;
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
					.setTitle( getActivity().getResources().getString(R.string.sell_level01_D1_Sub_04)).setView(contractView)
					.setPositiveButton(R.string.bOK, onPositiveClickListener)
					.setNegativeButton(R.string.bCancel, onNegativeClickListener).show();
			
	
			
	}	
	
	/**
	 * The spinner starts on its last entry. Picking that entry again leaves contract, Contract_id
	 * and the name label as they were. The list is expected to be non-empty, since the start index
	 * is size minus one.
	 */
	private void ActionContractSP(final List<Contract> contracts) {

		SpContractListAdapter mAdapter = new SpContractListAdapter(
	            getActivity(), android.R.layout.simple_spinner_item,contracts);
		mAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		ContractSP.setAdapter(mAdapter);
		ContractSP.setSelection(contracts.size()-1);
		ContractSP.setOnItemSelectedListener(new OnItemSelectedListener() {
			 @Override
	         public void onItemSelected(AdapterView<?> parent, View view,
	                 int position, long id) {
				// the last entry is the empty placeholder
				if (position!= (contracts.size()-1)){
					// Picking a real contract sets contract mode and makes the contract name the
					// order info text.
					contract=contracts.get(position);
					strOrderInfo=contract.getNme();
					ContractName.setText(contract.getNme());
					Contract_id=contract.getId();
					
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
	}

	/**
	 * Lists the customer's saved delivery place and factory pairs. Each row's delete button calls
	 * back onButtonClickListner, and tapping a row adopts its place, sales area and plant.
	 */
	protected void showMyFavoriteDialog(final List<ZoneFavoriters> mZone) {
		mInflater = LayoutInflater.from(getActivity());
    	View favoriteView = mInflater.inflate(R.layout.my_favorite_panl, null);
		ListView mLisV=(ListView)favoriteView.findViewById(R.id.favorite_List);
		
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mAdapter=new FavoriteViewAdapter(getActivity(), mZone,mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID(),dm.widthPixels);
		mAdapter.setCustomButtonListner(this);
		mLisV.setAdapter(mAdapter);
		mLisV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Takes the delivery place, its sales area and the plant from the tapped favorite,
				// replacing any earlier choice.
				deliveryPlace=null;
				salesarea=null;
				plant=null;
				deliveryPlace=mZone.get(position).getDeliveryPlaces();
				salesarea=deliveryPlace.getSalesarea();						
				deliveryPlaces_code=deliveryPlace.getCode();
				plant=mZone.get(position).getPlant();	
				// Only without a contract does the info text become district/town; with a contract
				// it keeps the contract name.
				if(Contract_id==null){
					strOrderInfo=deliveryPlace.getDistrict()+"/"+deliveryPlace.getTown();
				}
 				
				txOrderInfo.setText(strOrderInfo);		
				tFactory=plant.getName();
				Factory.setText(tFactory);				
				Method=plant.getIncoFlag();				
				// With a contract only the EXW button is offered ("1"). Otherwise the plant's own
				// flag decides.
				if(contract==null){
					// Goes to deliveryMethodHandler, which passes the flag to
					// setDelivery_Method.
					deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
				}else {
					deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
				}
				
				MyFavorit.dismiss();
				
			}
		});
		// Cancel discards the whole selection and resets the trading type to blank.
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ClearValue();
				TradingType.setSelection(0,false);
				dialog.dismiss();
			}
		};
		
		MyFavorit=new AlertDialog.Builder(getActivity())
				.setTitle(
						getActivity().getResources().getString(R.string.sell_level01_D1_Sub_03))
				.setView(favoriteView) 			
				.setNegativeButton(R.string.bCancel, onNegativeClickListener).create();
		
		MyFavorit.show();
		
		

	}
    
	/**
	 * Asks for confirmation, then removes the favorite by delivery place and plant id. The row
	 * position is kept in FRemoveIndex so the FavoritesRemove_SUCCESS case can drop the same row.
	 */
	@Override
	public void onButtonClickListner(final int position, String deliveryPlaces, String plant_id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getResources().getString(R.string.remove_Messager_04));		
		builder.setCancelable(false);
		builder.setPositiveButton(getActivity().getResources().getString(R.string.bOK), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		        	   FRemoveIndex=position;
		        	    ContractFavoritesRemoveTask task=new ContractFavoritesRemoveTask(getActivity());
		        	   task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
		        	   task.setDelivery_id(deliveryPlaces);
		        	   task.setPlant_id(plant_id);
		        	   task.execute();
		           }});
		builder.setNegativeButton(getActivity().getResources().getString(R.string.bCancel), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
		
	}
  
	
	/**
	 * Builds the area dialog with five chained spinners. Only the first is enabled, and each
	 * level's selection enables the next and refills it through NoContract_Area_SP. The
	 * ContractArea_Prov case calls this method before filling level 0.
	 */
	protected void showNoContractDialog() {
		mInflater = LayoutInflater.from(getActivity());
	  	    
	    View areaView = mInflater.inflate(R.layout.no_contract_panel, null);
	    Spinner0=(Spinner)areaView.findViewById(R.id.spinner);
	    Spinner1=(Spinner)areaView.findViewById(R.id.spinner2);
	    Spinner2=(Spinner)areaView.findViewById(R.id.spinner3);
	    Spinner3=(Spinner)areaView.findViewById(R.id.spinner4);
	    Spinner5=(Spinner)areaView.findViewById(R.id.spinner6);	    
	    
	    Spinner1.setEnabled(false);
	    Spinner2.setEnabled(false);
	    Spinner3.setEnabled(false);
	    Spinner5.setEnabled(false);
	    
	    DialogInterface.OnClickListener onPositiveClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// OK closes only once a factory has been picked in the last spinner. It then shows
				// the factory and the order info, and chooses which delivery buttons appear.
				if(tFactory!=""){
					try {
						Factory.setText(tFactory);
						if(Contract_id==null){
							// Without a contract the info reads district/town, for example "A" and
							// "B" give "A/B".
							txOrderInfo.setText(strOrderInfo+"/"+strTown);
						}else {
							txOrderInfo.setText(strOrderInfo);
						}
						
						
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						if(contract==null){
							deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
						}else {
							deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
						}							
						field.setAccessible(true);
						// true lets the dialog close after the click, false keeps it open
						field.set(dialog, true);
						
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
	                    e.printStackTrace();
					}
					
				}else {
					try {						
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);	
						// true lets the dialog close after the click, false keeps it open
						field.set(dialog, false);							
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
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
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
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
		
		DialogInterface.OnClickListener onFavoritesClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves the current delivery place and plant as a favorite. In both outcomes the
				// dialog is kept open, so the user can still finish with OK.
				if(deliveryPlace!=null&&plant!=null){
					Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
					ContractFavoritesNewTask task=new ContractFavoritesNewTask(getActivity());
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
				}else {
					try {				
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
						Toast.makeText(getActivity(), R.string.sell_level01_D2_Message01, Toast.LENGTH_SHORT).show();	
					} catch (NoSuchFieldException e) {						
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					
				}
			}
		};

		new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.sell_level01_D1_Sub_03)).setView(areaView).setNeutralButton(R.string.bnFavorite, onFavoritesClickListener)
				.setPositiveButton(R.string.bOK, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener).show();
		
	}
	
	/**
	 * Fills one level of the area cascade: "0" province, "1" city, "2" district, "3" delivery
	 * place, "4" factory. Any other code leaves level at -1, and nothing happens. Exceptions are
	 * swallowed, so a bad payload leaves the spinners as they were.
	 */
	public void NoContract_Area_SP(String Fun,android.os.Message msg){
		int level=-1;
		try {
			switch (Fun) {
				case "0":
					level=0;
					break;
				case "1":
					level=1;
					break;
				case "2":
					level=2;
					break;
				case "3":
					level=3;
					break;
				case "4":
					level=4;
					break;
			}
			switch (level) {
				// Province list. Its last entry is selected first. Picking that entry resets and
				// disables every lower spinner; picking a real province disables all but the city
				// spinner and asks for cities with spIndex 1.
				case 0:{
						final List<Area> mList0 = (List<Area>)msg.obj;
						tFactory="";
						SpGeneraListAdapter adapter0=new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, mList0);
						adapter0.setDropDownViewResource(R.layout.custom_spiner_text_item);
						Spinner0.setAdapter(adapter0);
						final int index=mList0.size()-1;
						
						Spinner0.setSelection(index,true);
						Spinner0.setOnItemSelectedListener(new OnItemSelectedListener() {
							 @Override
					         public void onItemSelected(AdapterView<?> parent, View view,
					                 int position, long id) {
								if(index==position){
									// select_action_arrays supplies the filler entries shown in
									// the disabled lower spinners.
									ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));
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
								}else {
									Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
									province=null;
									province=mList0.get(position).getArea();
									
									ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));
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
									
									ContractGeneralAreaTask task=new ContractGeneralAreaTask(getActivity());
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
					}
				// City list, handled like the province level: the last entry resets the lower
				// spinners, and a real city asks for districts with province, city and spIndex 2.
				case 1:{
					tFactory="";
					final List<Area> mList1 = (List<Area>)msg.obj;
					SpGeneraListAdapter adapter1=new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, mList1);
					adapter1.setDropDownViewResource(R.layout.custom_spiner_text_item);
					final int index1=mList1.size()-1;
					Spinner1.setAdapter(adapter1);
					Spinner1.setSelection(index1,true);
					adapter1.notifyDataSetChanged();
					Spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							if(index1==position){
								ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));									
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
							}else {
								Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
								new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, null);
								ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));
								Spinner3.setSelected(false);
								Spinner3.setAdapter(adapter);
								Spinner3.setOnItemSelectedListener(null);
								adapter.notifyDataSetChanged();
								
								Spinner5.setSelected(false);
								Spinner5.setAdapter(adapter);
								Spinner5.setOnItemSelectedListener(null);
								adapter.notifyDataSetChanged();
								city=null;
								city=mList1.get(position).getArea();
								ContractGeneralAreaTask task=new ContractGeneralAreaTask(getActivity());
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
				}
				// District list. A real district becomes the order info text when no contract is
				// active, and the delivery places are requested with spIndex 3.
				case 2:{
					final List<Area> mList2 = (List<Area>)msg.obj;
					SpGeneraListAdapter adapter2=new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item,mList2);
					adapter2.setDropDownViewResource(R.layout.custom_spiner_text_item);
					final int index2=mList2.size()-1;
					Spinner2.setAdapter(adapter2);
					Spinner2.setSelection(index2,true);
					adapter2.notifyDataSetChanged();
					Spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							if(index2==position){
								ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));									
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
								
							}else {
								Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
								district=null;
								ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));									
								Spinner5.setSelected(false);
								Spinner5.setAdapter(adapter);
								Spinner5.setOnItemSelectedListener(null);
								Spinner3.setEnabled(true);
								Spinner5.setEnabled(false);
								adapter.notifyDataSetChanged();

								if(Contract_id==null){
									strOrderInfo=mList2.get(position).getArea();
								}
								
								district=mList2.get(position).getArea();
								ContractGeneralArea_ZoneTask task=new ContractGeneralArea_ZoneTask(getActivity());								       
								
						        task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
						        task.setProvince(province);
						        task.setCity(city);		        
						        task.setDistrict(district);
						        task.setContract_id(Contract_id);
						        task.setSpIndex(3);
								task.execute();
								tFactory="";								
								
							}	
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
							
						}
					});
					
					break;
				}
				// Delivery places arrive inside one Zone. An empty placeholder is appended to that
				// Zone's own list and selected first, so a real place must be picked on purpose.
				case 3:{
					final Zone mZone = (Zone) msg.obj;
					strTown="";
					List<Zone> mList3=new ArrayList<Zone>();
					// empty entry appended as the "nothing selected" item
					DeliverPlaces placeholder=new DeliverPlaces();
					mZone.getDeliveryPlaces().add(placeholder);
					mList3.add(mZone);
					final int index3=mList3.get(0).getDeliveryPlaces().size()-1;
					SpGeneraZoneAdapter adapter3=new SpGeneraZoneAdapter(getActivity(),R.layout.custom_spiner_text_item, mList3);
					adapter3.setDropDownViewResource(R.layout.custom_spiner_text_item);
					Spinner3.setAdapter(adapter3);
					Spinner3.setSelection(index3,true);
					adapter3.notifyDataSetChanged();
					Spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position,
								long id) {
							if(index3==position){
								ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));									
								Spinner5.setOnItemSelectedListener(null);
								Spinner5.setSelected(false);
								Spinner5.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								Spinner5.setEnabled(false);														
								
							}else {
								// A real place sets town, code, delivery place and sales area,
								// clears the plant and factory name, and requests the factories
								// that serve that place code.
								Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
								
								strTown=mList3.get(0).getDeliveryPlaces().get(position).getTown();								
								town=mList3.get(0).getDeliveryPlaces().get(position).getTown();
								deliveryPlaces_code=mList3.get(0).getDeliveryPlaces().get(position).getCode();
								deliveryPlace=null;
								salesarea=null;
								plant=null;
								salesarea=mList3.get(0).getDeliveryPlaces().get(position).getSalesarea();
								deliveryPlace=mList3.get(0).getDeliveryPlaces().get(position);
								Spinner5.setEnabled(true);
								ContractGeneralFactoryTask task=new ContractGeneralFactoryTask(getActivity());
						        task.setcustomer(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
						        task.setdeliveryPlaces(deliveryPlaces_code);
						        task.setContract_id(Contract_id);
						        task.execute();
						        tFactory="";
								
							}							
						}						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
						
					});

					break;
				}
				// Factories for the chosen place. The spinner positions index zoneQty.getPlants(),
				// so a pick sets the plant, its id, its name and its incoterm flag in Method.
				case 4:{
					final ZoneQty zoneQty = (ZoneQty) msg.obj;
					List<ZoneQty> mList = new ArrayList<ZoneQty>();
					mList.add(zoneQty);						
					GeneraFactoryListAdapter adapter5=new GeneraFactoryListAdapter(getActivity(),R.layout.custom_spiner_text_item,mList);
					adapter5.setDropDownViewResource(R.layout.custom_spiner_text_item);
					Spinner5.setAdapter(adapter5);
					adapter5.notifyDataSetChanged();
					
					Spinner5.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							plants_id=zoneQty.getPlants().get(position).getID();
							tFactory=zoneQty.getPlants().get(position).getName();	
							plant=zoneQty.getPlants().get(position);
							Method=zoneQty.getPlants().get(position).getIncoFlag();
							
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});	
					
					
					
					break;
				}					
			}	
		
		} catch (Exception e) {
			e.getMessage();
		}

	}
	
	// ShowDialog for Search
	protected void showSearchDialog() {		
		// Lets the user look up a delivery place by code. The query button runs the search, the
		// Search_QTY_SUCCESS case fills spFactory, and each factory pick calls SearchCodeFactory.
		// OK closes only once a factory name is set.
		mInflater = LayoutInflater.from(getActivity());
		final View searchView = mInflater.inflate(R.layout.ui_sell_search_code_panl, null);
		spFactory=(Spinner)searchView.findViewById(R.id.spFactory);	    
		final EditText Code=(EditText)searchView.findViewById(R.id.code);	    	    

		ImageButton imQty=(ImageButton)searchView.findViewById(R.id.imQty);
		
		imQty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank code does nothing. Otherwise the keyboard is hidden and the previous
				// place, plant and labels are cleared before the search starts.
				if(!Code.getText().toString().matches("")){
					
				    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
				    getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);  
					
					deliveryPlace=null;
					salesarea=null;
					plant=null;
					plants_id="";
					tFactory="";
					strTown="";
					Factory.setText(tFactory);
					txOrderInfo.setText("");
					Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
					ContractSearchTask task=new ContractSearchTask(getActivity());
					task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
					task.setDeliverycode(Code.getText().toString().trim());
					task.setContract_id(Contract_id);
					task.execute();				
					
				}
				
			}
		});	    
		
		DialogInterface.OnClickListener onPositiveClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				
				// matches("") is true only for an empty name, so OK stays blocked until a factory
				// from the search result is picked.
				if(!tFactory.matches("")){
					try {
						Factory.setText(tFactory);
						if(Contract_id==null){
							txOrderInfo.setText(strOrderInfo+"/"+strTown);
						}else {
							txOrderInfo.setText(strOrderInfo);
						}
						
						if(contract==null){
							deliveryMethodHandler.obtainMessage(1, Method).sendToTarget();
						}else {
							deliveryMethodHandler.obtainMessage(1, "1").sendToTarget();
						}						
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// true lets the dialog close after the click, false keeps it open
						field.set(dialog, true);								
							
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
	                    e.printStackTrace();
					}
					
				}else {
					try {
						
	            		Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
	            		field.setAccessible(true);
						// true lets the dialog close after the click, false keeps it open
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
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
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
		.setTitle( getActivity().getResources().getString(R.string.sell_level01_D1_Sub_03)).setView(searchView)
		.setPositiveButton(R.string.bOK, onPositiveClickListener)
		.setNegativeButton(R.string.bCancel, onNegativeClickListener).show();
		
	}


	/**
	 * Adopts a search result: always the first delivery place of the result and the plant at the
	 * picked spinner position. Method is set to "3" first and then replaced by the plant's flag.
	 * The result must hold at least one delivery place.
	 */
	public void SearchCodeFactory(final ZoneQty nList,int point){
		deliveryPlace=null;
		salesarea=null;
		plant=null;
		tFactory="";
		strTown="";
		plants_id="";		
		Method="3";
		deliveryPlace=nList.getDeliveryPlaces().get(0);
		salesarea=deliveryPlace.getSalesarea();
		plant=nList.getPlants().get(point);
		plants_id=plant.getID();
		tFactory=plant.getName();
		Method=plant.getIncoFlag();
		// Without a contract the info text is the district; the town is kept apart and appended
		// when OK is pressed.
		if(Contract_id==null){
			strOrderInfo=deliveryPlace.getDistrict();
		}		
		strTown=deliveryPlace.getTown();
	}
	
	/**
	 * Pop-up menu offering the three ways to choose a delivery place.
	 */
	public void PopuMenu() {

		View contentview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ui_no_contract_panl, null);

		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);

		popupMenu = new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(false);

		popupMenu.setAnimationStyle(R.style.PopupAnimation);
		  
        
        List <String> MenuList=new ArrayList<String>();
        MenuList.add(getActivity().getResources().getString(R.string.sell_level01_sub12));
        MenuList.add(getActivity().getResources().getString(R.string.sell_level01_sub13));
        MenuList.add(getActivity().getResources().getString(R.string.sell_level01_sub11));        
        
        ArrayAdapter Adapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, MenuList);
		ListView menu=(ListView) contentview.findViewById(R.id.ListMemu);
		menu.setAdapter(Adapter);
		menu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row 0 starts the area cascade at spIndex 0, row 1 opens the code search, and row
				// 2 loads the favorites. Each path carries Contract_id, so it works in both modes.
				switch (position) {
					case 0:	{
						
							Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
							ContractGeneralAreaTask taskG=new ContractGeneralAreaTask(getActivity());								
							taskG.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
							taskG.setSpIndex(0);
							taskG.setContract_id(Contract_id);
							taskG.execute();
							popupMenu.dismiss();							
							break;				
					}

					case 1:{
							showSearchDialog();						
							popupMenu.dismiss();
							break;
					}

					case 2:{							
						Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
						ContractFavoritesListTask tasks=new ContractFavoritesListTask(getActivity());							
						tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
						tasks.setContract_id(Contract_id);
						tasks.execute();
						popupMenu.dismiss();
						break;
					}
				}
				
			}
		});

		// Shown centered over the fragment's root view, so the fragment's view must exist at this
		// point.
		popupMenu.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		popupMenu.update();

	}	
	
	
	
	/**
	 * Full-screen form for one product order: quantity, vehicle plate and sales person. sBusiness
	 * is assigned here, so it must exist before Sales_SUCCESS reaches SpSalesValue;
	 * ContractProductListView opens this form before it starts the sales task.
	 */
	public void OrderPopuWindows(Order sOrder){
		
		View contentview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ui_sell_level01_sub01_fragment_layout, null);

		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);

		popupWindow = new PopupWindow(contentview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		
        TextView pTitle=(TextView)contentview.findViewById(R.id.txProduct);
        Button bBonusRules=(Button)contentview.findViewById(R.id.bBonusRule);
        sBusiness=(Spinner)contentview.findViewById(R.id.spsBusiness);
        mCar=(EditText)contentview.findViewById(R.id.eCarNo);
		final EditText mCount=(EditText)contentview.findViewById(R.id.eQty);
        
        Button bJoin=(Button)contentview.findViewById(R.id.Join);
        ImageButton bBreak=(ImageButton)contentview.findViewById(R.id.imBreak);
        ImageButton bGet=(ImageButton)contentview.findViewById(R.id.imGet);
        ImageButton bAdd=(ImageButton)contentview.findViewById(R.id.imAdd);   
    	// Plates display in capitals; the stored value is upper-cased again when an order or a
    	// plate is saved.
    	mCar.setTransformationMethod(new keyToUper.AllCapTransformationMethod());
    	
    	
        pTitle.setText(sOrder.getProduct().getName());
		// The filter allows at most one decimal digit in the quantity.
		mCount.setFilters(new InputFilter[]{ lengthfilter });
		mCount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {			
				
				try {			
		        	// Only warns while the user types: values outside the range 0 to 120 (both
		        	// ends excluded) show a toast. Empty or non-numeric text is ignored here and
		        	// is rejected later by Join.
		        	if (!(Double.parseDouble(mCount.getText().toString())<120 && Double.parseDouble(mCount.getText().toString())>0)){				
				        	mCount.setFocusable(true);
				        	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_error_messager), Toast.LENGTH_SHORT).show();
				        }
					
				} catch (Exception e) {
				}
						
				
			}
		});
		
		bBonusRules.setOnClickListener(popoWindowListener);
		bGet.setOnClickListener(popoWindowListener);
		bAdd.setOnClickListener(popoWindowListener);
		bJoin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The checks run in order: plate, a lone ".", empty quantity, then range. Each
				// failure shows a toast and stops the add.
				if(mCar.getText().toString().trim().matches("")){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_02), Toast.LENGTH_SHORT).show();						
					return;
				}
				else if(".".equals(mCount.getText().toString())){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();						
					return;
				}else if(mCount.getText().toString().matches("")){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();						
					return;
				}else{
					try {
						// Join accepts 0.1 to 120 inclusive. For example, 120 passes, while 120.5
						// and 0 fail.
						if (Double.parseDouble(mCount.getText().toString())>120 || Double.parseDouble(mCount.getText().toString())<0.1){				
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_error_messager), Toast.LENGTH_SHORT).show();
						return;
					     }			    		
					} catch (Exception e) {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();
						return;					
					}		

				}
				
				// A sales person must be chosen. Selecting the placeholder entry in SpSalesValue
				// sets sales back to null.
				if(sales!=null){
					// plates must not contain spaces
					char ch;
			        // Checks the trimmed plate for inner spaces. For example, "AB 12" is rejected,
			        // while leading or trailing spaces are cut off.
			        char []  tt=mCar.getText().toString().trim().toCharArray(); 
					for (int i = 0; i < tt.length; i++){					
					     ch = tt[i];
					     if(String.valueOf(ch).equals(" ")){									
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_car_error), Toast.LENGTH_SHORT).show();
							return;
						  }		
		    	    }				
					String Title=pTitle.getText().toString();
					String sp=sBusiness.getSelectedItem().toString();
					String Car=mCar.getText().toString().toUpperCase();
					String ipCount=mCount.getText().toString();
					shopItem item=new shopItem();
					item.setItemName(Title);
					item.setItemCode("");
					item.setBusiness(sp); 
					item.setCarPlate(Car);
					item.setQty(Double.parseDouble(ipCount));
					mLitem.add(item);
					sOrder.setSales(sales);							
					// The quantity goes into the order as an exact BigDecimal from the text, for
					// example "12.5", while the display item keeps a double.
					sOrder.setQuantity(new BigDecimal(mCount.getText().toString()));
					sOrder.setVehicle(mCar.getText().toString().toUpperCase());
					OrderList.add(sOrder);
					
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message01), Toast.LENGTH_SHORT).show();
					// Republishes the lists and plays the ball animation, which updates the badge
					// count, then closes the form.
					sHandler.obtainMessage(REFRESH_DATA,0).sendToTarget();
					popupWindow.dismiss();
				}else {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bussSelect), Toast.LENGTH_SHORT).show();
				}
					
				
				
				
			}
		});
		
		bBreak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The break button closes the form without adding an order and forgets the sales
				// person, so the next form starts without one.
				sales=null;
				popupWindow.dismiss();
				
			}
		});
	
		// The back key only closes this popup and is consumed, so it does not also run the
		// fragment's back handling.
		contentview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
				return false;

			}
		});

		popupWindow.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		popupWindow.update();
		
	}	

    
	/**
	 * Appends an empty Sales as the last row and selects it, so sales stays null until the user
	 * picks a real person. Rows before the placeholder map directly to nList.
	 */
	public void SpSalesValue(final List<Sales> nList){

		SpSalesAdapter adapter=new SpSalesAdapter(getActivity(), R.layout.custom_spiner_text_item,nList );
		adapter.add(new Sales());
		adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		sBusiness.setAdapter(adapter);
		final int index=adapter.getCount()-1;
		sBusiness.setSelection(index,false);		
		sBusiness.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// the last entry is the empty placeholder
				if(position==index){
					sales=null;
				}else {
					sales=nList.get(position);
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}


	/**
	 * Lists saved plates. Tapping a row copies it into the plate field, and each row's delete
	 * button calls back onPlateButtonClickListner.
	 */
	protected void FavoriteLicensePlateDialog(final List<String> Plate) {
			mInflater = LayoutInflater.from(getActivity());
			PlateIndex=0;
			View plateView = mInflater.inflate(R.layout.my_favorite_panl, null);
			ListView mLisV=(ListView)plateView.findViewById(R.id.favorite_List);			
			 DisplayMetrics dm = new DisplayMetrics();
		     getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		     sAdapter=new FavoritePlateViewAdapter(getActivity(),Plate,dm.widthPixels);
		     sAdapter.setPlateButtonListner(this);
			 mLisV.setAdapter(sAdapter);
			 mLisV.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					mCar.setText(Plate.get(position).toString());
					if(MyFavoritPlate.isShowing()){
						MyFavoritPlate.dismiss();
					}
				}
			});
			DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			MyFavoritPlate=new AlertDialog.Builder(getActivity())
					.setTitle(getActivity().getResources().getString(R.string.sell_level02_sub02))
					.setView(plateView)
					.setNegativeButton(R.string.bCancel, onNegativeClickListener).create();
			
			MyFavoritPlate.show();
			
		}
	
	@Override
	public void onPlateButtonClickListner(int position, String plate) {
		// Removes a saved plate. PlateIndex remembers the row so the Remove_Car_Plate_SUCCESS case
		// can drop it from sAdapter.
		Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		PlateIndex=position;
   		CarPlattRemoveTask task=new CarPlattRemoveTask(getActivity());
   		task.setPlate(plate);
   		task.execute();		 		   		
	}
	
	/**
	 * Shows the loaded products and reveals the expand button when a list arrives. Tapping a
	 * product builds an order from the current selection, opens the order form, and requests the
	 * customer's sales people.
	 */
	public void ContractProductListView(final List<ContractProductItem> productItems){
		
		if(productItems!=null){
			BnExtend.setVisibility(View.VISIBLE);
		}		
		
		
		final TccProductItemAdapter Adapter=new TccProductItemAdapter(getActivity(), productItems);
		mListView.setAdapter(Adapter);
		mListView.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in));
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					
					ContractProductItem Item= Adapter.getItem(position);
					Order nOrder=ComposeOrder(Item);
					Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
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
	
	//Get request Order Data
	public Order ComposeOrder(ContractProductItem productItem) throws ParseException{
		// Converts the Y/M/D label into yyyyMMdd; for example "Y/1/5" becomes "Y0105". Plant and
		// sales area come from the current selection, while product and item position come from
		// the tapped row.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd"); 
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		
		Order nOrder=new Order();

		nOrder.setDeliveryDate(formatter.format(sdf.parse(DateString.getText().toString())));
		
		
		nOrder.setMethod(Delivery);
		nOrder.setCustomers(mGlobal.vCustomerBase.getCustomList().get(CustomerIndex));
        nOrder.setContract(contract);
        nOrder.setDeliveryPlace(deliveryPlace);
        nOrder.setProduct(ItemProduct(productItem));
        nOrder.setPlant(plant);
        nOrder.setSalesarea(salesarea);
        nOrder.setPosnr(productItem.getPosnr());		
		return nOrder;
	}
	
	public Product ItemProduct(ContractProductItem productItem){
		// Builds a bare Product holding only the row's id, code and name.
		Product product=new Product();
		product.setId(productItem.getID());
		product.setCode(productItem.getCode());
		product.setName(productItem.getName());
		return product;
	}
	
	public Plant ItemPlant(ContractProductItem productItem){
		
		// Prefers the row's own plant and falls back to the currently selected plant when the row
		// has none.
		return productItem.getPlant()==null?plant:productItem.getPlant();
	}
	
	public Salesarea ItemSalsearae(ContractProductItem productItem){
		
		// Prefers the row's own sales area, with the same fallback to the current one.
		return productItem.getSalesare()==null?salesarea:productItem.getSalesare();
	}
	
	@Override
	public boolean handleMessage(UICommand command, android.os.Message msg) {

		// Returns true when a command is handled and false otherwise. The four plate cases use
		// break, so they fall through to false just like unknown commands.
		switch (command) {

			case ContractList_SUCCESS:{				
					List<Contract> contracts=(List<Contract>) msg.obj;			
					// The dialog is built first because ActionContractSP fills the spinner that
					// this dialog creates.
					showContractDialog();			
		    		ActionContractSP(contracts);
				    Wdialog.dismiss();			
				return true;	
				}
				
			case ContractList_FAILED:{
					Wdialog.dismiss();
						
				return true;	
				}			
				
		    case ContractFactory_SUCCESS:{	
		    		ContractFactory mFactory=(ContractFactory) msg.obj;   
		    		// Takes the first plant as the factory. An empty list clears the factory,
		    		// plant and id, and shows a toast.
		    		if(mFactory.plants.size()>0){			
			    		plants_id=mFactory.plants.get(0).getID();
			    		tFactory=mFactory.plants.get(0).getName();
			    		plant=mFactory.getplants().get(0);
		    		}else {
		    			tFactory="";
						plants_id="";
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_08), Toast.LENGTH_SHORT).show();
						plant=null;
					}
					
					Wdialog.dismiss();
					return true;
				}
			
			case ContractFactory_FAILED:{	
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_08), Toast.LENGTH_SHORT).show();
					// A factory failure also sends the trading type back to blank.
					TradingType.setSelection(0);
			    	if (Wdialog.isShowing()) {
						Wdialog.dismiss();
					}
					return true;
				}
				
			case ContractProductionItem_SUCCESS:{
				List<ContractProductItem> mList=(List<ContractProductItem>) msg.obj;
				ContractProductListView(mList);	
				Wdialog.dismiss();
				return true;
				}
			
			case ContractProductionItem_FAILED:{
				Wdialog.dismiss();
					
					
				return true;	
				}			
			
			case ContractArea_Prov:{
					// Creates the area dialog before level 0 is filled, because NoContract_Area_SP
					// writes into its spinners.
					showNoContractDialog();
					NoContract_Area_SP("0",msg);
					Wdialog.dismiss();	
					return true;
				}
			
			case ContractArea_City:{				
					NoContract_Area_SP("1",msg);
					Wdialog.dismiss();	
					return true;
				}
			
			case ContractArea_Dist:{				
					NoContract_Area_SP("2",msg);
					Wdialog.dismiss();	
					return true;
				}
				
			case ContractArea_Zone:{				
					NoContract_Area_SP("3",msg);
					Wdialog.dismiss();
					return true;
				}
			
			case ContractFactoryGeneral:{		
				NoContract_Area_SP("4",msg);
				Wdialog.dismiss();
				return true;
			}		


			case ContractArea_FAILED:{
					Wdialog.dismiss();
					return true;
				}
			
			case ContractAreaCode_FAILED:{
				Wdialog.dismiss();
				Toast.makeText(getActivity(), (String)msg.obj, Toast.LENGTH_LONG).show();
				return true;
			}
			
			case Sales_SUCCESS:{
					List<Sales> salesList=(List<Sales>)msg.obj;
					SpSalesValue(salesList);
					Wdialog.dismiss();
					return true;
					} 
				
			case FavoritesFactoryGeneral:{		
					// Closes the favorites dialog and takes the first plant as the factory. The
					// list must contain at least one plant.
					MyFavorit.dismiss();
					ContractFactory factory = (ContractFactory) msg.obj;
					plants_id=factory.getplants().get(0).getID();
					tFactory=factory.getplants().get(0).getName();
					plant=factory.getplants().get(0);
					Factory.setText(tFactory);
					Wdialog.dismiss();	
					return true;
			}
			
			
			case FavoritesNew_SUCCESS:{
					Wdialog.dismiss();
					Toast.makeText(getActivity(), R.string.sell_level01_D2_Message02, Toast.LENGTH_SHORT).show();
					return true;
			}				
				
			case FavoritesRemove_SUCCESS:{
					mAdapter.RemoveItem(FRemoveIndex) ;
					Wdialog.dismiss();
					Toast.makeText(getActivity(), R.string.sell_level01_D2_Message03, Toast.LENGTH_SHORT).show();
					return true;
			}
				
			case FavoritesList_SUCCESS:{				
					zones = (List<ZoneFavoriters>) msg.obj;				
					showMyFavoriteDialog(zones);
                    Wdialog.dismiss();										
					return true;
			} 
			
				
			case Favorites_FAILED:{
				    TradingType.setSelection(0);
				    Wdialog.dismiss();
				    Toast.makeText(getActivity(), R.string.sell_level01_D2_Message04, Toast.LENGTH_SHORT).show();
					return true;
			}
				
			case Approve_Timeout:{							
					Wdialog.dismiss();
					ClearApprove();
				  return true;
			}
				
			case Search_QTY_SUCCESS:{
					
					// Fills the search dialog's factory spinner; each pick calls SearchCodeFactory
					// with the result and the picked position.
					final ZoneQty QtyData = (ZoneQty) msg.obj;
					GeneraSearchFactoryListAdapter adapter5=new GeneraSearchFactoryListAdapter(getActivity(),R.layout.custom_spiner_text_item,QtyData.getPlants());
					adapter5.setDropDownViewResource(R.layout.custom_spiner_text_item);
					spFactory.setAdapter(adapter5);
					adapter5.notifyDataSetChanged();
					
					spFactory.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
	
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							
							SearchCodeFactory(QtyData,position);
							
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

					Wdialog.dismiss();
					return true;
			}	
			
			case Net_Status_FAILED:{
				    if (Wdialog.isShowing()) {Wdialog.dismiss();}				    
					return true;
			}			
			
			case Get_Car_Plate_SUCCESS:{
				List<String> CarPlate  =(List<String>) msg.obj;
			    if (Wdialog.isShowing()) {Wdialog.dismiss();}
			    FavoriteLicensePlateDialog(CarPlate);		  			  
			    break;
			}
				
			case New_Car_Plate_SUCCESS:{			
			    if (Wdialog.isShowing()) {Wdialog.dismiss();}
			    Toast.makeText(getActivity(), R.string.new_car_plate, Toast.LENGTH_SHORT).show();
			    break;
			}
			
			case Remove_Car_Plate_SUCCESS:{			
				if (Wdialog.isShowing()) {Wdialog.dismiss();}
				sAdapter.RemoveItem(PlateIndex);
			    Toast.makeText(getActivity(), R.string.remove_plate, Toast.LENGTH_SHORT).show();
			    break;
			}
				
			case Car_Plate_NotData:{				
			    if (Wdialog.isShowing()) {Wdialog.dismiss();}
			    Toast.makeText(getActivity(), R.string.No_Data, Toast.LENGTH_SHORT).show();				  
			   break;
			}
				
			case DATAERR:{				
			    if (Wdialog.isShowing()) {Wdialog.dismiss();}
				// The task supplies the error text itself as msg.obj.
				String ErrMsg=(String)msg.obj;
				Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();					
			return true;
			}			
			  
		}//----end switch
		return false;

	}
	

	@Override
	public boolean onBackPressed() {
		// Runs the base back handling, then returns what BackPressImpl decides for this fragment.
		super.onBackPressed();		
		return new BackPressImpl(this).onBackPressed();
	}
	
	//Reset Variable
	public void ClearValue(){
		// Resets every selection field and its labels, empties the product list, unchecks both
		// delivery buttons and hides the expand button. Orders, the customer, the date and
		// Delivery are left unchanged.
		deliveryPlace=null;
		contract=null;
		product=null;
		sales=null;
		salesarea=null;
		plant=null;
		tFactory="";
		strOrderInfo="";
		strTown="";
		plants_id="";
		Contract_id=null;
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
     * Allows at most one digit after the decimal point. It checks only text put after the dot.
     * With "12.3" present, typing "4" at its end gives diff = (1 - 0 + 1) - 1 = 1, so the
     * inserted text is cut to nothing; typed before the dot or over the "3", it is kept. "12."
     * splits into one part only and still accepts the digit.
     */
    final InputFilter lengthfilter = new  InputFilter() {  
    	final int DECIMAL_DIGITS=1;
        @Override  
        public CharSequence filter(CharSequence source, int start, int end,  
                Spanned dest, int dstart, int dend) {  
            CharSequence sequence = null;

            // Returning null keeps the edit as typed. Deletions arrive with an empty source and
            // are never cut.
            if(!"".equals(source.toString())){

    	        String[] splitArray = dest.toString().split("\\."); //must \\. can't .
    		    if (splitArray.length > 1 && dstart > splitArray[0].length()) {
    		        String dotValue = splitArray[1];
    		        int diff = (dotValue.length() - (dend - dstart) + (end - start)) - DECIMAL_DIGITS;
    		            if (diff > 0) {
    		                sequence = source.subSequence(start, Math.max(start, end - diff));
    		            }
    		        }
            }

            return sequence;  
        }  
    };
    
    View.OnClickListener popoWindowListener =new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				
				// Opens the bonus-rules link from string resources.
				case R.id.bBonusRule:{						
							
							openWebBrowser(getActivity().getResources().getString(R.string.BonusRules_Link), "N");							
							break;
				}					

				// Loads the saved plates; the Get_Car_Plate_SUCCESS case then shows
				// FavoriteLicensePlateDialog.
				case R.id.imGet:{	
							Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
							CarPlateListTask task=new CarPlateListTask(getActivity());
							task.execute();
							break;
				}			
				
				case R.id.imAdd:{	
							// Saves the typed plate as a favorite after the same empty and
							// inner-space checks that Join uses, stored in capitals.
							if(mCar.getText().toString().trim().matches("")){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_02), Toast.LENGTH_SHORT).show();	
								return;
							}else {
							char ch;
					        char []  tt=mCar.getText().toString().trim().toCharArray(); 
							for (int i = 0; i < tt.length; i++){					
							     ch = tt[i];
							     if(String.valueOf(ch).equals(" ")){									
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_car_error), Toast.LENGTH_SHORT).show();
									return;
								  }		
			    	        }
							Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
							CarPlateNewTask tasks=new CarPlateNewTask(getActivity());
							tasks.setPlate(mCar.getText().toString().trim().toUpperCase());//Upper
							tasks.execute();							
							
							}

							break;
				}			
				
				
			}			
		}
	};
	
	/**
	 * Receives the incoterm flag as msg.obj and applies it through setDelivery_Method on the
	 * handler's thread. The flag must not be null, since toString is called on it.
	 */
	Handler deliveryMethodHandler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setDelivery_Method(msg.obj.toString());
		}
	};	

	
	
    /**
     * Runs the two trading-type flows. Position 0 shows both delivery buttons. Any other position
     * clears the selection first; then position 1 opens PopuMenu directly, and position 2 loads
     * the customer's contracts, which the ContractList_SUCCESS case shows.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener { 
        @Override 
        public boolean onTouch(View v, MotionEvent event) { 
        	TradingType.setSelection(0,false);
            return false; 
        } 
        @Override  
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { 
        	if(position==0){
        		transaction01.setVisibility(View.VISIBLE);
   				transaction02.setVisibility(View.VISIBLE);
        	}else {
        		ClearValue();
    			mListView.setAdapter(null);
        		switch (position) {
					case 1: {
							
							PopuMenu();
							
							break;
					}
						
					case 2: {				
	   								Wdialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
	   								ContractListTask task=new ContractListTask(getActivity());
	   								task.setContract_Id(
											mGlobal.vCustomerBase.getCustomList().get(CustomerIndex).getID());
	   								task.execute();   								
							break;
					}

        		}
        	}
        } 
        @Override 
        public void onNothingSelected(AdapterView<?> parent) {} 
     }

}

/*
 * Shows one customer's past orders for a chosen month, grouped by delivery date in a list whose
 * groups stay expanded. onCreateView sets the month label to the current month and wires the
 * customer spinner. A spinner selection or a month pick shows a progress dialog, empties the list
 * and runs OldOrderListTask with the selected customer's ID and the month as yyyyMM. Results
 * arrive in handleMessage. On success, AnalyzeData groups the orders into eList, getListData turns
 * them into entities, initExpandListView binds them, and the progress dialog is closed. The label
 * text sechDate, spIndex, Wdialog and the childs/orders lists are the state these steps share.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpCustomerAdapter;
import com.mellerix.tccstore.activity.adapter.StatusExpandAdapter;
import com.mellerix.tccstore.activity.base.MonPickerDialog;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.activity.data.ChildStatusEntity;
import com.mellerix.tccstore.activity.data.GroupStatusEntity;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Customer;
import com.mellerix.tccstore.task.LoadData.HistoryOrder;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.OldOrderListTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ui_accout_transactionFragment extends RootFragment {
	private ExpandableListView expandlistView;

	private StatusExpandAdapter statusAdapter;
	private String mTitle;
	private TextView tDtitle;
	private ImageButton imDate;
	private TextView sechDate;
	private String customerCode;
	/**
	 * Holds the selected customer's position in the global customer list; the month picker reuses
	 * it so a new month is queried for the same customer.
	 */
	private String[] mGroup = null;
	private String[][] ItemFun = null;
	private Spinner CSpinner = null;
	private DatePickerDialog mDialog = null;
	private ProgressDialog Wdialog;
	public GlobalVar mGlobal;
	private Calendar calendar;
	/**
	 * Calendar month index, zero-based, so it is shifted by one wherever it is shown.
	 */
	private int mYear;
	private int mMonth;
	ExpandList eList;
	List<GroupStatusEntity> groupList;
	/**
	 * Per-group child rows, built by AnalyzeData and kept at the same index as the group names;
	 * handleMessage clears it before every rebuild because AnalyzeData only appends.
	 */
	List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();

	// 訂單編號
	List<OrderID> orders = new ArrayList<OrderID>();
	private int spIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The title comes from the fragment arguments under "sTitle" and is shown by initView.
		mTitle = bundle.getString("sTitle");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_details_layout, container,
				false);
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		// Takes the code of the first customer in the global list, so that list must hold at least
		// one customer before this view is created.
		customerCode = mGlobal.vCustomerBase.getCustomList().get(0).getCode();
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		initView(view);
		// Runs after initView because it needs CSpinner to be bound.
		CustomerOder();

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.expandlistView = null;
	}

	public void initView(View v) {
		expandlistView = (ExpandableListView) v.findViewById(R.id.expandlist);
		tDtitle = (TextView) v.findViewById(R.id.txDtitle);
		imDate = (ImageButton) v.findViewById(R.id.imDate);
		tDtitle.setText(mTitle);
		sechDate = (TextView) v.findViewById(R.id.sechdate);
		CSpinner = (Spinner) v.findViewById(R.id.spCustomer);

		// For Calendar month 2 this gives "Y-3" without zero padding; strToDate with "yyyy-MM"
		// still parses it back to the same month.
		sechDate.setText(setDateFormat(mYear, mMonth));
		imDate.setOnClickListener(DateSelect);
	}

	View.OnClickListener DateSelect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMonPicker();
		}
	};

	public void showMonPicker() {
		final Calendar monthCalendar = Calendar.getInstance();

		// The label is the source of the month; parsing "yyyy-MM" yields the first day of that
		// month, or the current time if parsing fails.
		monthCalendar.setTime(strToDate("yyyy-MM", sechDate.getText()
				.toString()));

		new MonPickerDialog(getActivity(),

		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view,
					int year, int monthOfYear,
					int dayOfMonth) {
				monthCalendar.set(Calendar.YEAR, year);
				monthCalendar.set(Calendar.MONTH, monthOfYear);
				// This writes the month zero-padded, for example month index 2 becomes "-03",
				// while setDateFormat writes "-3"; both forms parse back the same.
				sechDate.setText(clanderTodatetime(monthCalendar, "yyyy-MM"));
				// A new query starts only when no progress dialog is showing, so a pick made
				// during a load changes the label but fetches nothing.
				if (!Wdialog.isShowing()) {
					Wdialog = ProgressDialog.show(
							getActivity(),
							"",
							getActivity().getResources().getString(
									R.string.D_Messager), true);
					// The list is emptied before the request so old rows are not shown for the new
					// month.
					statusAdapter = null;
					expandlistView.setAdapter(statusAdapter);
					OldOrderListTask task = new OldOrderListTask(getActivity());
					task.set_CustomerID(mGlobal.vCustomerBase.getCustomList()
							.get(spIndex).getID());
					// Converts the "yyyy-MM" label into the "yyyyMM" form the task expects, e.g.
					// "Y-03" becomes "Y03".
					task.set_Date(dateToStr(
							"yyyyMM",
							strToDate("yyyy-MM", sechDate.getText().toString())));
					task.execute();
				}
			}
		}
		// 传入年份
		, monthCalendar.get(Calendar.YEAR)
		// 传入月份
		, monthCalendar.get(Calendar.MONTH)
		// 传入天数
		, monthCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Parses with the given pattern; on a parse error it logs and returns the current time instead
	 * of null, so callers always get a Date.
	 */
	public static Date strToDate(String style, String date) {
		Date mDate = null;

		SimpleDateFormat formatter = new SimpleDateFormat(style);

		try {

			mDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			mDate = new Date();
		}

		return mDate;
	}

	public static String dateToStr(String style, Date date) {

		SimpleDateFormat formatter = new SimpleDateFormat(style);

		return formatter.format(date);
	}

	public static String clanderTodatetime(Calendar c, String style) {

		SimpleDateFormat formatter = new SimpleDateFormat(style);

		return formatter.format(c.getTime());
	}

	/**
	 * Builds the label from year and zero-based month, adding one to the month and no padding.
	 */
	private String setDateFormat(int mYear, int mMonth) {
		return String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1);
	}

	private String getDateFormat(int mYear, int mMonth) {

		// Same as setDateFormat but zero-padded and without a dash, so month index 0 gives "Y01".
		return String.valueOf(mYear) + String.format("%02d", mMonth + 1);
	}

	//客戶清單
	public void CustomerOder() {
		// Binds the global customers to the spinner; Android normally reports an initial selection
		// once the spinner is laid out, which runs the first query.
		SpCustomerAdapter 	spCustomerAdapter  = new SpCustomerAdapter(getActivity(),
				R.layout.custom_spiner_text_item, mGlobal.vCustomerBase.customers);
		spCustomerAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		CSpinner.setAdapter(spCustomerAdapter);
		CSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				
				Wdialog = ProgressDialog.show(
						getActivity(),
						"",
						getActivity().getResources().getString(
								R.string.D_Messager), true);
				statusAdapter = null;
				expandlistView.setAdapter(statusAdapter);
				// Stored so a later month pick queries the same customer.
				spIndex = index;
				OldOrderListTask task = new OldOrderListTask(getActivity());
				task.set_CustomerID(mGlobal.vCustomerBase.getCustomList()
						.get(index).getID());
				task.set_Date(dateToStr("yyyyMM",
						strToDate("yyyy-MM", sechDate.getText().toString())));
				task.execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	private void initExpandListView() {

		statusAdapter = new StatusExpandAdapter(getActivity(), getListData());

		expandlistView.setAdapter(statusAdapter);

		expandlistView.setGroupIndicator(null); // 去掉組合的指標
		// Called right after a new adapter is set, when every group is collapsed, so the visible
		// count equals the number of groups.
		int groupCount = expandlistView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandlistView.expandGroup(i);
		}
		// 攔截父項目點擊，讓群組保持展開
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups cannot be collapsed.
				return true;
			}
		});

		// 子item點擊顯示明細
		expandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				ChildStatusEntity child;

				child = statusAdapter.getChild(
						groupPosition, childPosition);
				showNoteDialog(child);
				// Returning false leaves the click to the list's default handling after the dialog
				// opens.
				return false;
			}
		});

	}

	private List<GroupStatusEntity> getListData() {
		// Rebuilds groupList from eList; the groups and child lists are read by the same index i,
		// so both lists must have the same length.
		groupList = new ArrayList<GroupStatusEntity>();
		int j;

		for (int i = 0; eList.getGroupArray().size() > i; i++) {
			GroupStatusEntity groupStatusEntity = new GroupStatusEntity();
			groupStatusEntity.setGroupName(eList.getGroupArray().get(i)); // 設置父項目名稱

			List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();

			for (j = 0; eList.getchildArray().get(i).size() > j; j++) {
				ChildStatusEntity childStatusEntity = new ChildStatusEntity();
				// The "sub" text becomes the completion time field, which showNoteDialog uses as
				// the dialog title.
				childStatusEntity.setCompleteTime(eList.getchildArray().get(i)
						.get(j).get("sub").toString());
				childStatusEntity.setCont(eList.getchildArray().get(i).get(j)
						.get("cont").toString());
				childStatusEntity.setVehicle(eList.getchildArray().get(i)
						.get(j).get("vehicle").toString());
				childStatusEntity.setPlantName(eList.getchildArray().get(i)
						.get(j).get("PlantName").toString());
				childStatusEntity.setDeliveryName(eList.getchildArray()
						.get(i).get(j).get("DeliveryName").toString());
				childStatusEntity.setSalesName(eList.getchildArray().get(i)
						.get(j).get("SalesName").toString());
				childStatusEntity.setMethod(eList.getchildArray().get(i).get(j)
						.get("method").toString());

				// Every row built here is marked finished.
				childStatusEntity.setIsfinished(true);
				childList.add(childStatusEntity); // 往內部小的list裡存入資料
			}
			groupStatusEntity.setChildList(childList);
			groupList.add(groupStatusEntity);
		}
		return groupList;

	}

	//依出貨日期將訂單分組
	public void AnalyzeData(List<HistoryOrder> Lists) {
		// Groups consecutive orders that share a delivery date. A group's rows and order numbers
		// are stored only when the next date starts or after the loop. Example: dates A, A, B open
		// group A, add the second A to it, then store A's two rows and open B. Group then has two
		// entries and childs one, so the final check stores B's row.
		eList = new ExpandList();
		List<String> Group = new ArrayList<String>();

		List<Map<String, String>> child = null;

		List<String> orderNo = null;
		HistoryOrder tmp = null;
		Map<String, String> maps = null;

		for (Iterator<HistoryOrder> iterator = Lists.iterator(); iterator
				.hasNext();) {

			tmp = iterator.next();

			if (Group.size() > 0) {
				// Only the newest group is compared, so equal dates that are not adjacent start a
				// second group with the same name; the formatted date is used as a pattern, whose
				// digits and slashes match only themselves.
				if (Group.get(Group.size() - 1).matches(
						DateFormatString(tmp.getDeliveryDate()))) {
					maps = new HashMap<String, String>();
					maps.put("sub", getActivity().getResources().getString(R.string.stanNo)
							+ tmp.getSapOrdernum() + "-"
							+ tmp.getProductName());
					maps.put("cont",
							tmp.getQuantity()
									+ getActivity().getResources().getString(
											R.string.Unit01));
					maps.put("vehicle", tmp.getVehicle());

					maps.put("PlantName", tmp.getPlantName());
					maps.put("SalesName", tmp.getSalesName());
					maps.put("DeliveryName", tmp.getDeliveryName());
					maps.put("method", tmp.getMethod());

					child.add(maps);

					orderNo.add(tmp.getSapOrdernum());

				} else {

					// Closes the previous group: its rows and order numbers are stored before new
					// lists replace them.
					childs.add(child);
					OrderID OrderNo = new OrderID();

					OrderNo.setOrderID(orderNo);
					orders.add(OrderNo);

					Group.add(DateFormatString(tmp.getDeliveryDate()));
					child = new ArrayList<Map<String, String>>();
					orderNo = new ArrayList<String>();
					maps = new HashMap<String, String>();
					maps.put("sub", getActivity().getResources().getString(R.string.stanNo)
							+ tmp.getSapOrdernum() + "-"
							+ tmp.getProductName());
					maps.put("cont",
							tmp.getQuantity()
									+ getActivity().getResources().getString(
											R.string.Unit01));
					maps.put("vehicle", tmp.getVehicle());
					maps.put("PlantName", tmp.getPlantName());
					maps.put("SalesName", tmp.getSalesName());
					maps.put("DeliveryName", tmp.getDeliveryName());
					maps.put("method", tmp.getMethod());
					child.add(maps);

					orderNo.add(tmp.getSapOrdernum().toString());

				}

			} else { // group==0

				// The first order opens the first group; nothing is stored yet because the group
				// may still grow.
				child = new ArrayList<Map<String, String>>();
				orderNo = new ArrayList<String>();
				Group.add(DateFormatString(tmp.getDeliveryDate()));

				orderNo.add(tmp.getSapOrdernum().toString());
				maps = new HashMap<String, String>();

				maps.put("sub", getActivity().getResources().getString(R.string.stanNo) + tmp.getSapOrdernum()
						+ "-" + tmp.getProductName());
				maps.put("cont",
						tmp.getQuantity()
								+ getActivity().getResources().getString(
										R.string.Unit01));
				maps.put("vehicle", tmp.getVehicle());
				maps.put("PlantName", tmp.getPlantName());
				maps.put("SalesName", tmp.getSalesName());
				maps.put("DeliveryName", tmp.getDeliveryName());
				maps.put("method", tmp.getMethod());
				child.add(maps);

			}

		}

		// Stores the last open group; with an empty input Group stays empty and nothing is added,
		// so the list shows no groups.
		if (Group.size() > childs.size()) {
			childs.add(child);
			OrderID OrderNo = new OrderID();

			OrderNo.setOrderID(orderNo);
			orders.add(OrderNo);

		}
		eList.setGroupArray(Group);
		eList.setchildArray(childs);
	}

	/**
	 * Converts a timestamp such as "yyyy-MM-ddTHH:mm:ss.SSS" plus a zone offset into "yyyy/MM/dd",
	 * returning "" when it cannot be parsed.
	 */
	public String DateString(String DateTimes) {
		String DateTime = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat sdFormatter = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");

			sdFormatter.parse(DateTimes);
			DateTime = format.format(sdFormatter.parse(DateTimes));

		} catch (ParseException e) {
			e.printStackTrace();
			DateTime = "";
		}
		return DateTime;
	}

	/**
	 * Turns an eight-digit yyyyMMdd delivery date into yyyy/MM/dd for the group name, or "" when
	 * it cannot be parsed.
	 */
	public String DateFormatString(String DateTimes) {
		String DateTime = "";

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMdd");
			sdFormatter.parse(DateTimes);
			DateTime = format.format(sdFormatter.parse(DateTimes));

		} catch (ParseException e) {
			e.printStackTrace();
			DateTime = "";
		}
		return DateTime;
	}

	// 訂單明細對話框
	protected void showNoteDialog(final ChildStatusEntity child) {
		// Fills a detail panel from the clicked row: delivery name, salesperson, plant, method,
		// vehicle and quantity with unit.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.order_details_panl, null);

		final TextView tAddr = (TextView) view.findViewById(R.id.txAddr);
		final TextView tSalse = (TextView) view.findViewById(R.id.txSales);
		final TextView tFac = (TextView) view.findViewById(R.id.txFactory);
		final TextView tOut = (TextView) view.findViewById(R.id.txOut);
		final TextView Car = (TextView) view.findViewById(R.id.txCar);
		final TextView Count = (TextView) view.findViewById(R.id.txCount);

		tAddr.setText(child.getDeliveryName());
		tSalse.setText(child.getSalesName());
		tFac.setText(child.getPlantName());
		tOut.setText(child.getMethod());
		Car.setText(child.getVehicle());
		Count.setText(child.getCont());

		// The button needs no action of its own; the dialog closes when it is pressed.
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		new AlertDialog.Builder(getActivity())
				.setTitle(child.getCompleteTime()).setView(view)
				.setPositiveButton(R.string.bExit, onPositiveClickListener)
				.show();
	}

	/**
	 * Pairs the group names with their child row lists, matched by index.
	 */
	public class ExpandList {
		private List<String> GroupArray = null;

		private List<List<Map<String, String>>> childTimeArray = null;

		public List<String> getGroupArray() {
			return GroupArray;
		}

		public List<List<Map<String, String>>> getchildArray() {
			return childTimeArray;
		}

		public void setGroupArray(List<String> group) {
			GroupArray = group;
		}

		public void setchildArray(List<List<Map<String, String>>> child) {
			this.childTimeArray = child;
		}

	}

	/**
	 * Wraps the order numbers that belong to one delivery-date group, kept in orders in the same
	 * order as childs.
	 */
	public class OrderID {
		private List<String> OrderID = null;

		public void setOrderID(List<String> Oder) {

			OrderID = Oder;

		}

		public List<String> getOrder() {

			return OrderID;
		}

	}

	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		boolean _bIsHandled = true;
		switch (command) {

		case HistoryOrder_SUCCESS:

			// Drops the previous results first, since AnalyzeData appends to childs and orders and
			// would otherwise add the new groups after the old ones.
			statusAdapter = null;
			expandlistView.setAdapter(statusAdapter);
			eList = null;
			groupList = null;
			childs.clear();
			orders.clear();

			@SuppressWarnings("unchecked")
			List<HistoryOrder> mList = (List<HistoryOrder>) msg.obj;

			AnalyzeData(mList);

			initExpandListView();
			// The progress dialog opened by the spinner or month handler is closed only after the
			// list has been built.
			Wdialog.dismiss();

			break;
		case HistoryOrder_FAILED:
			// On failure the list stays empty and a short no-data message is shown.
			statusAdapter = null;
			expandlistView.setAdapter(statusAdapter);
			Wdialog.dismiss();
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(R.string.No_Data),
					Toast.LENGTH_SHORT).show();
			break;
		case Approve_Timeout:
			Wdialog.dismiss();
			ClearApprove();
			break;
		case Net_Status_FAILED:
			// These cases check isShowing first because the dialog may already be closed.
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(R.string.NET_ERROR),
					Toast.LENGTH_SHORT).show();
			break;
		case DATAERR:
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			// For this command the message object carries the error text to show.
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			break;

		default:
			_bIsHandled = false;
			break;
		}
		return _bIsHandled;
	}

}

/*
 * Shows the account's bonus-point history as an expandable list grouped by day. initView shows a
 * progress dialog and starts AccoutBonusTask. When handleMessage gets AccountBonus_SUCCESS with a
 * list of Reward records, AnalyzeData turns them into parallel lists of day labels and per-day
 * line texts kept in eList. getListData wraps those lists in group and child entities, and
 * initExpandListView binds them with every group expanded and group taps consumed. The failure,
 * timeout, network and data-error commands each close the dialog, and most of them also show a
 * toast.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.StatusExpandAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.activity.data.ChildStatusEntity;
import com.mellerix.tccstore.activity.data.GroupStatusEntity;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Reward;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.AccoutBonusTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 會員資訊 紅利詳情
 * 
 */
public class ui_accout_bonus_detailFragment extends RootFragment {

	private ProgressDialog Wdialog;
	private Calendar calendar;
	public GlobalVar mGlobal;
	private String mTitle;
	private ExpandableListView expandlistView;
	private String[] mGroup = null;
	private String[][] ItemFun = null;
	private TextView tDtitle;
	private StatusExpandAdapter statusAdapter;
	List<String[]> childs = new ArrayList<String[]>();
	ExpandList eList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title comes from the "sTitle" argument. It is read here, before the view exists, so
		// initView can put it in the header.
		mTitle = getArguments().getString("sTitle");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_bonus_or_golds_details_layout,
				container, false);
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		expandlistView = null;
	}

	public void initView(View v) {

		expandlistView = (ExpandableListView) v.findViewById(R.id.expandlist);
		tDtitle = (TextView) v.findViewById(R.id.txDtitle);
		tDtitle.setText(mTitle);
		// The load starts every time the view is built. The dialog stays up until handleMessage
		// receives one of its result commands.
		Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
				.getResources().getString(R.string.D_Messager), true);
		AccoutBonusTask Accountload = new AccoutBonusTask(getActivity());
		Accountload.execute();
	}

	private void initExpandListView() {
		statusAdapter = new StatusExpandAdapter(getActivity(), getListData());
		expandlistView.setAdapter(statusAdapter);

		// With no group indicator, all groups expanded and group taps swallowed, the list reads as
		// a fixed outline of days and their entries.
		expandlistView.setGroupIndicator(null);
		expandlistView.setSelection(0);

		// Read once, before any expansion, while every group is still collapsed, so the count
		// equals the number of groups. Each expandGroup call adds rows but does not change the
		// loop bound.
		int groupCount = expandlistView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandlistView.expandGroup(i);
		}
		// 開啟群組單一點選
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap, so a day group can never be collapsed.
				return true;
			}
		});
	}

	// 获取组view的list数据
	private List<GroupStatusEntity> getListData() {
		List<GroupStatusEntity> groupList = new ArrayList<GroupStatusEntity>();
		// This needs AnalyzeData to have run first. Day label i pairs with child array i, and both
		// lists have the same length.
		for (int i = 0; i < eList.getGroupArray().size(); i++) {
			GroupStatusEntity groupStatusEntity = new GroupStatusEntity();
			groupStatusEntity.setGroupName(eList.getGroupArray().get(i));

			List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();
			for (int j = 0; j < eList.getchildArray().get(i).length; j++) {
				ChildStatusEntity childStatusEntity = new ChildStatusEntity();
				childStatusEntity.setCompleteTime(eList.getchildArray().get(i)[j]);
				// Every entry is marked finished; no record is treated differently.
				childStatusEntity.setIsfinished(true);
				childList.add(childStatusEntity);
			}
			groupStatusEntity.setChildList(childList);
			groupList.add(groupStatusEntity);
		}
		return groupList;
	}
    
	/**
	 * Holds the two parallel lists built by AnalyzeData. The label at index i owns the array of
	 * line texts at index i.
	 */
	public class ExpandList {
		private List<String> GroupArray = null;
		private List<String[]> childTimeArray = null;
		
		public List<String> getGroupArray() {
			return GroupArray;
		}
		public List<String[]> getchildArray() {
			return childTimeArray;
		}
		public void setGroupArray(List<String> groupArray) {
			GroupArray = groupArray;
		}
		public void setchildArray(List<String[]> childArray) {
			childTimeArray = childArray;
		}
		
	}
	/**
	 * Groups consecutive records by formatted day, so a day that appears again after another day
	 * becomes a new group. Records with days A, A, B, A give groups [A, B, A] and arrays [[a1,
	 * a2], [b1], [a3]]. Each line joins the event detail, a fixed bonus label and the point count.
	 */
	public void AnalyzeData(List<Reward> Lists) {
		eList = new ExpandList();
		childs = new ArrayList<String[]>();
		List<String> Group = new ArrayList<String>();

		List<String> child = null;

		for (Reward mReward : Lists) {
			if (Group.size() > 0) {
				if (Group.get(Group.size() - 1).equals(DateString(mReward.getEventTime()))) {
					child.add(mReward.getEventDetail() + "-紅利" + mReward.getPoints() + "點");
				} else {
					// When the day changes, the lines of the previous day are closed into an array
					// before a new list starts. Inside the loop, childs therefore stays one entry
					// behind Group.
					childs.add(child.toArray(new String[child.size()]));
					child = new ArrayList<String>();
					Group.add(DateString(mReward.getEventTime()));
					child.add(mReward.getEventDetail() + "-紅利" + mReward.getPoints() + "點");
				}
			} else {
				child = new ArrayList<String>();
				Group.add(DateString(mReward.getEventTime()));
				child.add(mReward.getEventDetail() + "-紅利" + mReward.getPoints() + "點");
			}
		}
		// Closes the last day's lines. For an empty input both sizes are zero, so nothing is added
		// and child, which is still null, is never used.
		if(Group.size() > childs.size())
		childs.add(child.toArray(new String[child.size()]));
		eList.setGroupArray(Group);
		eList.setchildArray(childs);
	}

	public String DateString(String DateTimes) {
		String backDate = "";
		SimpleDateFormat formatter;
		try {
			formatter = new SimpleDateFormat("yyyy/MM/dd");

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			sdf.parse(DateTimes);
			backDate = formatter.format(sdf.parse(DateTimes));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return backDate;
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		switch (command) {
		
		case AccountBonus_SUCCESS:
			// The unchecked cast assumes the success message carries a List of Reward records.
			List<Reward> mList = (List<Reward>) msg.obj;
			AnalyzeData(mList);
			// This must run after AnalyzeData, because getListData reads eList.
			initExpandListView();
			Wdialog.dismiss();
			return true;
		case AccountBonus_FAILED:
			// Removing the adapter keeps an earlier result from staying on screen next to the
			// no-data toast.
			statusAdapter = null;
			expandlistView.setAdapter(statusAdapter);
			Wdialog.dismiss();
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.No_Data),
					Toast.LENGTH_SHORT).show();
			return true;
		case Approve_Timeout:
			Wdialog.dismiss();
			ClearApprove();
			return true;
		case Net_Status_FAILED:
			if (Wdialog.isShowing())
				Wdialog.dismiss();
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.NET_ERROR),
					Toast.LENGTH_SHORT).show();
			return true;
		case DATAERR:
			if (Wdialog.isShowing())
				Wdialog.dismiss();
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(),
					ErrMsg,
					Toast.LENGTH_SHORT).show();
			return true;
		default:
			break;
		}
		// Commands not handled above return false.
		return false;
	}
}

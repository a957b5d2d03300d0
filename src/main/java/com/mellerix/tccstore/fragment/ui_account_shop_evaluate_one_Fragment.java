/*
 * Fragment where the user picks a province, city and district in a dialog and then opens one
 * partner from the resulting list. Each step shows a progress dialog, starts a background task,
 * and handles the result in handleMessage by UICommand. The province list opens the area dialog, a
 * chosen province loads cities, a chosen city loads districts, and OK loads partners; a partner
 * click swaps in the second fragment. The fields dialogs and txProvince, txCity and txArea are
 * shared by these callbacks, and result cases dismiss whichever progress dialog was assigned last.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraListAdapter;
import com.mellerix.tccstore.activity.adapter.General_fit_shopListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.AllAreaShopTask;
import com.mellerix.tccstore.task.function.GeneralPartnerListTask;

import java.util.List;

public class ui_account_shop_evaluate_one_Fragment extends RootFragment implements View.OnClickListener{

	private TextView Addr;
	private ListView mLiview;
	public ProgressDialog dialogs;
	/**
	 * Current picks from the three spinners; an empty string means no choice at that level, and
	 * SyncPartner sends it as is.
	 */
	String txProvince, txCity, txArea;
	Spinner Province, City, Area;
	public ImageView imSpner;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.ui_account_shop_evaluate_one_layout, container, false);
		initView(view);
		// The first province load starts on creation; its General_Area_Prov result opens the area
		// dialog, so the dialog appears without a tap.
		dialogs = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		AllAreaShopTask task = new AllAreaShopTask(this.getActivity());
		task.setIndex("0");
		task.execute();
		
		return view;
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		mLiview.setAdapter(null);
		// the area dialog may never have been shown
		if (Province != null) {
			Province.setAdapter(null);
		}
		mLiview=null;
		Province=null;
	}
	
	public void initView(View v){
		mLiview = (ListView) v.findViewById(R.id.fitlistView2);
		Addr = (TextView) v.findViewById(R.id.txArea);
		imSpner = (ImageView) v.findViewById(R.id.imSpner);
		Addr.setOnClickListener(this);
		imSpner.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txArea:
		case R.id.imSpner:
			// Tapping the area text or its icon repeats the same province load, so each tap builds
			// a fresh dialog with new spinners.
			dialogs = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
			AllAreaShopTask task = new AllAreaShopTask(this.getActivity());
			task.setIndex("0");
			task.execute();
			break;
		}
	}
	
	public void ShowPartner(List<Partners> pList) {
		General_fit_shopListAdapter adapter = new General_fit_shopListAdapter(getActivity(),pList);
		mLiview.setAdapter(adapter);
		mLiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's Partners id is handed to the next fragment under the bundle
				// key shopId.
				String shopId = ((Partners) parent.getAdapter().getItem(position)).getId();
				ui_account_shop_evaluate_two_Fragment Fragment= new ui_account_shop_evaluate_two_Fragment();//建立要切換的fragment
				Bundle bundle = new Bundle();
		        bundle.putString("shopId", shopId);
				Fragment.setArguments(bundle); 
				changFragment(Fragment);
			}
		});
	}
	
	protected void showAreaDialog() {
		txProvince = "";
		txCity = "";
		txArea = "";
		// Each call inflates new spinners and resets the three picks, so choices from an earlier
		// dialog do not carry over; AddressShow fills the spinners afterwards.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.address_panl, null);
		Province = (Spinner) v.findViewById(R.id.spProvince);
		City = (Spinner) v.findViewById(R.id.spCity);
		Area = (Spinner) v.findViewById(R.id.spArea);
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// matches("") is true only for an empty string, so OK loads partners when at least
				// one level is chosen. The address text shows only the district, which is empty if
				// only a province or city was picked.
				if (!txArea.matches("") || !txProvince.matches("")
						|| !txCity.matches("")) {
					dialog.dismiss();
					Addr.setText(txArea);
					SyncPartner();
				}
			}
		};
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.areas))
				.setView(v)
				.setPositiveButton(R.string.bOK,
						onPositiveClickListener)
				.setNegativeButton(R.string.bCancel,
						onNegativeClickListener).show();

	}
	
	public void SyncPartner() {
		dialogs = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		GeneralPartnerListTask task = new GeneralPartnerListTask(getActivity());
		task.setProvince(txProvince);
		task.setCity(txCity);
		task.setDistrict(txArea);
		task.execute();
	}
	
	public void AddressShow(int index, Message msg) {
		switch (index) {
		case 0:
			final List<Area> pList = (List<Area>) msg.obj;
			SpGeneraListAdapter mAdapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, pList);
			mAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
			Province.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// In each list the last entry is the no-choice row: it is preselected, and picking it
			// clears this level and the ones below. With 5 entries, position 4 clears the picks,
			// while positions 0 to 3 start the next load.
			Province.setSelection(pList.size()-1);
			Province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					int Setindex = pList.size()-1;
					if(position == Setindex){
						txProvince = "";
						txCity = "";
						txArea = "";
					}else{
						dialogs = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
						txProvince = pList.get(position).getArea();
						txCity = "";
						txArea = "";
		
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
								android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.select_action_arrays));
		
						// Swapping in the static placeholder array and removing the listener stops
						// districts from the earlier province from staying selectable under the
						// new one.
						Area.setSelected(false);
						Area.setAdapter(adapter);
						Area.setOnItemSelectedListener(null);
						adapter.notifyDataSetChanged();
		
						AllAreaShopTask task = new AllAreaShopTask(getActivity());
						// Index "1" together with the chosen province selects the city-level load;
						// AddressShow(1) fills the City spinner from its result.
						task.setIndex("1");
						task.setProvince(txProvince);
						task.execute();
					}
				}
		
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
		
				}
			});
			break;
		case 1:
			final List<Area> cList = (List<Area>) msg.obj;
			SpGeneraListAdapter cAdapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, cList);
			cAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
			City.setAdapter(cAdapter);
			cAdapter.notifyDataSetChanged();
			City.setSelection(cList.size()-1);
			City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					int Setindex = cList.size()-1;
					if(position == Setindex){
						txCity = "";
						txArea = "";
					}else{
						dialogs = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
						txCity = cList.get(position).getArea();
						txArea = "";

						AllAreaShopTask task = new AllAreaShopTask(getActivity());
						task.setIndex("2");
						task.setProvince(txProvince);
						task.setCity(txCity);
						task.execute();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			break;
		case 2:
			final List<Area> aList = (List<Area>) msg.obj;
			SpGeneraListAdapter dAdapter = new SpGeneraListAdapter(getActivity(),R.layout.custom_spiner_text_item, aList);
			dAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
			Area.setAdapter(dAdapter);
			dAdapter.notifyDataSetChanged();
			Area.setSelection(aList.size()-1);
			Area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					int Setindex = aList.size()-1;
					if(position == Setindex){
						txArea = "";
					}else{
						// District is the last level, so picking one only records it and starts no
						// task; the partner load waits for the dialog's OK.
						txArea = aList.get(position).getArea();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			break;
		}
	}

	
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		boolean isHandled = true;
		switch (command) {
		case General_Area_Prov:
			// showAreaDialog must run first because it creates the Province spinner that
			// AddressShow(0) fills; in the other order, Province would be null on the first load.
			showAreaDialog();
			AddressShow(0, msg);
			dialogs.dismiss();
			break;
		case General_Area_City:
			AddressShow(1, msg);
			dialogs.dismiss();
			break;
		case General_Area_Dist:
			AddressShow(2, msg);
			dialogs.dismiss();
			break;
		case General_Area_Partner:
			List<Partners>  List1 = (List<Partners>) msg.obj;
			ShowPartner(List1);
			dialogs.dismiss();
			break;
		case General_Area_FAILED:
			dialogs.dismiss();
			break;
		case Approve_Timeout:
			dialogs.dismiss();
			ClearApprove();
			break;
		case Net_Status_FAILED:
			if (dialogs.isShowing()) {
				dialogs.dismiss();
			}
			Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.NET_ERROR), Toast.LENGTH_SHORT).show();
			break;
		case DATAERR:
			if (dialogs.isShowing()) {
				dialogs.dismiss();
			}
			// For DATAERR, msg.obj carries the error text as a String, which the toast shows
			// directly.
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(),ErrMsg , Toast.LENGTH_SHORT).show();
			break;
		default:
			// Returning false tells the caller this fragment did not consume the command.
			isHandled = false;
			break;
		}
		return isHandled;
	}
	
}

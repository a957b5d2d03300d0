/*
 * Shows the shared order cart from mGlobal.mOrder in a list and lets the user clear it or send it
 * as an order. Send runs ContractCreateOrderTask, and its results come back through handleMessage,
 * which is keyed by UICommand and dismisses the progress dialog, refreshes the list or shows a
 * toast. When car plate data arrives, a favorite plate dialog opens. Tapping a plate hands it to
 * the cart adapter, and its delete button runs CarPlattRemoveTask, whose success message removes
 * the row saved in PlateIndex. After a clear or a successful send, tabIndex picks the navigation:
 * tab 0 empties the parent's child back stack and removes the parent, and other tabs replace the
 * container with CarouselTab2Fragment.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.FavoritePlateViewAdapter;
import com.mellerix.tccstore.activity.adapter.ShopViewAdapter;
import com.mellerix.tccstore.activity.base.BackPressImpl;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.LoadData.Sales;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.CarPlattRemoveTask;
import com.mellerix.tccstore.task.function.ContractCreateOrderTask;

import java.util.List;

public class ui_sell_Leve02_Fragment extends RootFragment implements
		View.OnClickListener,FavoritePlateViewAdapter.PlateButtonListener {


	/*
	 * --------------------------------------------------------------------------
	 * -- 類別宣告
	 * --------------------------------------------------------------------------
	 */

	// Inflater LayoutInflater
	LayoutInflater mInflater;

	// Adapter
	FavoritePlateViewAdapter sAdapter;

	// 顯示用物件
	private ListView mSwipeListView;
	private Button SendList;
	private Button Clear;
	DisplayMetrics dm;

	/**
	 * Assigned the same List object as mGlobal.mOrder, so mGlobal.mOrder.clear() empties this list
	 * as well, and the Send button checks this list's size.
	 */
	private List<Order> mList = null;
	/**
	 * Progress dialog for order sending; the order result cases in handleMessage dismiss it and
	 * assume it was created by Send.
	 */
	public ProgressDialog dialog;
	/**
	 * Progress dialog for plate removal; it stays null until the first delete tap, which is why
	 * some result cases check it for null first.
	 */
	public ProgressDialog Wdialog = null;

	public ShopViewAdapter Adapter = null;
	public GlobalVar mGlobal;

	private int tabIndex;

	/**
	 * Row position of the plate being deleted. onPlateButtonClickListner sets it,
	 * D_Remove_Car_Plate_SUCCESS reads it, and building the plate dialog resets it to 0.
	 */
	int PlateIndex = 0;
	/**
	 * Kept as a field so the item click listener inside FavoriteLicensePlateDialog can close the
	 * dialog that holds it.
	 */
	AlertDialog MyFavoritPlate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set before the view is created or this throws; a Bundle without the
		// key returns 0, which takes the tab 0 path on clear and on send.
		tabIndex = getArguments().getInt("tabIndex");
		View view = inflater.inflate(R.layout.ui_sell_shop_car_fragment_layout,
				container, false);
		// The application object is GlobalVar and holds the cart shared across screens.
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSwipeListView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * view 註冊
	 * 
	 * @param view
	 */
	private void initView(View view) {
		SendList = (Button) view.findViewById(R.id.mSendList);
		Clear = (Button) view.findViewById(R.id.mClearList);
		mSwipeListView = (ListView) view.findViewById(R.id.example_lv_list);
		dm = new DisplayMetrics();
		// The screen width in pixels is passed to ShopViewAdapter, and it is kept in dm so
		// Order_FAILED can rebuild the adapter with the same width.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mList = mGlobal.mOrder;
		Adapter = new ShopViewAdapter(getActivity(), mList, dm.widthPixels);
		mSwipeListView.setAdapter(Adapter);
		mSwipeListView.setAnimation(AnimationUtils
				.loadAnimation(getActivity(), R.anim.push_left_in));
		SendList.setOnClickListener(this);
		Clear.setOnClickListener(this);
			
	}
	
    /**
     * Builds the plate dialog from the list delivered by D_Get_Car_Plate_SUCCESS. This fragment is
     * the delete-button listener, so row deletes come back to onPlateButtonClickListner.
     */
    protected void FavoriteLicensePlateDialog(final List<String> Plate) {
		mInflater = LayoutInflater.from(getActivity());
		PlateIndex=0;
		View plateView = mInflater.inflate(R.layout.my_favorite_panl, null);
		ListView mLisV = (ListView) plateView.findViewById(R.id.favorite_List);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		sAdapter = new FavoritePlateViewAdapter(getActivity(), Plate, dm.widthPixels);
		sAdapter.setPlateButtonListner(this);
		mLisV.setAdapter(sAdapter);
		mLisV.setAnimation(AnimationUtils.loadAnimation(getActivity(),
								R.anim.push_left_in));
		mLisV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent, View view,int position, long id)
											{
										
										// Position indexes the same Plate list given to sAdapter,
										// so the tapped row's plate goes to the cart adapter.
										Adapter.setCar(Plate.get(position));
										if (MyFavoritPlate.isShowing())
												MyFavoritPlate.dismiss();
											}
										});
		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		};

		MyFavoritPlate = new AlertDialog.Builder(getActivity())
															.setTitle(getActivity().getResources().getString(R.string.sell_level02_sub02))
															.setView(plateView)
															.setNegativeButton(R.string.bCancel,onNegativeClickListener).create();
		MyFavoritPlate.show();
	}
    

    
    /**
     * 刪除車牌記錄
     */
    public void onPlateButtonClickListner(int position, String plate) {
		// Only starts the removal; the row is removed later, when D_Remove_Car_Plate_SUCCESS
		// arrives and uses the PlateIndex saved here.
		Wdialog=ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		PlateIndex=position;
		CarPlattRemoveTask task = new CarPlattRemoveTask(getActivity());
 	    task.setPlate(plate);
 	    task.setLevel("1");
 		task.execute();
 	 
		
	}
    

	/**
	 * OnClick 控制項
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		// Declared final so the confirm button's anonymous listener can use it.
		final FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		switch (v.getId()) {

		

		case R.id.mClearList:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getActivity().getResources().getString(
					R.string.removeList));
			builder.setCancelable(false);
			builder.setPositiveButton(getActivity().getResources().getString(
					R.string.remove),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Also empties mList and the list shown, because they are the same
							// object.
							mGlobal.mOrder.clear();
							// Tab 0: pops every entry on the parent's child back stack, removes
							// the parent fragment, then detaches and reattaches the first fragment
							// of the activity's manager so it rebuilds its view.
							if (tabIndex == 0) {
								FragmentManager childFm = getParentFragment()
										.getChildFragmentManager();
								int childcount = childFm
										.getBackStackEntryCount();
								// childcount is read once before the loop, and popBackStack is
								// asynchronous, so getBackStackEntryAt(i) still sees the entries
								// while the loop runs.
								for (int i = 0; i < childcount; i++) {
									int x = childFm.getBackStackEntryAt(i)
											.getId();
									childFm.getBackStackEntryAt(i).getName();
									childFm.popBackStack(x,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);

								}
								onDestroy();
								childFm.beginTransaction()
										.remove(getParentFragment()).commit();

								List<Fragment> LFragment = fragmentManager
										.getFragments();
								fragmentManager
										.beginTransaction()
										.detach(LFragment.get(0))
										.attach(LFragment.get(0))
										.show(LFragment.get(0)).commit();
								dialog.dismiss();
							} else {

								// Any other tab swaps the whole container for a new
								// CarouselTab2Fragment.
								fragmentManager
										.beginTransaction()
										.replace(
												R.id.container,
												new CarouselTab2Fragment())
										.commit();
								dialog.dismiss();
							}

						}
					});
			builder.setNegativeButton(
					getActivity().getResources().getString(R.string.bCancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		       case R.id.mSendList: {
				// An empty cart sends nothing and shows no progress dialog, so dialog stays unset
				// for that tap.
				if (mList.size() > 0) {
					dialog = ProgressDialog.show(getActivity(), "",
							getActivity().getResources().getString(
									R.string.D_Messager), true);
					ContractCreateOrderTask task = new ContractCreateOrderTask(
							getActivity());
					// The task is given the live cart list.
					task.setOrder(mList);
					task.execute();
				}
				break;
			}
		}
	}

	/**
	 * Handle 控制項
	 * 
	 * @param command
	 * @param msg
	 * @return boolean
	 */
	public boolean handleMessage(UICommand command, Message msg) {
		// Only cases that set isDone report the command as handled; the car plate cases and
		// D_Remove_Car_Plate_SUCCESS act but still return false.
		boolean isDone = false;
		switch (command) {
		case Order_SUCCESS: {
			dialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getActivity().getResources().getString(
					R.string.D_Messager_send));
			builder.setCancelable(false);
			builder.setPositiveButton(
					getActivity().getResources().getString(R.string.bOK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// 重新取得
							mGlobal.mOrder = null;
							FragmentManager fm = getActivity()
									.getSupportFragmentManager();

							// Same navigation as the clear confirmation: tab 0 unwinds the
							// parent's child stack, and other tabs replace the container.
							if (tabIndex == 0) {

								FragmentManager childFm = getParentFragment()
										.getChildFragmentManager();
								int childcount = childFm
										.getBackStackEntryCount();
								for (int i = 0; i < childcount; i++) {
									int x = childFm.getBackStackEntryAt(i)
											.getId();
									childFm.getBackStackEntryAt(i).getName();
									childFm.popBackStack(x,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);

								}
								onDestroy();
								childFm.beginTransaction()
										.remove(getParentFragment()).commit();

								List<Fragment> LFragment = fm.getFragments();
								fm.beginTransaction()
										.detach(LFragment.get(0))
										.attach(LFragment.get(0))
										.show(LFragment.get(0)).commit();

							} else {
								fm.beginTransaction()
										.replace(
												R.id.container,
												new CarouselTab2Fragment())
										.commit();

							}

							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			isDone = true;
			break;
		}
		case Order_FAILED: {
			// 重新取得
			mSwipeListView.setAdapter(null);
			// Re-reads mGlobal.mOrder and binds a new adapter so the list shows the cart as it now
			// stands.
			mList = mGlobal.mOrder;
			Adapter = new ShopViewAdapter(getActivity(), mList, dm.widthPixels);
			mSwipeListView.setAdapter(Adapter);
			dialog.dismiss();
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.D_Messager_Error), Toast.LENGTH_LONG)
					.show();
			isDone = true;
			break;
		}
		case Approve_Timeout: {
			dialog.dismiss();
			ClearApprove();
			isDone = true;
			break;
		}
		case Net_Status_FAILED: {
			if (dialog.isShowing())
				dialog.dismiss();
			isDone = true;
			break;
		}
		case D_Get_Car_Plate_SUCCESS: {  //取得車牌資料正確資料
			
			Adapter.Waitdialog();
			// msg.obj carries the plate strings that fill the favorite plate dialog.
			List<String> CarPlate = (List) msg.obj;
			FavoriteLicensePlateDialog(CarPlate);
			break;
		}
		case D_Remove_Car_Plate_SUCCESS: { //刪除
			
			if (Wdialog.isShowing())
				Wdialog.dismiss();
			              
			            
			              // Removes the row saved in PlateIndex; for example, tapping delete on
			              // the third row stored 2, so row 2 is removed here.
			              sAdapter.RemoveItem(PlateIndex);
	            		  Toast.makeText(getActivity(),R.string.remove_plate,Toast.LENGTH_SHORT).show();
			
			
			break;
			
		}
		// No break, so a network failure falls through to the plate read failure handling.
		case D_Net_Status_FAILED: //網路不通
		case D_Car_Plate_FAILED: {  //讀取有問題
			Adapter.Waitdialog();
			if (Wdialog!=null)
				if (Wdialog.isShowing())
				      Wdialog.dismiss();
			break;
		}
		case D_Car_Plate_NotData: {//沒有資料
			
			Adapter.Waitdialog();
			if (Wdialog!=null)
				if (Wdialog.isShowing())
			          Wdialog.dismiss();
			
			Toast.makeText(getActivity(),R.string.No_Data,Toast.LENGTH_SHORT).show();
			break;
			
		}
		case DATAERR: { //伺服器送回訊息
			
			if (Wdialog.isShowing())
			       Wdialog.dismiss();
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			isDone = true;
			break;
		}
		case Sales_SUCCESS_SEC: { //異動業務員成功
			// msg.obj carries the salespeople list for the adapter's spinner.
			List<Sales> salesList = (List) msg.obj;
			Adapter.setSalesSpinner(salesList);
			isDone = true;
			break;
		}
		case NODATA: {
			// NODATA closes the adapter's own progress dialog, not one owned by this fragment.
			if (Adapter.Wdialog!=null)
			if (Adapter.Wdialog.isShowing())
				      Adapter.Wdialog.dismiss();
			
			Toast.makeText(getActivity(),R.string.No_Data,Toast.LENGTH_SHORT).show();
			isDone = true;
			break;
		}
		default:
			break;
		}
		return isDone;
	}

	/**
	 * backPress 被呼叫
	 * 
	 * @return boolean
	 */
	@Override
	public boolean onBackPressed() {
		super.onBackPressed();
		// The base handler runs first, but the value returned comes from BackPressImpl.
		return new BackPressImpl(this).onBackPressed();
	}

	

}

/*
 * Shows the credit lines of one customer picked from a spinner. onCreateView builds the view and
 * then fills the spinner from the customer list in GlobalVar. Each selection shows a progress
 * dialog, clears the list and starts AccountCreditListTask with that customer's id. handleMessage
 * fills or clears the list when a result command arrives, and shows the first record's notice
 * above the list only when that notice is not empty.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpCustomerAdapter;
import com.mellerix.tccstore.activity.adapter.CreditListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Credit;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.AccountCreditListTask;

import java.util.List;

/**
 * 會員資訊 信用額度
 * 
 */
public class ui_accout_creditFragment extends RootFragment {

	private ListView lv_credit = null;
	private CreditListAdapter creditAdapter;
	/**
	 * Replaced on each spinner selection; handleMessage dismisses whichever dialog was shown last.
	 */
	public ProgressDialog dialog;
	public GlobalVar mGlobal;
	private String mTitle;
	private TextView tDtitle, txNotice;
	private Spinner CSpinner;
	private String[] mGroup = null;
	private String[][] ItemFun = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = getArguments().getString("sTitle");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.ui_credit_details_layout,
				container, false);
		initView(view);
		// Must come after initView, because it uses CSpinner, which initView looks up.
		initCustomerSpinner();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lv_credit.setAdapter(null);

	}

	public void initCustomerSpinner() {

		// Spinner rows come from vCustomerBase.customers, but the selected id is read through
		// getCustomList(). Position n must name the same customer in both.
		SpCustomerAdapter adapter = new SpCustomerAdapter(getActivity(),
				R.layout.custom_spiner_text_item,
				mGlobal.vCustomerBase.customers);
		adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		CSpinner.setAdapter(adapter);

		CSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				dialog = ProgressDialog.show(
						getActivity(),
						"",
						getActivity().getResources().getString(
								R.string.D_Messager), true);
				// The list is cleared before loading so rows of the previously selected customer
				// are not shown while the new ones load.
				creditAdapter = null;
				lv_credit.setAdapter(creditAdapter);
				AccountCreditListTask Accountload = new AccountCreditListTask(
						getActivity());
				Accountload.set_CustomerId(mGlobal.vCustomerBase
						.getCustomList().get(position).getID());
				Accountload.execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void initView(View v) {
		lv_credit = (ListView) v.findViewById(R.id.creditList);
		tDtitle = (TextView) v.findViewById(R.id.txDtitle);
		txNotice = (TextView) v.findViewById(R.id.txNotice);
		tDtitle.setText(mTitle);
		CSpinner = (Spinner) v.findViewById(R.id.spCredit);
	}

	private void initListView(List<Credit> mCredit) {
		creditAdapter = new CreditListAdapter(getActivity(), mCredit);
		lv_credit.setAdapter(creditAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		switch (command) {
		
		case AccountCreditList_SUCCESS:
			List<Credit> mList = (List<Credit>) msg.obj;
			initListView(mList);
			if(mList.size() > 0){
				// matches("") is true only for an empty string, so any other notice is shown, even
				// one of spaces. Only the first record's notice is used.
				if (!mList.get(0).getNotice().matches("")) {
					txNotice.setVisibility(View.VISIBLE);
					txNotice.setText(mList.get(0).getNotice());
				} else {
					txNotice.setVisibility(View.GONE);
				}
			}else {
				txNotice.setVisibility(View.GONE);
			}
			dialog.dismiss();
			return true;
		case AccountCreditList_FAILED:
			// On failure the list is emptied and the notice hidden, so nothing from the previous
			// customer remains.
			creditAdapter = null;
			lv_credit.setAdapter(creditAdapter);
			
			txNotice.setVisibility(View.GONE);
			dialog.dismiss();
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.No_Data),
					Toast.LENGTH_SHORT).show();
			return true;
		case Approve_Timeout:
			dialog.dismiss();
			// Every non-success branch hides the notice, so a notice from an earlier selection
			// never stays visible.
			txNotice.setVisibility(View.GONE);
			ClearApprove();
			return true;
		case Net_Status_FAILED:
			if (dialog.isShowing())
				dialog.dismiss();
			txNotice.setVisibility(View.GONE);
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.NET_ERROR),
					Toast.LENGTH_SHORT).show();
			return true;
		case DATAERR:
			if (dialog.isShowing())
				dialog.dismiss();
			txNotice.setVisibility(View.GONE);
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(),
					ErrMsg,
					Toast.LENGTH_SHORT).show();
			return true;
		default:
			break;
		}
		// Unlisted commands are reported as not handled by returning false.
		return false;
	}
}

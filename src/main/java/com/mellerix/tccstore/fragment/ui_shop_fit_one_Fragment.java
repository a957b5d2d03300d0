/*
 * Loads the product list when the view is created and shows it. Tapping a product opens a dialog
 * that asks for a quantity and one of two units. When the quantity is valid,
 * GeneralBuyItemRecordTask sends the purchase, and a successful reply opens
 * ui_shop_fit_two_Fragment with the product id. Both tasks report through handleMessage and share
 * the single dialog field as their progress indicator. Prouduct carries the product id from the
 * request to its result.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.General_ProductItem_Adapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Product;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.GeneralBuyItemRecordTask;
import com.mellerix.tccstore.task.function.GeneralProductItemTask;

import java.util.List;

public class ui_shop_fit_one_Fragment extends RootFragment {

	/*
	 * --------------------------------------------------------------------------
	 * -- 變數類別宣告
	 * --------------------------------------------------------------------------
	 */

	private ListView mLiview;
	public ProgressDialog dialog;
	public GlobalVar mGlobal;

	RadioButton page, Nt;
	EditText qty;

	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	private final int DOUBLE_TAP_TIMEOUT = 200;

	/**
	 * Text of the unit radio button last checked; it is reset to page's text each time the
	 * quantity dialog opens.
	 */
	String Check = "";
	/**
	 * Id of the product whose purchase was last sent; General_BuyRecord_SUCCESS passes it on.
	 */
	String Prouduct="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_shop_fit_one_layout,
				container, false);
		mGlobal = (GlobalVar) getActivity().getApplicationContext();
		// Shown before the product task runs; General_ProductItem_SUCCESS or
		// General_ProductItem_FAILED dismisses it.
		dialog = ProgressDialog.show(getActivity(), "", getActivity()
				.getResources().getString(R.string.D_Messager), true);
		GeneralProductItemTask task = new GeneralProductItemTask(getActivity());
		task.execute();

		// mLiview must be bound before General_ProductItem_SUCCESS calls ListView, which uses it.
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLiview=null;
	}

	public void initView(View v) {
		mLiview = (ListView) v.findViewById(R.id.fitlistView);
	}

	/**
	 * Binds a new adapter on every call, and an item tap opens the quantity dialog with the id of
	 * the Product at that position.
	 */
	public void ListView(List<Product> nList) {

		General_ProductItem_Adapter adapter = new General_ProductItem_Adapter(
				getActivity(), nList);
		mLiview.setAdapter(adapter);
		mLiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Product mProduct = (Product) mLiview.getAdapter().getItem(i);
				showAlertDialog(mProduct.getId());

			}
		});
	}

	/**
	 * The qty, page and Nt fields are overwritten with this dialog's views, so nextFragment reads
	 * the dialog opened last.
	 */
	protected void showAlertDialog(final String index) {

		View v1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_panel_fit, null);
		qty = (EditText) v1.findViewById(R.id.eQty);
		page = (RadioButton) v1.findViewById(R.id.rdpage);
		Nt = (RadioButton) v1.findViewById(R.id.rbNt);
		page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener also fires on uncheck, so it acts only when page became checked; it
				// then clears Nt so at most one unit is selected.
				if (page.isChecked()) {
					page.setChecked(true);
					Nt.setChecked(false);
					Check = page.getText().toString();
				}

			}

		});
		Nt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (Nt.isChecked()) {
					page.setChecked(false);
					Nt.setChecked(true);
					Check = Nt.getText().toString();
				}

			}

		});

		String mSubTitle = getActivity().getResources()
				.getString(R.string.bEdit);
		Check = page.getText().toString();
		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Empty input does nothing except close the dialog as usual; a trimmed value of
				// exactly "0" shows a toast instead. For example, " 0" becomes "0" and is
				// rejected, but "00" does not match and is sent.
				if (!qty.getText().toString().matches("")) {

					if (qty.getText().toString().trim().matches("0")) {

						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.break_message_11),
								Toast.LENGTH_LONG).show();

					} else {
						dialog.dismiss();
						// Passes the tapped product's id to nextFragment.
						nextFragment(index);

					}
				}

			}
		};

		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(getActivity()).setTitle(mSubTitle)
				.setView(v1).setPositiveButton(R.string.bOK, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel,
						onNegativeClickListener).show();
	}

	public void nextFragment(final String index) {
		// Reuses the same dialog field, which the buy record result cases dismiss.
		dialog = ProgressDialog.show(getActivity(), "", getActivity()
				.getResources().getString(R.string.D_Messager), true);
		GeneralBuyItemRecordTask task = new GeneralBuyItemRecordTask(
				getActivity());
		task.setProduct(index);
		Prouduct=index;
		// The quantity is sent as untrimmed text.
		task.setQty(qty.getText().toString());
		// The unit comes from the checked radio button; if page is not checked, Nt's text is used
		// even when Nt is unchecked too.
		if (page.isChecked()) {

			task.setUnit(page.getText().toString());

		} else {
			task.setUnit(Nt.getText().toString());
		}

		task.execute();
	}

	public boolean handleMessage(UICommand command, Message msg) {
		// Starts as true, so every listed command counts as handled; only the default case returns
		// false.
		boolean isDone = true;
		switch (command) {

		case General_ProductItem_SUCCESS: {
			List<Product> nList = (List) msg.obj;
			ListView(nList);
			dialog.dismiss();
			break;
		}
		case General_ProductItem_FAILED: {
			dialog.dismiss();
			Toast.makeText(
					this.getActivity(),
					this.getActivity().getResources()
							.getString(R.string.No_Data), Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case General_BuyRecord_SUCCESS: {
			dialog.dismiss();
			ui_shop_fit_two_Fragment Fragment=new ui_shop_fit_two_Fragment();
			Bundle bundle=new Bundle();
			// The next fragment reads the id under the key "prouduct_id".
			bundle.putString("prouduct_id", Prouduct);
			Fragment.setArguments(bundle);
			changFragment(Fragment);
			break;
		}
		case General_BuyRecord_FAILED: {
			dialog.dismiss();
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.break_message_15), Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case Approve_Timeout: {
			dialog.dismiss();
			ClearApprove();
			break;
		}
		case Net_Status_FAILED: {
			if (dialog.isShowing())
				dialog.dismiss();
			break;
		}
		case DATAERR: {
			if (dialog.isShowing())
				dialog.dismiss();
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			isDone = true;
			break;
		}
		default:
			isDone = false;
			break;
		}
		return isDone;
	}
}

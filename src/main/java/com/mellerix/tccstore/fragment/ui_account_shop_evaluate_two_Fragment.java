/*
 * Collects a star rating and a written review for one shop and submits them through
 * AddPartnerEvaluateTask. The shop id comes from the "shopId" argument read in onCreateView. A
 * click on the evaluate button checks the text, shows a blocking progress dialog and starts the
 * task. handleMessage then closes that dialog and reports the outcome based on the UICommand it
 * receives.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.AddPartnerEvaluateTask;

public class ui_account_shop_evaluate_two_Fragment extends RootFragment implements
		View.OnClickListener {
	/**
	 * Set only when a submit starts. Every result branch in handleMessage dismisses it, so those
	 * branches expect a submit to have been made first.
	 */
	public ProgressDialog Wdialog;
	private Button bEvaluate = null;
	private RatingBar Star;
	private EditText et_evaluate;
	private String shopId = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_account_shop_evaluate_two_layout, container, false);
		initView(view);
		// Read each time the view is created. If the "shopId" argument is missing, this stays null
		// and null is what the task receives as the partner id.
		shopId = getArguments().getString("shopId");
		return view;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initView(View v) {
		bEvaluate = (Button) v.findViewById(R.id.bEvaluate);
		bEvaluate.setOnClickListener(this);
		Star = (RatingBar)v.findViewById(R.id.ratingBar);
		et_evaluate = (EditText)v.findViewById(R.id.et_evaluate);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bEvaluate:
			if(checkInput()){
				Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
						.getResources().getString(R.string.D_Messager), true);
				AddPartnerEvaluateTask task = new AddPartnerEvaluateTask(
						getActivity());
				task.setPartnerId(shopId);
				// The rating is sent as text, so 3.5 stars becomes "3.5". A rating of zero is not
				// rejected, because checkInput looks only at the review text.
				task.setRate(String.valueOf(Star.getRating()));
				task.setMessage(et_evaluate.getText().toString());
				task.execute();
			}else {
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.evaluate_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	private Boolean checkInput(){
		// Only a truly empty string fails this check; a review made of spaces passes.
		if(et_evaluate.getText().toString().equals(""))
			return false;
		else
			return true;
	}
	
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		switch (command) {
		case AddPartnerEvaluate_SUCCESS:
			Wdialog.dismiss();
			// Clearing the box after success means a repeated click is refused by checkInput until
			// new text is typed.
			et_evaluate.setText("");
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.evaluate_success),
					Toast.LENGTH_SHORT).show();
			return true;
		case AddPartnerEvaluate_FAILED:
			Wdialog.dismiss();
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
		// Any command not listed above returns false, which leaves it unhandled here.
		return false;
	}
}

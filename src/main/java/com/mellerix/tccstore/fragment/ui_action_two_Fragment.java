/*
 * Shows one campaign's subject, date range and description. onCreate reads campaignId from the
 * arguments, and initView then shows a progress dialog and starts CampaignClickTask for that id.
 * CampaignClick_SUCCESS carries the result, which updateUI writes into the three text views.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.CampaignClick;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.CampaignClickTask;

public class ui_action_two_Fragment extends RootFragment {
	
	private TextView tvSubject,tvDate,tvDesc;
	public ProgressDialog Wdialog;
	/**
	 * Holds the last result from CampaignClick_SUCCESS; it is null until then.
	 */
	public CampaignClick mCampaignClick = null;	
	private String campaignId = "",campaignSubject,campaignDate,campaignDesc;

	@Override
	public void onCreate(Bundle arg) {
		super.onCreate(arg);
		
		// getArguments() must not be null, so the fragment has to be created with a Bundle, as
		// ui_action_one_Fragment does. If the "campaignId" key is missing, the id becomes null.
		campaignId = getArguments().getString("campaignId");
        
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.ui_action_two_layout,
                container, false);
        
		initView(view);

        return view;
	}

	public void initView(View v){	

		tvSubject = (TextView) v.findViewById(R.id.textView64);
		tvDate = (TextView) v.findViewById(R.id.textView67);
		tvDesc = (TextView) v.findViewById(R.id.textView68);

		// Closed by one of the handleMessage cases once the task replies.
		Wdialog = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.D_Messager),
				true);		
		
		CampaignClickTask mTask = new CampaignClickTask(getActivity());
		// The id has to be set before execute() so the request carries it.
		mTask.setCampaign_Id(campaignId);
		mTask.execute();
		
		
	}
	
	public void updateUI(CampaignClick mCampaignClick){
		tvSubject.setText(mCampaignClick.getSubject());
		// The dates are joined with '~', so a start of 0101 and an end of 0131 display as
		// 0101~0131.
		tvDate.setText(mCampaignClick.getStartDate()+"~"+mCampaignClick.getEndDate());
		tvDesc.setText(mCampaignClick.getDescription());
	}

	@Override
    public boolean handleMessage(UICommand command, Message msg) {
        switch (command) {
            case CampaignClick_SUCCESS:
            	// Unchecked cast: msg.obj must be a CampaignClick for updateUI to read.
            	mCampaignClick = (CampaignClick)msg.obj;
            	Wdialog.dismiss();
            	updateUI(mCampaignClick);
                return true;

            case CampaignClick_FAILED:
            	Wdialog.dismiss();
                return true;

            case Approve_Timeout:
                Wdialog.dismiss();
                ClearApprove();
                return true;

            case Net_Status_FAILED:
                if (Wdialog.isShowing())
                    Wdialog.dismiss();
                return true;

            case DATAERR:
                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                // msg.obj must be a String error text for the toast.
                String ErrMsg = (String) msg.obj;

                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();

                return true;
            default:
                break;
        }
        return false;
    }
}

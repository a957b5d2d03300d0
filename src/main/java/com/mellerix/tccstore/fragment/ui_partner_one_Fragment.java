/*
 * Partner entry screen that loads the partner list in the background and offers two buttons, both
 * of which open ui_partner_two_Fragment. onCreateView shows a blocking progress dialog, inflates
 * the layout and starts TccPartnerListTask. The result comes back through handleMessage, which
 * stores the list in mPartner and closes the dialog. The edit button passes mPartner to the next
 * fragment, and the apply button passes null.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.TccPartnerListTask;

import java.util.List;

public class ui_partner_one_Fragment extends RootFragment implements  View.OnClickListener{

    Button bApply,bStore;

    /**
     * Shown before the view is inflated so it covers the whole load, and every handled message
     * case closes it.
     */
    public ProgressDialog dialogs;

    /**
     * Stays null until Partner_Count_SUCCESS arrives, so pressing the edit button earlier passes
     * null, the same as the apply button.
     */
    public List<Partners> mPartner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    dialogs=ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		View view = inflater.inflate(R.layout.ui_partner_one_layout, container, false);
		initView(view);

        TccPartnerListTask  task=new TccPartnerListTask(getActivity());
        task.execute();

		return view;
	}

	private void initView(View v){
	    bApply=(Button)v.findViewById(R.id.bApply); bStore=(Button)v.findViewById(R.id.bPartnerEdirt);
        bApply.setOnClickListener(this); bStore.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bPartnerEdirt:

            ui_partner_two_Fragment Fragment=new ui_partner_two_Fragment();
            Fragment.setPack(mPartner);
            // Both buttons use the same tag, so the two paths differ only in the data given to
            // setPack.
            changFragment2(Fragment,"ui_partner_two_Fragment");

            break;
        case R.id.bApply:


            ui_partner_two_Fragment Fragment2=new ui_partner_two_Fragment();
            Fragment2.setPack(null);
            changFragment2(Fragment2,"ui_partner_two_Fragment");

            break;
        }
    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        boolean isProcessed=true;

        switch (command) {
        case Partner_Count_SUCCESS:
            mPartner=(List<Partners>)msg.obj;

            // An empty result hides the edit button, and a non-empty one leaves the visibility set
            // by the layout.
            if(mPartner.size() == 0){
                bStore.setVisibility(View.GONE);
            }
            dialogs.dismiss();
            break;
        case Partner_FAILED:

            dialogs.dismiss();
            break;
        case Approve_Timeout:
            dialogs.dismiss();
            // Only a timeout also calls ClearApprove, while Partner_FAILED just closes the dialog
            // without any message.
            ClearApprove();
            break;
        case Net_Status_FAILED:
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
            break;
        case DATAERR:{
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
            String ErrMsg=(String)msg.obj;
            Toast.makeText(getActivity(), ErrMsg ,Toast.LENGTH_SHORT).show();
                break;
            }
        default:
            // false reports to the caller that the command was not handled.
            isProcessed=false;
            break;
        }
         return isProcessed;

    }
}

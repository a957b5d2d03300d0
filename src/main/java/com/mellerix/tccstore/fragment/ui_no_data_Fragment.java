/*
 * Empty-state screen that either asks the user to log in or shows a no-data icon, chosen by
 * whether the application's GlobalVar holds a customer. The caller must pass a "tabIndex"
 * argument. Each time the fragment resumes, it re-checks the global state and, for tab 1 or 2,
 * moves on to the content fragment once the needed data exists.
 */
package com.mellerix.tccstore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.Parament.UICommand;

public class ui_no_data_Fragment extends RootFragment {

	private TextView loginHint;
	private ImageView icon;
	private View rootView;
	/**
	 * Read from the arguments, and only 1 and 2 lead anywhere in onResume.
	 */
	private int tabIndex;
	public GlobalVar mGlobal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, but the login state is still
        // re-checked on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ui_no_data_layout, container, false);
        }
        Bundle args = getArguments();
        tabIndex = args.getInt("tabIndex");
        mGlobal = (GlobalVar)getActivity().getApplicationContext();
    	findView(rootView);
        if (mGlobal.vCustomerBase == null) {
        	loginHint.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.preferences_system_login);
        } else {
        	loginHint.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.icon_nodata);
        }
        return rootView;

    }



	public void  findView(View v){
		loginHint = (TextView)v.findViewById(R.id.login_string);
		icon = (ImageView)v.findViewById(R.id.imView);
	}

	@Override
	public void onResume() {
		super.onResume();

		switch (tabIndex) {
		case 1:
			if(mGlobal.vCustomerBase != null && mGlobal.vCustomerBase.getCustomList().size() > 0){

				// Tab 1 needs a customer with a non-empty custom list and at least one order. For
				// example, a null mOrder gives 0, so the empty screen stays.
				if(GetListSize() > 0){
				     Bundle bs = new Bundle();
	                    bs.putInt("tabIndex",1);
	                    ui_sell_Leve02_Fragment mFragment = new ui_sell_Leve02_Fragment();
	                    mFragment.setArguments(bs);
	                    changDontBreakFragment(mFragment, "shopping");
				}
			}
		    break;
		case 2:
			if(mGlobal.vCustomerBase != null && mGlobal.vCustomerBase.getCustomList().size() > 0){
							// Tab 2 needs only the customer list, and the same instance and tag go
							// to both helpers.
							ui_notify_massge_Fragment notifyFragment = new ui_notify_massge_Fragment();
							changDontBreakFragment(notifyFragment, "liat");
							changFragment2(notifyFragment, "liat");

					}
			break;

        default:
            break;
		}
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    public int GetListSize(){
        // A null order list counts as empty.
        return mGlobal.mOrder==null ? 0:mGlobal.mOrder.size();
    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        return false;
    }


}

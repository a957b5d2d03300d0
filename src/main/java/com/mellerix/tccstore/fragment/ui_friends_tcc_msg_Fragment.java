/*
 * Lists notices that are fetched in the background and opens the link of a tapped notice.
 * onCreateView finds the ListView, then task() shows a blocking progress dialog and starts
 * Notify_tcc_massage_Task. The outcome comes back through handleMessage as a UICommand. On success
 * the list in msg.obj goes to update, which binds a new TccNewMsgAdapter and the item click
 * handler. Every other handled outcome only closes the dialog, in some cases with a toast.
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
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.TccNewMsgAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.TccNotify;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.Notify_tcc_massage_Task;

import java.util.List;

public class ui_friends_tcc_msg_Fragment extends RootFragment {

    private ListView mList;

    /**
     * Assigned in task() before the load starts, so it already exists when any handleMessage case
     * runs.
     */
    public ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_friends_tcc_msg_layout, container, false);
        initView(view);
        task();
        return view;
    }

    public void  initView(View v){
        mList=(ListView)v.findViewById(R.id.ListView);
    }

    public void task(){


            dialog=ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
            Notify_tcc_massage_Task  task=new Notify_tcc_massage_Task(getActivity());
            task.execute();


    }


    /**
     * Each result gets a fresh adapter instead of an update to the old one. The click listener
     * reads the tapped item back from the adapter, so it always matches the rows on screen.
     */
    public void  update(List<TccNotify> List){
        TccNewMsgAdapter msgAdapter = new TccNewMsgAdapter(getActivity(),List);
        mList.setAdapter(msgAdapter);
        msgAdapter.notifyDataSetChanged();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                TccNotify  mNotify=(TccNotify)parent.getAdapter().getItem(position);
                openWebBrowser(mNotify.getLink(),"Y");
            }
        });

    }


    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        boolean isProcessed=true;
        switch (command) {
        case Notify_Tcc_SUCCESS:
            // This local shadows the ListView field of the same name, and update still binds to
            // the field.
            List<TccNotify> mList=(List<TccNotify>)msg.obj;
            update(mList);
            dialog.dismiss();
            break;
        case Notify_Tcc_FAILED:

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.No_Data),Toast.LENGTH_SHORT).show();
            break;
        // Timeout and network failure close the dialog without telling the user anything.
        case Approve_Timeout:
            if (dialog.isShowing()) {
            dialog.dismiss();
            }

            break;
        case Net_Status_FAILED:
            if (dialog.isShowing()) {
            dialog.dismiss();
            }
            break;
        case DATAERR:{
            if (dialog.isShowing()) {
                dialog.dismiss();
                }
            // For DATAERR, msg.obj is read as the text to show.
            String ErrMsg=(String)msg.obj;
            Toast.makeText(getActivity(), ErrMsg,Toast.LENGTH_SHORT).show();
            break;
        }
        default:
            // false tells the caller that this fragment did not handle the command.
            isProcessed=false;
            break;
        }
        return isProcessed;
    }

}

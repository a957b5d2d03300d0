/*
 * Lists campaigns in two lists: CampaignListTask starts when the view is built, and its
 * CampaignList_SUCCESS reply supplies the campaigns. setDisplayData sorts them by type, "1" into
 * mList for TccView and "2" into sList for StoreView, and setListView wraps each list in a
 * CampaignListAdapter. Tapping a row opens ui_action_two_Fragment with that campaign's id and
 * marks the row visited.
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
import com.mellerix.tccstore.activity.adapter.CampaignListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Campaign;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.CampaignListTask;

import java.util.ArrayList;
import java.util.List;

public class ui_action_one_Fragment extends RootFragment {

    public GlobalVar mGlobal;

    private ListView mView,sView;

    public ProgressDialog Wdialog;

    private CampaignListAdapter adapter,adapter2;

    /**
     * Stays null until CampaignList_SUCCESS stores the task result here.
     */
    public List<Campaign> mCampaignList = null;

    /**
     * setDisplayData appends to these lists; the row listeners index them by position.
     */
    public ArrayList<Campaign> mList = new ArrayList<>(),sList = new ArrayList<>();


    public ui_action_one_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ui_action_one_layout,
                container, false);
        mGlobal = (GlobalVar) this.getActivity().getApplicationContext();

        initView(view);

        return view;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the ListView references when the fragment is destroyed.
        mView = null;
        sView = null;
    }

    public void initView(View v) {
        mView = (ListView) v.findViewById(R.id.TccView);
        sView = (ListView) v.findViewById(R.id.StoreView);

        // Closed by the CampaignList, Approve_Timeout, Net_Status_FAILED or DATAERR cases in
        // handleMessage.
        Wdialog = ProgressDialog.show(getActivity(), "",
                getActivity().getResources().getString(R.string.D_Messager), true);

        CampaignListTask mTask = new CampaignListTask(getActivity());
        mTask.execute();

    }

    /**
     * Campaigns with a type other than "1" or "2" are dropped. For example, types 1, 2, 3, 1 put
     * two campaigns in mList, one in sList, and skip one.
     */
    public void setDisplayData(){
        for(int i=0;i<mCampaignList.size();i++){
            Campaign c = mCampaignList.get(i);
            if(mCampaignList.get(i).getType().equals("1")){
                mList.add(c);
            }else if(mCampaignList.get(i).getType().equals("2")){
                sList.add(c);
            }
        }
    }

    /**
     * Must run after setDisplayData, because each adapter is built on the list as it is filled at
     * that point.
     */
    public void setListView(){
        adapter = new CampaignListAdapter(getActivity(), mList);
        adapter2 = new CampaignListAdapter(getActivity(), sList);
        mView.setAdapter(adapter);
        sView.setAdapter(adapter2);

        mView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ui_action_two_Fragment ft = new ui_action_two_Fragment();

                Bundle arg = new Bundle();
                // The clicked position indexes mList, the same list the adapter shows, so the id
                // belongs to the tapped row.
                arg.putString("campaignId", mList.get(position).getId());
                ft.setArguments(arg);
                changFragment(ft);


                // Sets the visited flag after the new fragment is requested, then
                // notifyDataSetChanged makes the adapter rebind its rows.
                mList.get(position).setVisited(true);


                adapter.notifyDataSetChanged();
            }
        });

        sView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ui_action_two_Fragment ft = new ui_action_two_Fragment();

                Bundle arg = new Bundle();
                arg.putString("campaignId", sList.get(position).getId());
                ft.setArguments(arg);
                changFragment(ft);


                // Same steps as the first list, applied to sList and adapter2.
                sList.get(position).setVisited(true);


                adapter2.notifyDataSetChanged();
            }
        });


    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        switch (command) {
            case CampaignList_SUCCESS:
                Wdialog.dismiss();
                // Unchecked cast: msg.obj must be a List<Campaign>, and the lists are filled and
                // bound only after it is stored.
                mCampaignList = (List<Campaign>)msg.obj;
                setDisplayData();
                setListView();
                return true;

            case CampaignList_FAILED:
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

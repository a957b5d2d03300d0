/*
 * Shows the user's notifications as an expandable list grouped by day, with a floating menu that
 * shows all of them, only ARTICLE_PUBLISH notices, or only the rest. onCreateView builds the view
 * once and starts Notify_massage_Task. Its result arrives in handleMessage, is kept in mList and
 * is drawn with the full set. Each redraw runs AnalyzeData, which splits a notification list into
 * date groups held in an ExpandList. initExpandListView then turns that result into adapter
 * entities through getListData, binds a new NotifyExpandAdapter and expands every group. The
 * childs field is shared scratch space for AnalyzeData, so each result must be used before
 * AnalyzeData runs again.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.NotifyExpandAdapter;
import com.mellerix.tccstore.activity.base.BackPressImpl;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.activity.data.ChildNotfilyStatusEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyStatusEntity;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Notify;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.Notify_massage_Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ui_notify_massge_Fragment extends RootFragment implements View.OnClickListener {

    private ExpandableListView expandlistView;
    private FloatingActionButton fabAllKey, fabSellKey, fabTccKey;
    private FloatingActionMenu menu;
    private TextView tDtitle,txCustomer;
    private NotifyExpandAdapter mAdapter;

    private String[] mGroup = null;
    private String[][] ItemFun = null;
    /**
     * Scratch list reused by AnalyzeData. It is cleared at the start of each call and handed out
     * inside the returned ExpandList by reference, not as a copy.
     */
    List<List<Map<String, String>>> childs=new ArrayList<List<Map<String, String>>>();
    /**
     * The full result of the last Notify_SUCCESS. Every filter starts from it, and it is empty
     * until then.
     */
    List<Notify>  mList=new ArrayList<Notify>();


    private View rootView;
    public GlobalVar mGlobal;

    int index=0;
    int groupInt, childInt;
    private String mTitle;

    /**
     * Created in onCreateView before the load task starts, and dismissed by handleMessage.
     */
    public ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The view is inflated and the data loaded only once per instance. Later calls reuse
        // rootView and look up its widgets again.
        if (rootView == null) {
            // Inflating with a null parent gives the root view no layout params from a container.
            rootView = inflater.inflate(R.layout.ui_notify_layout, null);
            mGlobal = (GlobalVar)getActivity().getApplicationContext();
            iniView(rootView);
            dialog=ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
            Notify_massage_Task  task=new Notify_massage_Task(getActivity());
            task.execute();
        } else {
            // onDestroyView dropped the list view, so the cached view's widgets are found again.
            iniView(rootView);
        }
        // A cached rootView may still belong to the previous container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is found again by iniView on the next onCreateView.
        expandlistView=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }









    /**
     * Only finds widgets and wires listeners without touching the data, so it can run again on a
     * cached view.
     */
    public void  iniView(View v){

        expandlistView = (ExpandableListView)v.findViewById(R.id.expandlist2);

        menu = (FloatingActionMenu)v.findViewById(R.id.menu_down);
        fabAllKey = (FloatingActionButton)v.findViewById(R.id.menu_all);
        fabSellKey = (FloatingActionButton)v.findViewById(R.id.menu_acc);
        fabTccKey =(FloatingActionButton)v.findViewById(R.id.menu_tcc);


        tDtitle =(TextView)v.findViewById(R.id.txDtitle2);
        tDtitle.setText(getActivity().getResources().getString(R.string.tab_03));

        fabAllKey.setOnClickListener(this);
        fabSellKey.setOnClickListener(this);
        fabTccKey.setOnClickListener(this);

        // A touch outside the open menu closes it.
        menu.setClosedOnTouchOutside(true);

    }

    /**
     * Replaces the adapter on each call instead of updating it. The groups and children of the
     * given ExpandList must line up by index.
     */
    private void initExpandListView(ExpandList eList) {
        mAdapter = new NotifyExpandAdapter(getActivity(), getListData(eList));
        expandlistView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        expandlistView.setGroupIndicator(null);
        expandlistView.setSelection(0);
        // Before any group is expanded, getCount equals the number of groups, and the bound is
        // read only once, so expanding inside the loop does not change how many groups are
        // visited. For example, three date groups give 3, and groups 0 to 2 are expanded.
        int groupCount = expandlistView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandlistView.expandGroup(i);
        }

        // Groups stay expanded; swallow clicks on group headers
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {

                return true;
            }
        });

        expandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {

                ChildNotfilyStatusEntity Item=mAdapter.getChild(groupPosition, childPosition);

                // The pattern has no special characters, so matches acts as a whole-string
                // equality test after upper-casing. Any letter case of ARTICLE_PUBLISH opens the
                // link, and every other type does nothing.
                if( Item.getStatus().toUpperCase().matches("ARTICLE_PUBLISH")){
                    openWebBrowser(Item.getLink(),"Y");
                }


                // A child click is always reported as handled.
                return true;
            }
        });


    }


    /**
     * Converts the map-based ExpandList into adapter entities. Group i takes its children from
     * index i of the child array, so both arrays must have the same length, which AnalyzeData
     * ensures.
     */
    private List<GroupNotifyStatusEntity> getListData(ExpandList List1) {
        List<GroupNotifyStatusEntity> groupList = new ArrayList<GroupNotifyStatusEntity>();
        groupList.clear();

        for (int i = 0; i < List1.getGroupArray().size(); i++) {

            GroupNotifyStatusEntity groupStatusEntity = new GroupNotifyStatusEntity();
            groupStatusEntity.setGroupName(List1.getGroupArray().get(i));


            List<ChildNotfilyStatusEntity> childList = new ArrayList<ChildNotfilyStatusEntity>();
            for (int j = 0; j < List1.getchildArray().get(i).size(); j++) {
                ChildNotfilyStatusEntity childStatusEntity = new ChildNotfilyStatusEntity();


                    // The complete-time slot carries the subject text, the status carries the
                    // notification type that the click handler tests, and every child is marked
                    // finished.
                    childStatusEntity.setCompleteTime(List1.getchildArray().get(i).get(j).get("sub"));
                    childStatusEntity.setStatus(List1.getchildArray().get(i).get(j).get("type"));
                    childStatusEntity.setLink(List1.getchildArray().get(i).get(j).get("link"));
                    childStatusEntity.setIsfinished(true);


                childList.add(childStatusEntity);
            }


             groupStatusEntity.setChildList(childList);
             groupList.add(groupStatusEntity);
        }
        return groupList;
    }


    // Groups consecutive notifications by their creation date
    public  ExpandList AnalyzeData(List<Notify>  mList){
        // Only neighbours are merged. Dates A, A, B, A give the groups [A, B, A] with children
        // [[1,2],[3],[4]], so a date appears more than once when the input is not sorted by date.
        ExpandList   eList=new ExpandList();
        eList.setchildArray(null);
        eList.setGroupArray(null);
        List<String>  Group=new ArrayList<String>();
        List<Map<String,String>> child = null;
        Group.clear();
        childs.clear();
        for (Notify mNotify:mList) {

            if(Group.size()>0){
                // Notifications without a creation time are skipped in both branches, so they
                // never appear in any group.
                if(mNotify.getCreatetime() != null){
                    if(Group.get(Group.size()-1).equals(DateString(mNotify.getCreatetime()))){



                        Map<String,String> map = new HashMap<String, String>();
                        map.put("sub", mNotify.getSubject());
                        map.put("type", mNotify.getType());
                        map.put("link", mNotify.getLink());
                        child.add(map);


                    }else{
                        // A new date closes the current group: its children are stored before a
                        // fresh list starts.
                        childs.add(child);
                        child = new ArrayList<Map<String, String>>();
                        Group.add(DateString(mNotify.getCreatetime())) ;

                        Map<String,String> map = new HashMap<String, String>();
                        map.put("sub", mNotify.getSubject());
                        map.put("type", mNotify.getType());
                        map.put("link", mNotify.getLink());
                        child.add(map);


                    }
                }
            }else{
                // The first dated notification opens the first group, and child stays null until
                // then.
                if(mNotify.getCreatetime() != null){

                    child = new ArrayList<Map<String, String>>();
                    Group.add(DateString(mNotify.getCreatetime())) ;

                    Map<String,String> map = new HashMap<String, String>();
                    map.put("sub", mNotify.getSubject());
                    map.put("type", mNotify.getType());
                    map.put("link", mNotify.getLink());
                    child.add(map);

                }

            }

        }

        // The last group's children are still pending after the loop, and adding them here leaves
        // both lists the same length. For an empty or undated input both lists stay empty and
        // nothing is added.
        if(Group.size()>childs.size()){
          childs.add(child);
        }
        eList.setGroupArray(Group);
        eList.setchildArray(childs);
        return  eList;
    }








    // Converts an ISO timestamp to yyyy/MM/dd, or "" if it cannot be parsed
    public  String DateString(String DateTimes){
        // AnalyzeData calls this only with non-null timestamps.
        String Dates="";
        try {
            // The output uses the device's default time zone, so the day shown can differ from the
            // day in the source offset.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            // The pattern needs the milliseconds and a zone offset such as +0800, and text that
            // does not fit ends in the catch branch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            sdf.parse(DateTimes);
            Dates = formatter.format(sdf.parse(DateTimes));
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return Dates;
    }

    @Override
    public void onClick(View v) {
        // The list is emptied first, so nothing stale shows while the new groups are built.
        mAdapter=null;
        expandlistView.setAdapter(mAdapter);
        switch (v.getId()) {
        case R.id.menu_acc:
            menu.close(true);

            // mList holds the last successful load, or nothing. Filters always start from the full
            // list, never from the current view.
            List<Notify>   acc=filter(mList,"acc");
            ExpandList   List_Acc=AnalyzeData(acc);
            initExpandListView(List_Acc);

            break;
        case R.id.menu_tcc:
            menu.close(true);

            List<Notify>   tcc=filter(mList,"tcc");
            ExpandList   List_Tcc=AnalyzeData(tcc);
            initExpandListView(List_Tcc);

            break;
        case R.id.menu_all:
            menu.close(true);
            // menu_all redraws from mList without any filter.
            ExpandList   List_All=AnalyzeData(mList);
            initExpandListView(List_All);
            break;
        default:
            break;
        }
    }


    /**
     * Returns a new list and leaves the input untouched. Only the keys "tcc" and "acc" select
     * anything, and any other key gives an empty list. For example, the types ARTICLE_PUBLISH, x
     * and article_publish give two items for tcc and one for acc.
     */
    private List<Notify> filter(List<Notify>  List1,String filters) {

        List<Notify> filter =new ArrayList<Notify>();

        filter.clear();
        for(int i=0;List1.size()>i;i++){

            switch(filters){
            case "tcc":
                if(List1.get(i).getType().toUpperCase().matches("ARTICLE_PUBLISH")){
                    filter.add(List1.get(i));
                }
                break;
            case "acc":
                if(!List1.get(i).getType().toUpperCase().matches("ARTICLE_PUBLISH")){
                    filter.add(List1.get(i));
                }
                break;
            }



        }
        return filter;
    }


    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // The superclass call runs first, but only the BackPressImpl result is returned.
        return new BackPressImpl(this).onBackPressed();
    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        boolean isProcessed=true;

        switch (command) {
        case Notify_SUCCESS:
            // The delivered list replaces mList, so the filter buttons work on this result
            // afterwards.
            mList=(List<Notify>)msg.obj;
            ExpandList   List_All=AnalyzeData(mList);
            initExpandListView(List_All);
            dialog.dismiss();
            break;
        case Notify_FAILED:
            // Failure clears any earlier groups from the screen, while mList keeps the previous
            // data for the filter buttons.
            mAdapter=null;
            expandlistView.setAdapter(mAdapter);
            dialog.dismiss();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.No_Data),Toast.LENGTH_SHORT).show();

            break;
        case Approve_Timeout:

            dialog.dismiss();
            // Unlike network and data errors, a timeout also calls ClearApprove.
            ClearApprove();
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
            // msg.obj is read as the text to show.
            String ErrMsg=(String)msg.obj;
                Toast.makeText(getActivity(), ErrMsg ,Toast.LENGTH_SHORT).show();
                break;
            }
        default:
            // false lets the caller know the command was not handled here.
            isProcessed=false;
            break;
        }


        return isProcessed;
    }

    /**
     * Holds one grouping result: the date labels and, at the same index, that day's children as
     * maps with the keys sub, type and link. Both lists are null until set, and the child list is
     * stored by reference.
     */
    public class ExpandList{

        private  List<String>  GroupArray =null;
        private List<List<Map<String,String>>> childTimeArray = null;

        public   List<String>  getGroupArray(){
                return  GroupArray;
        }
        public  List<List<Map<String,String>>> getchildArray(){
                return  childTimeArray;
        }

        public void  setGroupArray(List<String>  List1){
            GroupArray=List1;
        }
        public void  setchildArray(List<List<Map<String,String>>> List1){
            childTimeArray=List1;
        }

    }



}

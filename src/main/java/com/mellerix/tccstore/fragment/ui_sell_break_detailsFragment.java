/*
 * Shows one customer's orders in an expandable list grouped by creation day, and lets the user
 * cancel an order or resubmit it with a new date, plate, quantity and sales person. Choosing a
 * customer in the spinner starts NewOrderStatusTask. Its Order_Status_SUCCESS result reaches
 * handleMessage, where AnalyzeDatas builds the ExpandList kept in eList and initExpandListView
 * binds it to an adapter. Tapping a row opens a detail dialog and starts ContractSalesTask to fill
 * its sales spinner. The dialog's buttons go through PopuRemove or PopuReUpdate, whose tasks
 * report back through handleMessage. Fields such as dialogs, eList, index, groupInt/childInt,
 * nSales, Car, NewDate and Salse carry state between these separate callbacks.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpCustomerAdapter;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpSalesAdapter;
import com.mellerix.tccstore.activity.adapter.FavoritePlateViewAdapter;
import com.mellerix.tccstore.activity.adapter.SellStatusExpandAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.activity.base.keyToUper;
import com.mellerix.tccstore.activity.data.ChildNotfilyStatusEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyStatusEntity;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.InfoOrder;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.LoadData.Sales;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.CarPlateListTask;
import com.mellerix.tccstore.task.function.ContractCreateUpdataOrderTask;
import com.mellerix.tccstore.task.function.ContractSalesTask;
import com.mellerix.tccstore.task.function.NewOrderStatusTask;
import com.mellerix.tccstore.task.function.RemoveOrderStatusTask;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each task started here is paired with cases in handleMessage that dismiss the progress dialog
 * and read msg.obj. The order of events therefore matters: a result case uses whatever views and
 * positions the earlier step left in the fields.
 */
public class ui_sell_break_detailsFragment extends RootFragment {

    /**
     * Replaced by every ProgressDialog.show that comes before a task start. handleMessage
     * dismisses whichever dialog is current when a result arrives, so only the most recent
     * progress dialog can be closed from here.
     */
    public ProgressDialog dialogs;
    private ExpandableListView expandlistView;
    private SellStatusExpandAdapter statusAdapter;
    private String mTitle;
    public GlobalVar mGlobal;
    private TextView txCustomer;
    private TextView tDtitle;
    private String[] mGroup = null;
    private String[][] ItemFun = null;
    /**
     * Result of the last AnalyzeDatas run. The child click listener, PopuRemove, PopuReUpdate and
     * Remove_Order_SUCCESS all index into it by group and child position, so it has to describe
     * the same rows the adapter shows.
     */
    ExpandList eList;
    /**
     * These four lists are reused across loads: AnalyzeDatas clears and refills them, then stores
     * these same objects in the new eList rather than copies.
     */
    List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
    List<List<Map<String, String>>> childin = new ArrayList<List<Map<String, String>>>();
    List<List<Order>> NewOrder = new ArrayList<List<Order>>();
    List<OrderID> orders = new ArrayList<OrderID>();
    /**
     * Spinner position of the customer whose orders are shown. The Update_Reorder_* cases reload
     * the list for this customer once a resubmit finishes.
     */
    int index = 0;
    /**
     * Vehicle field of the detail dialog opened last. The plate picker writes the chosen plate
     * into it, and the resubmit check reads it.
     */
    EditText Car;
    /**
     * Delivery date text of the open detail dialog, either yyyy/MM/dd from ChageDateformat or the
     * unpadded form from setDateFormat. ChageOrder parses it back on resubmit.
     */
    private TextView NewDate;
    private Spinner CSpinner, Salse;
    private Calendar calendar;
    /**
     * Kept as a field so the list's item click can dismiss the dialog after copying a plate.
     */
    AlertDialog MyFavoritPlate;
    /**
     * Sales person for the order being edited. onChildClick sets it from the order, the sales
     * spinner replaces it on a pick, SpSalesIndex uses it to preselect an entry, and ChageOrder
     * writes it into the resubmitted order.
     */
    public Sales nSales;
    /**
     * Positions of the order sent for removal, saved before the popup opens. Remove_Order_SUCCESS
     * uses them after the task returns to change that row.
     */
    int groupInt, childInt;
    /**
     * Non-null only while a confirm popup exists. PopuRemove and PopuReUpdate build a window only
     * when it is null, and both popup buttons dismiss it and set it back to null.
     */
    private PopupWindow popupWindow;
    /**
     * Buttons of the last built popup. Their listeners are set again on each PopuRemove or
     * PopuReUpdate call.
     */
    private Button Caneal, Enter;

    /**
     * Bound to the plate button of the detail dialog. The plate list comes back as
     * Get_Car_Plate_SUCCESS, which closes this progress dialog and opens
     * FavoriteLicensePlateDialog.
     */
    View.OnClickListener CarPankListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialogs = ProgressDialog.show(getActivity(), "",
                    getActivity().getResources().getString(R.string.D_Messager),
                    true);
            CarPlateListTask task = new CarPlateListTask(getActivity());
            task.execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = this.getArguments();
        mTitle = data.getString("sTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mGlobal has to be set before CustomerOder, which reads the customer list from it. Once
        // the spinner lays out it reports its first item as selected, so the first customer's
        // orders load with no user action.
        mGlobal = ((GlobalVar) getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.ui_sell_new_details_layout, container, false);
        initView(view);
        CustomerOder();
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the order data and the list view reference held by the fragment.
        super.onDestroy();
        eList = null;
        expandlistView = null;
    }

    /**
     * Only the list, the title and the customer spinner come from the fragment layout. The detail
     * views are looked up again for each dialog in onChildClick.
     */
    public void initView(View v) {
        expandlistView = (ExpandableListView) v.findViewById(R.id.expandlist);
        tDtitle = (TextView) v.findViewById(R.id.txDtitle);
        tDtitle.setText(mTitle);
        CSpinner = (Spinner) v.findViewById(R.id.spCustomer);
    }

    public void CustomerOder() {
        // The adapter shows vCustomerBase.customers, while the listener reads getCustomList() at
        // the same position. Both are relied on to list the customers in the same order.
        SpCustomerAdapter adapter = new SpCustomerAdapter(getActivity(), R.layout.custom_spiner_text_item, mGlobal.vCustomerBase.customers);
        adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
        CSpinner.setAdapter(adapter);
        CSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                // Every selection shows progress, which Order_Status_SUCCESS or
                // Order_Status_FAILED later dismisses.
                dialogs = ProgressDialog.show(getActivity(), "",
                        getActivity().getResources().getString(R.string.D_Messager),
                        true);
                // A null adapter empties the list while the new load runs, so rows from the
                // previous customer are not tapped against data that is about to be replaced.
                statusAdapter = null;
                expandlistView.setAdapter(statusAdapter);
                // Remembered so that a resubmit result can reload the same customer.
                index = position;
                NewOrderStatusTask task = new NewOrderStatusTask(getActivity());
                task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(position).getID());
                task.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Must run after AnalyzeDatas, because getListDatas reads eList. The old child listener is
     * removed first. A fresh adapter is then bound, every group is expanded, and group clicks are
     * consumed so the groups stay open.
     */
    private void initExpandListView() {

        expandlistView.setOnChildClickListener(null);
        statusAdapter = new SellStatusExpandAdapter(getActivity(), getListDatas());
        // 刷新數據
        statusAdapter.notifyDataSetChanged();
        expandlistView.setAdapter(statusAdapter);

        // 不顯示默認的group indicator
        expandlistView.setGroupIndicator(null);
        // 默認選擇哪個group
        expandlistView.setSelection(0);
        // getCount is read right after setAdapter, while every group is still collapsed, so it
        // equals the number of groups. Expanding raises the count, but the loop bound was already
        // fixed.
        int groupCount = expandlistView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandlistView.expandGroup(i);
        }
        // 點擊group時觸發的事件
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // true 為都不展開或者收縮
                return true;
            }
        });
        expandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Builds the detail dialog for the tapped row. The display fields come from the
                // adapter's child data, and the editable Order comes from eList.getNewOrder at the
                // same positions. nSales starts as that Order's own sales person.
                nSales = eList.getNewOrder().get(groupPosition).get(childPosition).getSales();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View vs = inflater.inflate(R.layout.sap_merchandise_details_panl, null);
                TextView tUser = (TextView) vs.findViewById(R.id.txUser);
                TextView tContract = (TextView) vs.findViewById(R.id.txContract);
                TextView tAddr = (TextView) vs.findViewById(R.id.txAddr);
                Salse = (Spinner) vs.findViewById(R.id.spSales);
                TextView tFac = (TextView) vs.findViewById(R.id.txFactory);
                NewDate = (TextView) vs.findViewById(R.id.NewDate);
                EditText Count = (EditText) vs.findViewById(R.id.txCount);
                Car = (EditText) vs.findViewById(R.id.txCar);
                ImageButton GetCar = (ImageButton) vs.findViewById(R.id.imGet);
                LinearLayout L01 = (LinearLayout) vs.findViewById(R.id.L01);
                LinearLayout L02 = (LinearLayout) vs.findViewById(R.id.L02);
                LinearLayout L00 = (LinearLayout) vs.findViewById(R.id.L00);
                ImageButton imNewDate = (ImageButton) vs.findViewById(R.id.imNewDate);
                String Date;
                try {
                    // Delivery dates are stored as yyyyMMdd and shown as yyyy/MM/dd. If the stored
                    // text does not parse, the date picker opens instead so the user can choose a
                    // date.
                    Date = ChageDateformat(eList.getNewOrder().get(groupPosition).get(childPosition).getDeliveryDate());
                    NewDate.setText(Date);
                } catch (ParseException e) {
                    showDatePicker();
                }
                // L00 is always hidden. A row with a non-empty contract name shows the contract
                // row L01 and hides L02; any other row hides L01 and shows the delivery place in
                // L02.
                L00.setVisibility(View.GONE);
                if(!((String) statusAdapter.ChildData(groupPosition, childPosition, "Contract")).matches("")){
                    L02.setVisibility(View.GONE);
                    tContract.setText((String) statusAdapter.ChildData(groupPosition,childPosition,"Contract"));
                }else{
                    L01.setVisibility(View.GONE);
                    String addr = (String) statusAdapter.ChildData(groupPosition, childPosition, "DeliveryPlace");
                    tAddr.setText(addr);
                }
                tUser.setText((String) statusAdapter.ChildData(groupPosition,childPosition,"Customers"));
                tFac.setText((String) statusAdapter.ChildData(groupPosition,childPosition,"Plant"));
                Car.setText((String) statusAdapter.ChildData(groupPosition,childPosition,"Car"));
                Count.setText((String) statusAdapter.ChildData(groupPosition,childPosition,"Qty"));
                // The plate is only displayed in capitals and the text itself keeps its case. That
                // is why the resubmit path calls toUpperCase before sending it.
                Car.setTransformationMethod(new keyToUper.AllCapTransformationMethod());
                GetCar.setOnClickListener(CarPankListener);
                // lengthfilter allows at most one digit after the decimal point in the quantity.
                Count.setFilters(new InputFilter[]{lengthfilter});
                imNewDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getActivity().getResources().getString(R.string.stanNo) + (String) statusAdapter.ChildData(groupPosition, childPosition, "id"));
                builder.setView(vs);
                builder.setCancelable(false);
                // FAIL and CANCEL orders are refused with a toast. Otherwise the positions are
                // saved for Remove_Order_SUCCESS and the confirm popup opens, showing the order
                // id.
                builder.setPositiveButton(getActivity().getResources().
                        getString(R.string.bDele), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // typeCode keeps the raw status code. Remove_Order_SUCCESS sets it to
                        // CANCEL, so a row that was already removed is refused the next time.
                        if (eList.getchildArray().get(groupPosition).get(childPosition).get("typeCode").matches("FAIL")
                                || eList.getchildArray().get(groupPosition).get(childPosition).get("typeCode").matches("CANCEL")) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_error_msg), Toast.LENGTH_LONG).show();
                        } else {
                            groupInt = groupPosition;
                            childInt = childPosition;
                            PopuRemove(groupInt, childInt, statusAdapter.ChildData(groupPosition, childPosition, "id").toString());
                        }

                    }
                });
                builder.setNegativeButton(getActivity().getResources().
                        getString(R.string.bCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Resubmits the order only if several checks pass, each failure ending with a
                // toast. The status must not be FAIL or CANCEL, the stored delivery date must not
                // be before today, the quantity must be a number from 0.1 to 120, and the plate
                // must have no inner spaces.
                builder.setNeutralButton(getActivity().getResources()
                        .getString(R.string.reUpdate), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (eList.getchildArray().get(groupPosition).get(childPosition).get("typeCode").matches("FAIL")
                                        || eList.getchildArray().get(groupPosition).get(childPosition).get("typeCode").matches("CANCEL")) {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_05), Toast.LENGTH_LONG).show();
                                } else {
                                    Order ncOrder = eList.getNewOrder().get(groupPosition).get(childPosition);
                                    // Both sides are yyyyMMdd integers, so comparing them as
                                    // numbers gives date order. The year digits come first, so any
                                    // date in one year is smaller than every date in the next
                                    // year.
                                    if (Integer.parseInt(ncOrder.getDeliveryDate()) < GetSystemDate()) {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_06), Toast.LENGTH_LONG).show();
                                    } else {

                                        // A lone dot gets through lengthfilter and would not
                                        // parse, so it gets the same message as an unparseable
                                        // quantity.
                                        if (!".".equals(Count.getText().toString())) {
                                            try {
                                                // The bounds are inclusive: 120 and 0.1 are
                                                // accepted, while 120.1 and 0.0 are refused.
                                                if (Double.parseDouble(Count.getText().toString()) > 120 || Double.parseDouble(Count.getText().toString()) < 0.1) {
                                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_error_messager), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // The text is trimmed first, so only spaces inside the
                                            // plate are refused. " AB123 " passes, but "AB 123"
                                            // fails.
                                            char[] s = Car
                                                    .getText().toString().trim().toCharArray();
                                            for (int i = 0; i < s.length; i++) {
                                                char a;
                                                a = s[i];
                                                String string = String.valueOf(a);
                                                if (string.equals(" ")) {
                                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_car_error), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                            // ChageOrder changes ncOrder itself, so the Order held
                                            // in eList is edited even before the popup is
                                            // confirmed. A date that does not parse only closes
                                            // the dialog, and no popup opens.
                                            try {
                                                PopuReUpdate(groupPosition, childPosition, statusAdapter.ChildData(groupPosition, childPosition, "id").toString(), ChageOrder(ncOrder, NewDate.getText().toString(), Car.getText().toString().toUpperCase(),
                                                        Count.getText().toString(), nSales));
                                                dialog.cancel();
                                            } catch (ParseException e) {
                                                dialog.cancel();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_chk_message_03), Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                }
                            }
                        });
                // The dialog is shown before the sales task starts. Salse must already point at
                // this dialog's spinner when Sales_SUCCESS_TREE calls setSalesSpinner.
                builder.create().show();
                dialogs = ProgressDialog.show(getActivity(), "",
                        getActivity().getResources().getString(R.string.D_Messager),
                        true);
                ContractSalesTask task = new ContractSalesTask(getActivity());
                task.setCustomer_Id(eList.getNewOrder().get(groupPosition).get(childPosition).getCustomers().getID());
                task.setLayout_Level(2);
                task.execute();
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /**
     * Fills the open dialog's sales spinner with LIST and preselects the entry whose id matches
     * nSales. The listener is attached after setSelection, and any later pick replaces nSales with
     * the Sales object taken from LIST.
     */
    public void setSalesSpinner(final List<Sales> LIST) {
        SpSalesAdapter adapter = new SpSalesAdapter(getActivity(), R.layout.custom_spiner_text_item, LIST);
        adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
        final int spIndex = SpSalesIndex(LIST);
        Salse.setAdapter(adapter);
        Salse.setSelection(spIndex, true);
        Salse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                nSales = LIST.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Linear search on id that returns the first match. It returns 0 when nothing matches or LIST
     * is empty, and it needs nSales to be non-null. matches treats nSales's id as a regular
     * expression, so plain alphanumeric ids compare as exact equality.
     */
    private int SpSalesIndex(List<Sales> LIST) {
        int indexs = 0;
        for (int i = 0; i < LIST.size(); i++) {
            if ((LIST.get(i)).getID().matches(nSales.getID())) {
                indexs = i;
                break;
            }
        }
        return indexs;
    }

    /**
     * Turns eList into adapter entities: one entity per label, with children in the same order, so
     * adapter positions line up with eList positions. sub becomes the completion-time text, type
     * the status, and the detail map the info. Every child is marked finished.
     */
    private List<GroupNotifyStatusEntity> getListDatas() {
        List<GroupNotifyStatusEntity> groupList = new ArrayList<GroupNotifyStatusEntity>();
        groupList.clear();
        for (int i = 0; i < eList.getGroupArray().size(); i++) {
            GroupNotifyStatusEntity groupStatusEntity = new GroupNotifyStatusEntity();
            groupStatusEntity.setGroupName(eList.getGroupArray().get(i));

            List<ChildNotfilyStatusEntity> childList = new ArrayList<ChildNotfilyStatusEntity>();
            for (int j = 0; j < eList.getchildArray().get(i).size(); j++) {
                ChildNotfilyStatusEntity childStatusEntity = new ChildNotfilyStatusEntity();
                childStatusEntity.setCompleteTime(eList.getchildArray().get(i).get(j).get("sub"));
                childStatusEntity.setStatus(eList.getchildArray().get(i).get(j).get("type"));
                childStatusEntity.setInfo(eList.getchilddataArrayy().get(i).get(j));
                childStatusEntity.setIsfinished(true);
                childList.add(childStatusEntity);
            }
            groupStatusEntity.setChildList(childList);
            groupList.add(groupStatusEntity);
        }
        return groupList;
    }

    // 解析拿到的訂單列表

    public void AnalyzeDatas(List<InfoOrder> Lists) {
        // Groups the orders into consecutive runs by creation day (yyyy/MM/dd from DateString). A
        // new group starts whenever an order's day differs from the last group's label, so the
        // input must already be sorted by creation time to get one group per day. Five lists are
        // built in step: Group (labels), childs (list rows), childin (detail maps), orders (ids)
        // and NewOrder (Order objects). A group's lists are appended only when the next group
        // starts, and the last one at the end of the method, so index i means the same group in
        // every list.
        // eList is replaced, not updated, so the child click listener always reads the latest
        // load.
        eList = null;
        eList = new ExpandList();
        eList.setNewOrder(null);
        List<String> Group = new ArrayList<String>();
        List<Map<String, String>> child = null;
        List<Map<String, String>> childinfo = null;
        List<String> orderNo = null;
        List<Order> order = null;
        childs.clear();
        orders.clear();
        childin.clear();
        NewOrder.clear();
        for (InfoOrder infoOrder : Lists) {

            if (infoOrder.getStatus() == "CLOSE" && infoOrder.getStatus() == "CANCEL") {
                continue;
            } else {
                if (Group.size() > 0) {
                    if (Group.get(Group.size() - 1).equals(DateString(infoOrder.getCreatetime()))) {
                        Map<String, String> map = new HashMap<String, String>();
                        // The row text joins the stanNo label, the order id and the product name.
                        // type and typeCode both start as the raw status, and Remove_Order_SUCCESS
                        // later rewrites them.
                        map.put("sub", getActivity().getResources().getString(R.string.stanNo) + infoOrder.getId() + "-" + infoOrder.getProduct().getName());
                        map.put("type", infoOrder.getStatus());
                        map.put("typeCode", infoOrder.getStatus());
                        child.add(map);
                        Map<String, String> maps = new HashMap<String, String>();
                        // These keys are the ones onChildClick reads through
                        // statusAdapter.ChildData for the dialog fields and title.
                        maps.put("Contract", infoOrder.getcontractName());
                        maps.put("DeliveryPlace", infoOrder.getdeliveryName());
                        maps.put("Salesarea", infoOrder.getsalesareaName());
                        maps.put("Plant", infoOrder.getplantName());
                        maps.put("Car", infoOrder.getVehicle());
                        maps.put("Salse", infoOrder.getsalesName());
                        // The quantity is stored as the BigDecimal's string, and this string fills
                        // the Count field in the dialog.
                        maps.put("Qty", infoOrder.getQuantity().toString());
                        maps.put("id", infoOrder.getId());
                        maps.put("Customers", infoOrder.getCustomers().getName());
                        childinfo.add(maps);
                        orderNo.add(infoOrder.getId());
                        order.add(SetChengOrder(infoOrder));
                    } else {
                        childs.add(child);
                        childin.add(childinfo);
                        OrderID id = new OrderID();
                        id.setOrderID(orderNo);
                        orders.add(id);
                        order.add(SetChengOrder(infoOrder));
                        NewOrder.add(order);
                        child = new ArrayList<Map<String, String>>();
                        childinfo = new ArrayList<Map<String, String>>();
                        orderNo = new ArrayList<String>();
                        order = new ArrayList<Order>();
                        child.clear();
                        orderNo.clear();
                        childinfo.clear();
                        order.clear();
                        Group.add(DateString(infoOrder.getCreatetime()));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("sub", getActivity().getResources().getString(R.string.stanNo) + infoOrder.getId() + "-" + infoOrder.getProduct().getName());
                        map.put("type", infoOrder.getStatus());
                        map.put("typeCode", infoOrder.getStatus());
                        child.add(map);
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("Contract", infoOrder.getcontractName());
                        maps.put("DeliveryPlace", infoOrder.getdeliveryName());
                        maps.put("Salesarea", infoOrder.getsalesareaName());
                        maps.put("Plant", infoOrder.getplantName());
                        maps.put("Car", infoOrder.getVehicle());
                        maps.put("Salse", infoOrder.getsalesName());
                        maps.put("Qty", infoOrder.getQuantity().toString());
                        maps.put("id", infoOrder.getId());
                        maps.put("Customers", infoOrder.getCustomers().getName());
                        childinfo.add(maps);
                        orderNo.add(infoOrder.getId());
                        order.add(SetChengOrder(infoOrder));


                    }
                } else {
                    child = new ArrayList<Map<String, String>>();
                    orderNo = new ArrayList<String>();
                    childinfo = new ArrayList<Map<String, String>>();
                    order = new ArrayList<Order>();
                    child.clear();
                    orderNo.clear();
                    childinfo.clear();
                    order.clear();
                    Group.add(DateString(infoOrder.getCreatetime()));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("sub", getActivity().getResources().getString(R.string.stanNo) + infoOrder.getId() + "-" + infoOrder.getProduct().getName());
                    map.put("type", infoOrder.getStatus());
                    map.put("typeCode", infoOrder.getStatus());
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("Contract", infoOrder.getcontractName());
                    maps.put("DeliveryPlace", infoOrder.getdeliveryName());
                    maps.put("Salesarea", infoOrder.getsalesareaName());
                    maps.put("Plant", infoOrder.getplantName());
                    maps.put("Car", infoOrder.getVehicle());
                    maps.put("Salse", infoOrder.getsalesName());
                    maps.put("Qty", infoOrder.getQuantity().toString());
                    maps.put("id", infoOrder.getId());
                    maps.put("Customers", infoOrder.getCustomers().getName());
                    order.add(SetChengOrder(infoOrder));
                    childinfo.add(maps);
                    child.add(map);
                    orderNo.add(infoOrder.getId());
                }

            }
        }

        // Appends the last run, which the loop never closes itself. The check is false only when
        // Lists is empty, because every non-empty input leaves one more label than closed runs,
        // and in that case all the lists stay empty.
        if (Group.size() > (childs.size())) {
            childs.add(child);
            childin.add(childinfo);
            OrderID id = new OrderID();
            id.setOrderID(orderNo);
            orders.add(id);
            order.add(SetChengOrder(Lists.get(0)));
            NewOrder.add(order);
        }

        eList.setGroupArray(Group);
        eList.setchildArray(childs);
        eList.setOrderArray(orders);
        eList.setchilddataArray(childin);
        eList.setNewOrder(NewOrder);
    }

    /**
     * Groups orders by their full createtime string at any position in the list, not only in
     * consecutive runs, and keeps groups in first-seen order. Createtimes A, B, A give group A
     * with the first and third orders, then group B with the second. The comparison uses matches,
     * with the new entry's createtime as the pattern.
     */
    public List<GroupNotifyEntity> AnalyzeData(List<InfoOrder> Lists) {
        List<GroupNotifyEntity> NotifyEntity = new ArrayList<GroupNotifyEntity>();
        for (InfoOrder Entity : Lists) {
            if (NotifyEntity.size() < 1) {
                GroupNotifyEntity Notify = new GroupNotifyEntity();
                Notify.setGroupDate(Entity.getCreatetime());
                List<InfoOrder> Info = new ArrayList<InfoOrder>();
                Info.add(Entity);
                Notify.setChildList(Info);
                NotifyEntity.add(Notify);
            } else {
                boolean IsTrue = false;
                int Point = 0;
                for (int i = 0; NotifyEntity.size() > i; i++) {
                    if (NotifyEntity.get(i).getGroupDate().matches(Entity.getCreatetime())) {
                        IsTrue = true;
                        Point = i;
                        break;
                    }
                }
                if (IsTrue) {
                    NotifyEntity.get(Point).getChildList().add(Entity);
                } else {
                    GroupNotifyEntity Notify = new GroupNotifyEntity();
                    Notify.setGroupDate(Entity.getCreatetime());
                    List<InfoOrder> Info = new ArrayList<InfoOrder>();
                    Info.add(Entity);
                    Notify.setChildList(Info);
                    NotifyEntity.add(Notify);
                }
            }
        }
        return NotifyEntity;
    }

    /**
     * Copies the InfoOrder fields into a new Order that the dialog can edit and resubmit. The
     * delivery place read back from Morder must be non-null, because its salesarea is set from the
     * order's salesarea.
     */
    public Order SetChengOrder(InfoOrder nList) {
        Order Morder = new Order();
        Morder.setContract(nList.getContract());
        Morder.setCustomers(nList.getCustomers());
        Morder.setDeliveryPlace(nList.getDeliveryPlace());
        Morder.setSalesarea(nList.getSalesarea());
        Morder.setSales(nList.getSales());
        Morder.setDeliveryDate(nList.getDeliveryDate());
        Morder.getDeliveryPlace().setSalesarea(nList.getSalesarea());
        Morder.setMethod(nList.getMethod());
        Morder.setQuantity(nList.getQuantity());
        Morder.setVehicle(nList.getVehicle());
        Morder.setPlant(nList.getPlant());
        Morder.setProduct(nList.getProduct());
        Morder.setPosnr(nList.getPosnr());
        return Morder;
    }

    /**
     * Applies the dialog edits to mOrder itself and returns that same object. nDate in yyyy/MM/dd,
     * or the unpadded form from setDateFormat, which this parser also accepts, becomes yyyyMMdd.
     * Count goes through double to BigDecimal, so "12.5" becomes 12.5. A date that does not parse
     * throws before any field is changed.
     */
    public Order ChageOrder(Order mOrder, String nDate, String Car, String Count, Sales nSales) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        mOrder.setDeliveryDate(formatter.format(sdf.parse(nDate)));
        mOrder.setVehicle(Car);
        mOrder.setQuantity(BigDecimal.valueOf(Double.parseDouble(Count)));
        mOrder.setSales(nSales);
        return mOrder;
    }

    /**
     * The reverse conversion, from yyyyMMdd to yyyy/MM/dd. It throws ParseException when the text
     * does not start with a readable date, and onChildClick catches that to open the picker.
     */
    public String ChageDateformat(String dates) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(formatter.parse(dates));
    }

    /**
     * Opens the picker at today's date, passing the month zero-based as Calendar gives it. The
     * choice comes back through ReturnDate. Using the child fragment manager makes the picker
     * belong to this fragment.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ReturnDate);
        date.setStyle(DatePickerFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light);
        date.show(getChildFragmentManager(), "Date Picker");
    }

    DatePickerDialog.OnDateSetListener ReturnDate = new DatePickerDialog.OnDateSetListener() {
        // Accepts only today or the next day. It compares whole days between the dates, so the
        // year counts: today or tomorrow is shown, any other day gets sell_date_error_messager.
        // An accepted date is written unpadded through setDateFormat, which ChageOrder can still
        // parse.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                Calendar calendars = Calendar.getInstance();
                Calendar c1 = Calendar.getInstance(); // today
                Calendar c2 = Calendar.getInstance(); // today
                // c1 is set to today's date, which it already holds, and keeps its current time.
                // Only c2 gets the picked date.
                c1.set(calendars.get(Calendar.YEAR), calendars.get(Calendar.MONTH), calendars.get(Calendar.DAY_OF_MONTH));
                c2.set(year, monthOfYear, dayOfMonth);
                // Both keep the time of now, so the rounded difference is the number of days.
                long dayDiff = Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / 86400000.0);
                // A difference of 0 or 1 passes. Yesterday gives -1 and two days ahead gives 2.
                // Rounding also covers days of 23 or 25 hours at daylight-saving changes, where
                // 23/24 is about 0.96 and rounds to 1.
                if (dayDiff >= 0 && dayDiff < 2) {
                    NewDate.setText(setDateFormat(year, monthOfYear, dayOfMonth));
                } else {
                    Toast.makeText(getActivity(), R.string.sell_date_error_messager, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Keeps at most DECIMAL_DIGITS (1) digits after the decimal point. dest is the text already in
     * the field; only text put after its dot counts. With dest "12.5" and "3" typed at its end,
     * Dots is ["12","5"], Value = 1 - 0 + 1 - 1 = 1, and subSequence(0, 0) returns "", so the key
     * is dropped; typed before the dot or over the "5", it is kept. With dest "12.", split drops the
     * trailing empty string, Dots has one element and the first decimal digit is let through.
     * Returning null keeps the typed text unchanged, which is also what happens for deletions,
     * where source is empty.
     */
    InputFilter lengthfilter = new InputFilter() {
        final int DECIMAL_DIGITS = 1;

        // 限制小數點後的位數
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence s = null;
            if (!"".equals(source.toString())) {
                String[] Dots = dest.toString().split("\\.");
                if (Dots.length > 1 && dstart > Dots[0].length()) {
                    String DotValue = Dots[1];
                    int Value = DotValue.length() - (dend - dstart) + (end - start) - DECIMAL_DIGITS;
                    if (Value > 0) {
                        // Math.max keeps the end index from falling below start when more
                        // characters arrive than are allowed. Pasting "34" at the end of "12.5"
                        // gives Value 1 - 0 + 2 - 1 = 2, so end - Value is 0 and nothing is
                        // inserted.
                        s = source.subSequence(start, Math.max(start, end - Value));
                    }
                }
            }
            return s;
        }
    };

    /**
     * 格式化时间格式
     */
    private String setDateFormat(int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. The parts are not zero-padded, so a
        // single-digit month or day stays one digit.
        return String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(dayOfMonth);
    }

    private String getDateFormat(int year, int monthOfYear, int dayOfMonth) {
        return String.valueOf(year) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);
    }

    //時間粗式化
    public String DateString(String DateTimes) {
        String s = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            sdf.parse(DateTimes);
            s = formatter.format(sdf.parse(DateTimes));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    //訂單狀態
    public String Status(String Status) {
        // Maps raw status codes to display text. OPEN and OPEN_AUTO share one label, and any other
        // code gives the empty string. A null Status throws, because a switch on a String calls
        // its hashCode.
        String s = "";
        switch (Status) {
            case "OPEN":
                s = getActivity().getResources().getString(R.string.oder_status_01);
                break;
            case "OPEN_AUTO":
                s = getActivity().getResources().getString(R.string.oder_status_01);
                break;
            case "APPROVE":
                s = getActivity().getResources().getString(R.string.oder_status_02);
                break;
            case "FAIL":
                s = getActivity().getResources().getString(R.string.oder_status_03);
                break;
            case "CANCEL":
                s = getActivity().getResources().getString(R.string.oder_status_04);
                break;
        }
        return s;
    }

    //系統日期
    public Integer GetSystemDate() {
        // Today as a yyyyMMdd integer, with month and day padded so it compares numerically with
        // stored delivery dates. It also overwrites the calendar field.
        calendar = Calendar.getInstance();
        String mYear = String.valueOf(calendar.get(Calendar.YEAR));
        String mMonth = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        String mDay = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        return Integer.parseInt(mYear + mMonth + mDay);
    }

    //車牌號碼清單
    protected void FavoriteLicensePlateDialog(final List<String> Plate) {
        // Lists the plate strings from Get_Car_Plate_SUCCESS, and passes the screen width to the
        // adapter. A tap copies the plate into Car of the open detail dialog and closes the list;
        // the cancel button only closes it.
        View plateView = LayoutInflater.from(getActivity()).inflate(R.layout.my_favorite_panl, null);
        ListView mLisV = (ListView) plateView.findViewById(R.id.favorite_List);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        FavoritePlateViewAdapter sAdapter = new FavoritePlateViewAdapter(getActivity(), Plate, dm.widthPixels);
        mLisV.setAdapter(sAdapter);
        mLisV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyFavoritPlate is assigned below, before show, so it is already set by the time
                // any tap can reach this listener.
                Car.setText(Plate.get(position).toString());
                if (MyFavoritPlate.isShowing()) {
                    MyFavoritPlate.dismiss();
                }
            }
        });
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        MyFavoritPlate = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getResources().getString(R.string.sell_level02_sub02)).setView(plateView)
                .setNegativeButton(R.string.bCancel, onNegativeClickListener)
                .create();
        MyFavoritPlate.show();
    }

    // --------------------------------------------------------
    // PopuWindow
    // --------------------------------------------------------

    /**
     * @descript PopuWindow
     * @descript 顯示按鈕點選訊息
     */
    public void PopuRemove(int groupPosition, int childPosition, String No) {
        // The popup is built only when none is showing. Both buttons dismiss it and set the field
        // to null so the next call makes a new one. No is only displayed; the id sent is taken
        // from eList.getOrderArray() at groupPosition, childPosition. The result arrives as
        // Remove_Order_SUCCESS or Remove_Order_FAILED.
        View contentview = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_tip_content_horizontal, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            // The popup is centred over the fragment's root view.
            popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            popupWindow.update();
            Enter = (Button) contentview.findViewById(R.id.iok);
            Caneal = (Button) contentview.findViewById(R.id.icaneal);
        }
        TextView msg = (TextView) contentview.findViewById(R.id.iMasG);
        TextView iMNu = (TextView) contentview.findViewById(R.id.iNo);
        msg.setText(getActivity().getResources().getString(R.string.remove_msg));
        iMNu.setText(No);
        Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs = ProgressDialog.show(getActivity(), "",
                        getActivity().getResources().getString(R.string.D_Messager),
                        true);
                RemoveOrderStatusTask task = new RemoveOrderStatusTask(getActivity());
                // getOrder() holds the ids appended alongside the rows of this group, so
                // childPosition picks the id for the tapped row.
                task.setOrderID(eList.getOrderArray().get(groupPosition).getOrder().get(childPosition).toString());
                task.execute();

                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        Caneal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * Same popup as PopuRemove, but confirming sends NewOrder with the id from
     * eList.getOrderArray() at groupPosition, childPosition. The result arrives as one of the
     * Update_Reorder_* commands.
     */
    public void PopuReUpdate(int groupPosition, int childPosition, String No, Order NewOrder) {
        View contentview = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_tip_content_horizontal, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            popupWindow.update();
            Enter = (Button) contentview.findViewById(R.id.iok);
            Caneal = (Button) contentview.findViewById(R.id.icaneal);
        }
        TextView msg = (TextView) contentview.findViewById(R.id.iMasG);
        TextView iMNu = (TextView) contentview.findViewById(R.id.iNo);
        msg.setText(getActivity().getResources().getString(R.string.update_oder_mass));
        iMNu.setText(No);
        Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs = ProgressDialog.show(getActivity(), "",
                        getActivity().getResources().getString(R.string.D_Messager),
                        true);
                ContractCreateUpdataOrderTask task = new ContractCreateUpdataOrderTask(getActivity());
                // NewOrder is the Order already edited by ChageOrder. The sap id sent with it is
                // looked up from eList, not taken from No.
                task.setOrder(NewOrder);
                task.setSapId(eList.getOrderArray().get(groupPosition).getOrder().get(childPosition).toString());
                task.execute();

                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        Caneal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        boolean isHandle = true;
        switch (command) {

            // msg.obj is the List<InfoOrder> for the chosen customer. eList is rebuilt before
            // initExpandListView because the adapter is built from it, and progress is dismissed
            // last.
            case Order_Status_SUCCESS:
                statusAdapter = null;
                expandlistView.setAdapter(statusAdapter);
                List<InfoOrder> mList = (List<InfoOrder>) msg.obj;
                AnalyzeDatas(mList);
                initExpandListView();
                dialogs.dismiss();
                break;
            case Order_Status_FAILED:
                statusAdapter = null;
                expandlistView.setAdapter(statusAdapter);
                dialogs.dismiss();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.No_Data), Toast.LENGTH_SHORT).show();
                break;
            // Updates the removed row in place instead of reloading. The adapter changes the row
            // through RemoveChildView, and the eList map gets CANCEL for type and typeCode so
            // later clicks refuse it. sub is copied from the row itself, so it stays the same.
            case Remove_Order_SUCCESS:
                statusAdapter.RemoveChildView(groupInt, childInt);
                Map<String, String> map = new HashMap<String, String>();
                map.put("sub", eList.getchildArray().get(groupInt).get(childInt).get("sub"));
                map.put("type", "CANCEL");
                map.put("typeCode", "CANCEL");
                eList.getchildArray().get(groupInt).get(childInt).putAll(map);
                dialogs.dismiss();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_02), Toast.LENGTH_SHORT).show();
                break;
            case Remove_Order_FAILED:
                dialogs.dismiss();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_03), Toast.LENGTH_SHORT).show();
                break;
            case Approve_Timeout:
                dialogs.dismiss();
                ClearApprove();
                break;
            case Net_Status_FAILED:
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                break;
            case Get_Car_Plate_SUCCESS:
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                List<String> CarPlate = (List<String>) msg.obj;
                FavoriteLicensePlateDialog(CarPlate);
                break;
            case D_Get_Car_Plate_SUCCESS:
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                break;
            // Every resubmit outcome, including Update_Reorder_Check, reloads the list for the
            // customer at index. No new progress dialog is shown for the reload, so
            // Order_Status_SUCCESS dismisses the one shown when the update was confirmed.
            case Update_Reorder_SUCCESS:
                statusAdapter = null;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_08), Toast.LENGTH_SHORT).show();
                expandlistView.setAdapter(statusAdapter);
                NewOrderStatusTask task = new NewOrderStatusTask(getActivity());
                task.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(index).getID());
                task.execute();
                break;
            case Update_Reorder_FAILED:
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_09), Toast.LENGTH_SHORT).show();
                statusAdapter = null;
                expandlistView.setAdapter(statusAdapter);
                NewOrderStatusTask taskrs = new NewOrderStatusTask(getActivity());
                taskrs.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(index).getID());
                taskrs.execute();
                break;
            case Update_Reorder_Check:
                statusAdapter = null;
                expandlistView.setAdapter(statusAdapter);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.remove_Messager_07), Toast.LENGTH_SHORT).show();
                NewOrderStatusTask tasks = new NewOrderStatusTask(getActivity());
                tasks.setCustomer_id(mGlobal.vCustomerBase.getCustomList().get(index).getID());
                tasks.execute();
                break;
            case DATAERR:
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                String ErrMsg = (String) msg.obj;
                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
                break;
            // Sales list for the detail dialog, requested in onChildClick once the dialog was
            // shown.
            case Sales_SUCCESS_TREE:
                List<Sales> salesList = (List<Sales>) msg.obj;
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                setSalesSpinner(salesList);
                break;
            case NODATA:
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                Toast.makeText(getActivity(), R.string.No_Data, Toast.LENGTH_SHORT).show();
                break;
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }

    /**
     * Holds the per-group lists that AnalyzeDatas builds: labels, row maps with sub/type/typeCode,
     * detail maps, order ids and editable Orders. Its setters keep the passed references, so
     * changes to those lists show through here.
     */
    public class ExpandList {

        private List<String> GroupArray = null;
        private List<List<Map<String, String>>> childTimeArray = null;
        private List<List<Map<String, String>>> childdataArray = null;
        private List<OrderID> orderArray = null;
        private List<List<Order>> NewOrder = null;

        public List<String> getGroupArray() {
            return GroupArray;
        }

        /**
         * Returns the row maps holding sub, type and typeCode. Remove_Order_SUCCESS edits these
         * maps directly.
         */
        public List<List<Map<String, String>>> getchildArray() {
            return childTimeArray;
        }

        public List<List<Map<String, String>>> getchilddataArrayy() {
            return childdataArray;
        }

        public List<OrderID> getOrderArray() {
            return orderArray;
        }

        /**
         * Returns the editable Orders. ChageOrder changes them in place during a resubmit.
         */
        public List<List<Order>> getNewOrder() {
            return NewOrder;
        }

        public void setGroupArray(List<String> List) {
            GroupArray = List;
        }

        public void setchildArray(List<List<Map<String, String>>> List) {
            childTimeArray = List;
        }

        public void setchilddataArray(
                List<List<Map<String, String>>> List) {
            childdataArray = List;
        }

        public void setOrderArray(List<OrderID> List) {
            orderArray = List;
        }

        public void setNewOrder(List<List<Order>> List) {
            NewOrder = List;
        }
    }

    /**
     * Wraps one group's list of order ids. PopuRemove and PopuReUpdate read the id at
     * childPosition through getOrder.
     */
    public class OrderID {
        private List<String> OrderID = null;

        public void setOrderID(List<String> Oder) {
            OrderID = Oder;
        }

        public List<String> getOrder() {
            return OrderID;
        }
    }

}

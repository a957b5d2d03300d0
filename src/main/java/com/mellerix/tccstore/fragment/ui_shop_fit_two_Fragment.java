/*
 * Lets the user pick a province, city and district and then lists the partners found for the
 * product passed in the arguments. The place comes from cascading spinners in a picker dialog or
 * from one location fix. Each lookup runs as a background task and comes back through
 * handleMessage. That method fills the next spinner, shows the partner list or reports a failure,
 * and closes the progress dialog opened before the task. The fields txProvince, txCity and txArea
 * carry the current choice between the spinner listeners, the dialog buttons, the location
 * callback and SyncPartner.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraListAdapter;
import com.mellerix.tccstore.activity.adapter.General_fit_shopListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.GeneralAreaPartnerTask;
import com.mellerix.tccstore.task.function.GeneralPartnerListTask;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Acts as its own location listener and click listener, so InitGPS and initView register this same
 * instance.
 */
public class ui_shop_fit_two_Fragment extends RootFragment implements AMapLocationListener, View.OnClickListener {

    private ListView mLiview;

    /**
     * Progress dialog opened before each request; it is reassigned on every request, so
     * handleMessage dismisses only the most recent one.
     */
    public ProgressDialog dialog;
    public ImageView imSpner;
    private TextView Addr;
    /**
     * Address picker returned by showAlertDialog; the GPS button and both dialog buttons close it
     * through this reference.
     */
    private Dialog ControlDialog = null;
    Spinner Province;
    Spinner City;
    Spinner Area;
    /**
     * Current province, city and district names; an empty string means that level is not chosen,
     * and SyncPartner sends them as they stand.
     */
    String txProvince;
    String txCity;
    String txArea;
    /**
     * Product id read in onCreateView and sent with every area and partner request.
     */
    String txProduct;
    private AlertDialog.Builder dialogs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.ui_shop_fit_two_layout, container, false);
        initView(v);
        Bundle bundle = getArguments();
        // Opened before the task starts so that handleMessage has a dialog to dismiss when the
        // province list or a failure comes back.
        dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
        // Needs arguments to be set; the id read here under "prouduct_id" is reused by every later
        // request.
        txProduct = bundle.getString("prouduct_id");

        GeneralAreaPartnerTask task = new GeneralAreaPartnerTask(getActivity());
        // Index "0" is the province level; AddressShow later sends "1" with a province and "2"
        // with a province and city.
        task.setIndex("0");
        task.setProduct(txProduct);
        task.execute();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared in onDestroy. ShowPartner uses mLiview without a check, so it must
        // not run after this; a location still on its way is stopped.
        mLiview =null;
        stopLocation();
    }

    public void initView(View v)
    {
        mLiview = (ListView) v.findViewById(R.id.fitlistView2);
        Addr = (TextView) v.findViewById(R.id.txArea);
        imSpner = (ImageView) v.findViewById(R.id.imSpner);
        // Tapping either the area text or the arrow icon starts a new province request through
        // onClick.
        Addr.setOnClickListener(this);
        imSpner.setOnClickListener(this);
    }

    private void InitGPS() {
        // The notice is shown before the client starts, because the result arrives later through
        // onLocationChanged.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.GPS), Toast.LENGTH_SHORT).show();
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address fields are requested because onLocationChanged reads the province, city and
        // district from the fix.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setGpsFirst(false);
        // The client runs in continuous mode with a 3000 ms interval, but onLocationChanged stops
        // it after its first callback, on success or failure.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Both views do the same thing: they send a fresh province request, and its reply
            // builds a new picker in handleMessage.
            case R.id.txArea:
            case R.id.imSpner:
                dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                GeneralAreaPartnerTask task = new GeneralAreaPartnerTask(getActivity());
                task.setIndex("0");
                task.setProduct(txProduct);
                task.execute();
                break;
        }
    }



    public void ShowPartner(final List<Partners> pList) {

        // A new adapter is set on each call, so a new search replaces the previous list.
        General_fit_shopListAdapter adapter = new General_fit_shopListAdapter(getActivity(), pList);
        mLiview.setAdapter(adapter);
        mLiview.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));

        mLiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter at the clicked position, so it
                // matches the list that is shown now.
                Partners partners = (Partners) parent.getAdapter().getItem(position);
                ui_shop_fit_three_Fragment Fragment = new ui_shop_fit_three_Fragment();
                Bundle bundle = new Bundle();
                // The next fragment receives only the partner id, under the key "partners".
                bundle.putString("partners" , partners.getId());
                Fragment.setArguments(bundle);
                changFragment(Fragment);
            }
        });
    }



    protected void showAlertDialog() {
        //建立对话框
        txArea="";
        txProvince="";
        txCity="";
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.address_panl, null);
        Province = (Spinner) v.findViewById(R.id.spProvince);
        City = (Spinner) v.findViewById(R.id.spCity);
        Area = (Spinner) v.findViewById(R.id.spArea);
        ImageButton imGPS = (ImageButton) v.findViewById(R.id.imGPS);
        // City and district stay disabled until AddressShow enables them, first after a province
        // is picked and then after a city is picked.
        City.setEnabled(false);
        Area.setEnabled(false);


        imGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The GPS button is not a dialog button, so the picker stays open unless it is
                    // closed here. The flag is set back on first because a refused OK may have
                    // left it false.
                    Field field = ControlDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，使dismiss()能关闭对话框
                    field.set(ControlDialog, true);
                    ControlDialog.dismiss();
                    // Location starts only after the picker is closed; onLocationChanged then
                    // fills the three names and runs SyncPartner.
                    InitGPS();
                } catch (NoSuchFieldException e) {
                    // If the field can't be found or set, the stack trace is printed and neither
                    // the dismiss nor the location start happens.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // Clearing mShowing makes the automatic dismiss that follows a button click do
                    // nothing, so the picker stays open for a correction when the check below
                    // fails.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.setAccessible(true);
                    field.set(ControlDialog, false);
                    // String.matches("") is true only for an empty string, so every level must
                    // hold a name; the district then becomes the shown address.
                    if(!txArea.matches("") && !txProvince.matches("") && !txCity.matches(""))
                    {
                        // 将mShowing变量设为true，使dismiss()能关闭对话框
                        field.setAccessible(true);
                        field.set(ControlDialog, true);
                        Addr.setText(txArea);
                        ControlDialog.dismiss();
                        // The search runs after the picker closes and uses the names last stored
                        // by the spinner listeners.
                        SyncPartner();
                    }else{
                        // The flag stays false on this path, so the picker remains open behind the
                        // toast.
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sell_level01_D2_Message01), Toast.LENGTH_LONG).show();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
        // Cancel closes the picker without changing the shown address or starting a search; the
        // stored names keep whatever the spinners last set.
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    // 将mShowing变量设为true，使dismiss()能关闭对话框
                    field.setAccessible(true);
                    field.set(ControlDialog, true);
                    ControlDialog.dismiss();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };


        dialogs=new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.areas))
                .setView(v)
                .setPositiveButton(R.string.bOK, onPositiveClickListener)
                .setNegativeButton(R.string.bCancel, onNegativeClickListener);
        // The instance returned by show() is the one that the listeners' reflection and dismiss
        // calls act on.
        ControlDialog=dialogs.show();
    }


    /**
     * Sends the current names as they are; the reply comes back as General_Area_Partner and fills
     * the list through ShowPartner.
     */
    public void SyncPartner(){
        dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
        GeneralPartnerListTask task = new GeneralPartnerListTask(getActivity());
        task.setProduct(txProduct);
        task.setProvince(txProvince);
        task.setCity(txCity);
        task.setDistrict(txArea);
        task.execute();
    }

    /**
     * Fills one spinner level from msg.obj, with index 0 for province, 1 for city and 2 for
     * district. In each list the last entry means "none": it is selected on load, and choosing it
     * clears that level and every level below. For example, a province list of 6 entries selects
     * index 5 first. Picking index 2 stores entry 2's name, clears city and district, and asks for
     * that province's cities with index "1".
     */
    public void AddressShow(int index , final Message msg){
        switch (index) {
            case 0:
                final List<Area> pList = (List<Area>) msg.obj;
                final SpGeneraListAdapter mAdapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, pList);
                mAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
                Province.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Starting on the last entry leaves this level unchosen until the user picks
                // another entry.
                Province.setSelection(pList.size()-1);
                Province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int Setindex = pList.size()-1;
                        if(position == Setindex){
                            txProvince = "";
                            txCity= "";
                            txArea= "";
                            City.setEnabled(false);
                            Area.setEnabled(false);
                            // The dependent spinners get the fixed placeholder array, so cities or
                            // districts of an earlier province are no longer listed.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    getResources().getStringArray(R.array.select_action_arrays));
                            Area.setSelected(false);
                            Area.setAdapter(adapter);
                            // The listeners are removed so that picking a placeholder item writes
                            // nothing into txCity or txArea.
                            Area.setOnItemSelectedListener(null);
                            City.setSelected(false);
                            City.setAdapter(adapter);
                            City.setOnItemSelectedListener(null);
                        }else{
                            // A new progress dialog for the city request; the General_Area_City
                            // reply or a failure command dismisses it.
                            dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                            txProvince = pList.get(position).getArea();
                            txCity = "";
                            txArea= "";
                            // Only City is enabled here; Area waits until a city is chosen.
                            City.setEnabled(true);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    getResources().getStringArray(R.array.select_action_arrays));
                            Area.setSelected(false);
                            Area.setAdapter(adapter);
                            Area.setOnItemSelectedListener(null);
                            adapter.notifyDataSetChanged();
                            GeneralAreaPartnerTask task = new GeneralAreaPartnerTask(getActivity());
                            task.setProduct(txProduct);
                            task.setIndex("1");
                            task.setProvince(txProvince);
                            task.execute();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;
            case 1:
                final List<Area> cList = (List<Area>) msg.obj;
                final SpGeneraListAdapter cAdapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, cList);
                cAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
                City.setAdapter(cAdapter);
                cAdapter.notifyDataSetChanged();
                // The city list follows the same rule: its last entry is selected first and means
                // "none".
                City.setSelection(cList.size() - 1);
                City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The last entry clears city and district. Any other entry stores the city
                        // and asks for its districts with index "2", sending both the province and
                        // the city.
                        int Setindex = cList.size() - 1;
                        if (position == Setindex) {
                            txCity = "";
                            txArea = "";
                            Area.setEnabled(false);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    getResources().getStringArray(R.array.select_action_arrays));
                            Area.setSelected(false);
                            Area.setAdapter(adapter);
                            Area.setOnItemSelectedListener(null);
                        } else {
                            dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
                            txCity =  cList.get(position).getArea();
                            txArea = "";
                            Area.setEnabled(true);
                            GeneralAreaPartnerTask task = new GeneralAreaPartnerTask(getActivity());
                            task.setProduct(txProduct);
                            task.setIndex("2");
                            task.setProvince(txProvince);
                            task.setCity(txCity);
                            task.execute();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 2:
                // A district choice only updates txArea; no request is sent until OK runs
                // SyncPartner.
                final List<Area> aList = (List<Area>) msg.obj;
                final SpGeneraListAdapter dAdapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, aList);
                dAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
                Area.setAdapter(dAdapter);
                dAdapter.notifyDataSetChanged();
                Area.setSelection(aList.size() - 1);
                Area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int Setindex = aList.size() - 1;
                        if (position == Setindex) {
                            // Picking the "none" district empties txArea, which makes the OK check
                            // refuse.
                            txArea = "";
                        } else {
                            txArea = aList.get(position).getArea();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
        }
    }

    /**
     * Returns true for each command handled here and false for any other. Most cases dismiss the
     * progress dialog directly, while the network and data error cases check isShowing first.
     */
    @Override
    public boolean handleMessage(UICommand cmd, Message msg) {
        boolean result = true;
        switch (cmd) {
            case General_Area_Prov:
                // The picker must be built before AddressShow(0), because the Province spinner
                // exists only after showAlertDialog. Each province reply builds a new picker.
                showAlertDialog();
                AddressShow(0, msg);
                dialog.dismiss();
                break;
            case General_Area_City:
                AddressShow(1, msg);
                dialog.dismiss();
                break;
            case General_Area_Dist:
                AddressShow(2, msg);
                dialog.dismiss();
                break;
            case General_Area_Partner:
                // For this command msg.obj holds the partner list that ShowPartner binds to the
                // list view.
                List<Partners> List1 = (List<Partners>) msg.obj;
                ShowPartner(List1);
                dialog.dismiss();
                break;
            case General_Area_FAILED:
                dialog.dismiss();
                // An empty or failed search leaves the current list as it is and only shows a
                // toast.
                Toast.makeText(getActivity(), R.string.Seach_no_Store, Toast.LENGTH_SHORT).show();
                break;
            case Approve_Timeout:
                dialog.dismiss();
                ClearApprove();
                break;
            case Net_Status_FAILED:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case DATAERR:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // For DATAERR, msg.obj carries the text that is shown to the user.
                String ErrMsg = (String) msg.obj;
                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private boolean getService = false;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is success; any other code, or a null location, takes the failure branch.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //可在其中解析aMapLocation获取相应内容。
            txProvince="";
            txCity="";
            txArea="";

            txProvince = aMapLocation.getProvince();
            txCity = aMapLocation.getCity();
            txArea = aMapLocation.getDistrict();
            // A missing level takes the level above it. With province "P", city "" and district
            // "", all three become "P". The city check trims spaces; the district check does not.
            if(txCity.trim().matches("") ){
                txCity = txProvince;
            }
            if(txArea.matches("") ){
                txArea = txCity;
            }
            Addr.setText(txArea);
            // The client is stopped before searching so that the 3000 ms updates don't start more
            // searches.
            stopLocation();
            SyncPartner();
        } else {
            //显示错误信息，errCode是错误码
            if (aMapLocation != null) {
                int errCode = aMapLocation.getErrorCode();
                // AGPSError shows the message for this code, and the general location error toast
                // below follows it on every failure.
                AGPSError(errCode);
            }
            stopLocation();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.GPS_ERR), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one fixed message for each error code from 1 to 12; any other code adds no message
     * here.
     */
    private void AGPSError(int errCode) {
        switch (errCode) {
            case 1:
                Toast.makeText(getActivity(),"一些重要参数为空，如context；请对定位传递的参数进行非空判断。" , Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), "定位失败，由于仅扫描到单个wifi，且没有基站信息。", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getActivity(), "获取到的请求参数为空，可能获取过程中出现异常。", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getActivity(), "请求服务器过程中的异常，多为网络情况差，链路不通导致，请检查设备网络是否通畅。", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getActivity(), "返回的XML格式错误，解析失败。", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getActivity(), "定位服务返回定位失败", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(getActivity(), "KEY建权失败，请仔细检查key绑定的sha1值与apk签名sha1值是否对应。", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(getActivity(), "Android exception通用错误。", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(getActivity(), "定位初始化时出现异常，请重新启动定位。", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(getActivity(), "定位客户端启动失败，请检查AndroidManifest.xml文件是否配置了APSService定位服务", Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(getActivity(), "定位时的基站信息错误，请检查是否安装SIM卡，设备很有可能连入了伪基站网络。", Toast.LENGTH_SHORT).show();
                break;
            case 12:
                Toast.makeText(getActivity(), "缺少定位权限，请在设备的设置中开启app的定位权限", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Stops and releases the client if there is one, then nulls the field, so a second call, such
     * as from onDestroy after a fix, does nothing.
     */
    private void stopLocation(){
        //停止定位
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }
}

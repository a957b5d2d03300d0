/*
 * Builds the account screen: a set of rows that open detail fragments, bonus and gold figures, and
 * a form for applying as a customer. initview decides which rows show from the shared customer
 * list, shows a progress dialog and starts AccountBonusAndGoldsTask. Task results come back
 * through handleMessage as UICommand values; each case closes the progress dialog and updates the
 * view or shows a toast. AccountDetail_SUCCESS starts a second task, AccoutGoldsTask. Row rB06
 * fetches an area list, and that list opens the apply form, which sends an ApplyCustomerTask. All
 * of these steps share the one Wdialog field.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.AccountBonusAndGoldsTask;
import com.mellerix.tccstore.task.function.AccoutGoldsTask;
import com.mellerix.tccstore.task.function.ApplyCustomerTask;
import com.mellerix.tccstore.task.function.PartnerAddressTask;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The fragment is itself the click listener for its rows, so onClick dispatches on the clicked
 * view's id.
 */
public class ui_accouts_Fragment extends RootFragment implements View.OnClickListener {

    /**
     * Name of the private SharedPreferences file that GetRecord reads, for example the "Service"
     * key checked in onClick.
     */
    public static final String RecordKEY = "SetRecord";

    /**
     * The application object cast to GlobalVar; initview reads its customer list and handleMessage
     * reads its Bouns and Gold values.
     */
    public GlobalVar mGlobal;

    /**
     * Holds only the progress dialog shown most recently, because every task start assigns a new
     * one here; the handlers can close only that latest dialog.
     */
    public ProgressDialog Wdialog;

    private LinearLayout L01, L02, L03, L04;

    /**
     * initview gives click listeners to rB01 and rB06 to rB09 only, and hides rB02 to rB05.
     */
    private RelativeLayout mB01, mB02, mB03, mB04, mB05,mB06, mB07, mB08, mB09;

    private TextView txTrans,lablegold;

    private TextView tbonus,tgold,tOrderInfo;

    /**
     * Reassigned on every GetRecord call rather than opened once.
     */
    SharedPreferences settings;

    /**
     * Assigned each time showApplyCustomerDialog builds a form; the send check reads its selected
     * position.
     */
    private Spinner spArea;

    public ui_accouts_Fragment() {
        // Empty constructor required for fragment subclasses
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ui_accouts_layout, container,
                false);

        // The application class must be GlobalVar, otherwise this cast throws ClassCastException.
        mGlobal = (GlobalVar) this.getActivity().getApplicationContext();

        // Must run after mGlobal is set, because initview reads mGlobal's customer list.
        initview(view);

        return view;
    }



    public void initview(View v) {

        L01 = (LinearLayout) v.findViewById(R.id.L01);
        L02 = (LinearLayout) v.findViewById(R.id.L02);
        L03 = (LinearLayout) v.findViewById(R.id.L03);
        L04 = (LinearLayout) v.findViewById(R.id.L04);

        mB01 = (RelativeLayout) v.findViewById(R.id.rB01);
        mB02 = (RelativeLayout) v.findViewById(R.id.rB02);
        mB03 = (RelativeLayout) v.findViewById(R.id.rB03);
        mB04 = (RelativeLayout) v.findViewById(R.id.rB04);

        // These rows start hidden, and initview never gives rB02, rB03 or rB04 a click listener.
        mB03.setVisibility(View.GONE);
        mB02.setVisibility(View.GONE);
        mB04.setVisibility(View.GONE);

        mB05 = (RelativeLayout) v.findViewById(R.id.rB05);

        mB06 = (RelativeLayout) v.findViewById(R.id.rB06);
        mB07 = (RelativeLayout) v.findViewById(R.id.rB07);
        mB08 = (RelativeLayout) v.findViewById(R.id.rB08);

        mB09 = (RelativeLayout) v.findViewById(R.id.rB09);

        txTrans = (TextView) v.findViewById(R.id.txTransaction);

        tOrderInfo = (TextView) v.findViewById(R.id.tOrderInfo);

        lablegold = (TextView) v.findViewById(R.id.lable_gold);

        tbonus = (TextView) v.findViewById(R.id.tbonus);

        tgold = (TextView) v.findViewById(R.id.tGold);

        mB05.setVisibility(View.GONE);


        // With at least one customer, only block L04 is hidden. With none, block L01 is hidden
        // along with the transaction, order and credit rows (rB01, rB07, rB08) and the transaction
        // label, so rows rB06 and rB09 stay visible.
        if (mGlobal.vCustomerBase.getCustomList().size() > 0) {
            L04.setVisibility(View.GONE);

        } else {

            L01.setVisibility(View.GONE);
            mB01.setVisibility(View.GONE);
            mB08.setVisibility(View.GONE);
            mB07.setVisibility(View.GONE);
            txTrans.setVisibility(View.GONE);
        }

        // Indeterminate progress dialog. It stays up until a handleMessage case dismisses it, such
        // as AccountBonusAndGolds_SUCCESS or AccountBonusAndGolds_FAILED.
        Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
                        .getResources().getString(R.string.D_Messager),
                true);

        AccountBonusAndGoldsTask task = new AccountBonusAndGoldsTask(
                this.getActivity());
        task.execute();


        // Every row registered here has its own case in onClick.
        mB01.setOnClickListener(this);
        mB06.setOnClickListener(this);
        mB07.setOnClickListener(this);
        mB08.setOnClickListener(this);
        mB09.setOnClickListener(this);




    }

    /**
     * Builds the apply form from ui_register_panl, with name, mail and phone fields and an area
     * spinner filled from nlist. The last entry of nlist is preselected and counts as "nothing
     * chosen". For example, with four areas the spinner starts at index 3, and pressing send while
     * it is still at 3 shows register_input_error.
     */
    protected void showApplyCustomerDialog(final List<Area> nlist){

        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.ui_register_panl, null);


        final EditText nName = (EditText) view.findViewById(R.id.userName);

        final EditText nMail = (EditText) view.findViewById(R.id.userMail);

        final EditText nPhone = (EditText) view.findViewById(R.id.userPhone);

        // A one-element array lets the anonymous spinner listener write the chosen area, since a
        // captured local variable must be effectively final.
        final String[] sArea = new String[1];

        spArea = (Spinner) view.findViewById(R.id.spArea);

        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
        mLayout.setVisibility(View.VISIBLE);


        SpGeneraListAdapter mAdapter = new SpGeneraListAdapter(this.getActivity(),
                R.layout.custom_spiner_text_item,
                nlist);

        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spArea.setAdapter(mAdapter);
        // Index nlist.size() - 1 is the position that the send check rejects.
        spArea.setSelection(nlist.size() - 1,false);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Keeps the area string of the chosen entry for setRegisterData.
                sArea[0] = nlist.get(position).getArea();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Clears the choice when the spinner loses its selection.
                sArea[0] = "";
            }
        });



        // Checks run in order: any empty field or the last area refuses with a toast, then the
        // mail pattern is checked. Only when both pass does it show progress, send the task and
        // close the form. On a refusal the form stays open.
        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                // Only an exactly empty string is refused, so a field holding only spaces passes
                // this check.
                if (nName.getText().toString().equals("")
                        || nMail.getText().toString().equals("")
                        || nPhone.getText().toString().equals("")
                        || spArea.getSelectedItemPosition() == nlist.size() -1 )

                {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.register_input_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A badly formed address shows register_mail_error and keeps the typed values in
                // the open form.
                if (!checkEmail(nMail.getText().toString())) {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.register_mail_error),
                            Toast.LENGTH_SHORT).show();

                } else
                {

                    // Replaces Wdialog; the ApplySignCustomer, Repeat_Mail and DATAERR cases in
                    // handleMessage close it.
                    Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
                                    .getResources().getString(R.string.D_Messager),
                            true);

                    ApplyCustomerTask  task = new ApplyCustomerTask(getActivity());


                    // String.valueOf turns a null area into the text "null" rather than throwing.
                    task.setRegisterData(
                            nName.getText().toString(),
                            nMail.getText().toString(),
                            nPhone.getText().toString(),
                            String.valueOf(sArea[0])
                    );


                    task.execute();

                    // The form is closed only after the task has started; here dialog is the form
                    // passed in by the send-button wrapper below.
                    dialog.dismiss();

                }
            }
        };

        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        };



        // show() must come before getButton, because AlertDialog creates its buttons only when it
        // is shown.
        final AlertDialog form = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getResources().getString(R.string.accout_apply))
                .setView(view)
                .setPositiveButton(R.string.bSend,
                        null).setNegativeButton(R.string.bCancel,
                        onNegativeClickListener).show();

        // The send button gets its listener only now, so the form stays open on a refused input.
        form.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the form as the DialogInterface so that dialog.dismiss() in the positive
                // listener closes this form.
                onPositiveClickListener.onClick(form, AlertDialog.BUTTON_POSITIVE);
            }
        });


    }


    public static boolean checkEmail(String email) {
        Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
                        +
                        "(\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }




    @Override
    public void onClick(View v) {

        Bundle args;

        // Each detail row builds its target fragment, puts a title from a string resource under
        // "sTitle", and hands the fragment to changFragment.
        switch (v.getId()) {
            case R.id.rB01:
                ui_accout_transactionFragment transactionFragment = new ui_accout_transactionFragment();
                args = new Bundle();
                args.putString("sTitle",
                        getActivity().getResources().getString(R.string.accout_Transaction_old));
                transactionFragment.setArguments(args);

                changFragment(transactionFragment);


                break;
            case R.id.rB02:
                ui_accout_bonus_detailFragment bonusFragment = new ui_accout_bonus_detailFragment();
                args = new Bundle();
                args.putString("sTitle", getActivity().getResources().getString(R.string.account_bonus));
                bonusFragment.setArguments(args);

                changFragment(bonusFragment);


                break;
            case R.id.rB03:

                ui_accout_golds_detailFragment goldsFragment = new ui_accout_golds_detailFragment();
                args = new Bundle();
                args.putString("sTitle", getActivity().getResources().getString(R.string.account_gold));
                goldsFragment.setArguments(args);

                changFragment(goldsFragment);
                break;

            case R.id.rB04:
                // GetRecord returns "" for a missing key. matches("DS1") needs the whole value to
                // equal DS1, so any other value, including "", goes to openBrowsers.
                String mService = GetRecord("Service");
                if (mService.matches("DS1"))
                    openWebBrowser(getActivity().getResources().getString(R.string.BonusRules_Link),"N");
                else
                    openBrowsers(getActivity().getResources().getString(R.string.BonusRules_Link));

                break;

            case R.id.rB05:
                ui_account_shop_evaluate_one_Fragment evaluateFragment = new ui_account_shop_evaluate_one_Fragment();
                changFragment(evaluateFragment);


                break;
            case R.id.rB06:

                Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
                                .getResources().getString(R.string.D_Messager),
                        true);
                // The reply arrives as Partner_Area_Prov carrying the area list, which opens the
                // apply dialog, or as NODATA when there is no list.
                PartnerAddressTask areaTask = new PartnerAddressTask(getActivity());
                // The reply is handled in handleMessage, as the comment above describes.
                areaTask.setIndex("0");
                areaTask.execute();

                break;
            case R.id.rB07:

                ui_sell_break_detailsFragment orderFragment = new ui_sell_break_detailsFragment();
                args = new Bundle();
                args.putString("sTitle", getActivity().getResources().getString(R.string.account_OrderInfo));
                orderFragment.setArguments(args);

                changFragment(orderFragment);

                break;


            case R.id.rB08:

                ui_accout_creditFragment creditFragment = new ui_accout_creditFragment();
                args = new Bundle();
                args.putString("sTitle", getActivity().getResources().getString(R.string.account_balance));
                creditFragment.setArguments(args);

                changFragment(creditFragment);

                break;

            // rB09 has a listener but does nothing when clicked.
            case R.id.rB09:



                break;


            // Runs for any id without a case above.
            default:
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.break_message_04), Toast.LENGTH_LONG).show();
                break;

        }
    }


    /**
     * Returns true for each command it handles and false for the rest.
     */
    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        switch (command) {
            // Shows mGlobal's bonus and gold values, then opens a new progress dialog and starts
            // AccoutGoldsTask; a later case has to dismiss that dialog.
            case AccountDetail_SUCCESS:

                Wdialog.dismiss();

                tbonus.setText(String.valueOf(mGlobal.Bouns));
                tgold.setText(String.valueOf(mGlobal.Gold));

                Wdialog = ProgressDialog.show(getActivity(), "", getActivity()
                                .getResources().getString(R.string.D_Messager),
                        true);

                AccoutGoldsTask task = new AccoutGoldsTask(
                        this.getActivity());
                task.execute();


                return true;
            case Partner_Area_Prov:
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                // Unchecked cast: msg.obj must be a List<Area>, and it should not be empty,
                // because the form selects index size() - 1.
                List<Area> nList =(List<Area>)msg.obj;

                showApplyCustomerDialog(nList);

                return true;

            // Both commands end the area fetch with the same network-error toast.
            case NODATA:
            case Partner_Area_FAILED:
                if (Wdialog.isShowing())
                    Wdialog.dismiss();
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.NET_ERROR),
                        Toast.LENGTH_SHORT).show();

                return true;

            case AccountDetail_FAILED:

                Wdialog.dismiss();

                // Shows zero when the account details cannot be loaded.
                tbonus.setText("0");
                tgold.setText("0");

                return true;

            case AccountBonusAndGolds_SUCCESS:

                Wdialog.dismiss();

                // Keeps rB04 hidden and removes any listeners from rB02 and rB03, so those rows
                // cannot open their detail screens.
                mB04.setVisibility(View.GONE);


                mB02.setOnClickListener( null);

                mB03.setOnClickListener( null);

                return true;

            case AccountBonusAndGolds_FAILED:

                Wdialog.dismiss();

                // On failure the figures fall back to zero, as in the AccountDetail_FAILED case.
                tbonus.setText("0");
                tgold.setText("0");

                return true;

            case ApplySignCustomer_SUCCESS:


                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(R.string.break_message_07),
                        Toast.LENGTH_LONG).show();


                // The toast is shown first, then the progress dialog from the send step is closed.
                Wdialog.dismiss();

                return true;

            case ApplySignCustomer_FAILED:

                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(R.string.break_message_09),
                        Toast.LENGTH_LONG).show();


                Wdialog.dismiss();

                return true;

            case Approve_Timeout:
                Wdialog.dismiss();
                // ClearApprove is inherited from RootFragment.
                ClearApprove();
                return true;

            case Net_Status_FAILED:
                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                return true;

            case Repeat_Mail_Err:

                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.break_message_12),
                        Toast.LENGTH_SHORT).show();

                return true;
            case Repeat_Mail_ERROR:

                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.Formet_ERROR),
                        Toast.LENGTH_SHORT).show();
                return true;

            // msg.obj must be a String, and it is shown as is in the toast.
            case DATAERR:

                if (Wdialog.isShowing())
                    Wdialog.dismiss();

                String ErrMsg = (String) msg.obj;

                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();

                return true;

            default:

                break;
        }
        return false;
    }


    /**
     * Returns the stored string for sKey, or "" when the key is absent.
     */
    public String GetRecord(String sKey) {

        settings = getActivity().getSharedPreferences(RecordKEY , Context.MODE_PRIVATE);

        return settings.getString(sKey, "");
    }


}

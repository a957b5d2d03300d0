/*
 * Sends two product codes for verification. checkInput requires both codes, the first exactly 12
 * characters and the second exactly 5. A passing pair is uppercased and handed to
 * ProductNumberVerifyTask as lot number and area code, behind a progress dialog. handleMessage
 * receives the outcome, closes Wdialog and reports a match, a mismatch or another failure through
 * the single-button dialog from showMessageDialog, or shows a toast for data errors. Wdialog is
 * created only in onClick, so results are expected only after a verify press.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.ProductNumberVerifyTask;

// 產品防偽驗證
public class ui_tcc_message_productnum_verify_Fragment extends RootFragment implements
		View.OnClickListener
{

	private EditText  et_productNum,et_productNum2;
	private ImageButton bt_verify;
	private StringBuilder sb = new StringBuilder();
	public GlobalVar mGlobal;
	public ProgressDialog Wdialog;

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {    
        View view = inflater.inflate(R.layout.ui_tcc_message_productnum_verify_layout, container, false);  
        mGlobal = (GlobalVar) getActivity().getApplicationContext();
        
        initView(view);  
        return view;  
    }  

	public void initView(View v)
	{
		et_productNum = (EditText) v.findViewById(R.id.et_productNum);
		et_productNum2 =(EditText) v.findViewById(R.id.et_productNum2);
		bt_verify = (ImageButton) v.findViewById(R.id.bt_verify);
		bt_verify.setOnClickListener(this);
	}
	
	
	/**
	 * Returns true only when both fields pass, and shows one toast for the first rule broken, in
	 * this order: an empty field, then the length of the first code, then the length of the
	 * second. Example: an empty second field gets Error1 even if the first code is 11 long, while
	 * abc123def456 with ab12c passes.
	 */
	public Boolean checkInput() {
		
			Boolean result = false;
			if(et_productNum.getText().toString().matches("") || et_productNum2.getText().toString().matches("") ) {
			Toast.makeText(getActivity(),
					 getActivity().getResources().getString(
								R.string.ProductNumberVerify_Edit_Error1),
						Toast.LENGTH_SHORT).show();					
		} else if (et_productNum.getText().toString().length() != 12) {
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(
								R.string.ProductNumberVerify_Edit_Error2),
						Toast.LENGTH_SHORT).show();					
			} else if(et_productNum2.getText().toString().length() != 5) {
				Toast.makeText(getActivity(),
						 getActivity().getResources().getString(
									R.string.ProductNumberVerify_Edit_Error3),
							Toast.LENGTH_SHORT).show();				
			}else {
				result = true;
			}
		return result;
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.bt_verify:
			if (checkInput())
			{
				String lotNo = et_productNum.getText().toString();
				String areaCode = et_productNum2.getText().toString();
				// Uppercasing happens after validation, so abc123def456 and ab12c are sent as
				// ABC123DEF456 and AB12C.
				lotNo = lotNo.toUpperCase();
				areaCode = areaCode.toUpperCase();
				
				// Created before the task starts, so handleMessage has a dialog to dismiss when
				// the result arrives.
				Wdialog = ProgressDialog.show(getActivity(), "",
						getActivity().getResources().getString(
								R.string.D_Messager), true);

				ProductNumberVerifyTask task = new ProductNumberVerifyTask(
						getActivity());
				task.setLot_No(lotNo);
				task.setArea_Code(areaCode);
				task.execute();

			}
			break;
		default:
			break;
		}

	}
	
	/*
	 * 結果訊息
	 */
	public void showMessageDialog(String msg) {

		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(getActivity().getResources().getString(
						R.string.msg_result)).setMessage(msg)
					.setPositiveButton(R.string.bOK,
					onPositiveClickListener);
		
		builder.show();
	}
	
	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		// Returns false only for commands that are not listed.
		boolean result = true;
		switch (command) {
		// Each of the three verification outcomes dismisses Wdialog, then reports in a dialog
		// whose one OK button just closes it.
		case ProductNumVerify_SUCCESS: // 防偽驗證成功(比對成功)
			Wdialog.dismiss();
			showMessageDialog(getActivity().getResources().getString(
					R.string.ProductNumberVerify_Verify_Result_Success));
			break;
		case ProductNumVerify_FAILED: // 防偽驗證失敗(比對失敗)
			Wdialog.dismiss();
			showMessageDialog(getActivity().getResources().getString(
					R.string.ProductNumberVerify_Verify_Result_Fail));
			break;
		case ProductNumOther_FAILED:
			Wdialog.dismiss();
			showMessageDialog(getActivity().getResources().getString(
					R.string.break_message_09));
		    break;
		case Net_Status_FAILED: // 網路連接失敗
			// Network and data errors dismiss Wdialog only if it is still showing; DATAERR then
			// shows the text carried in msg.obj.
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			break;
		case DATAERR: // 解析失敗
			if (Wdialog.isShowing()) {
				Wdialog.dismiss();
			}
			String ErrMsg = (String) msg.obj;
			Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_SHORT).show();
			break;
		// On timeout the progress dialog closes and the inherited ClearApprove runs.
		case Approve_Timeout: // 逾時
			Wdialog.dismiss();
			ClearApprove();
			break;
		default:
			result = false;
		}
		return result;
	}

}

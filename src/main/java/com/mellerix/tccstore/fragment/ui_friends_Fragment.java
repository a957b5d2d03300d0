/*
 * Shows a screen with two buttons: one opens the WeChat app after a confirming dialog, the other
 * moves on to the notice list fragment. initView creates the IWXAPI handle and registers the app
 * id before it wires the buttons, so the button handlers work with a registered handle. onClick
 * picks the path by view id. The WeChat path first checks that the app is installed, and
 * showMessageDialog opens WeChat only when its positive button is pressed. No task result is
 * handled here.
 */
package com.mellerix.tccstore.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ui_friends_Fragment extends RootFragment implements View.OnClickListener{

    /**
     * Created in initView, and both onClick and the dialog listener use it, so neither can run
     * before onCreateView.
     */
    private IWXAPI api;

    private static final String appId = "YOUR_WECHAT_APP_ID";
    private static final String tccId = "gh_example00000";
	private Button WeChat, Action;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_friends_layout, container, false);
		initView(view);

		return view;
	}

	public void  initView(View v){

        // The false argument turns off the SDK's app signature check.
        api= WXAPIFactory.createWXAPI(getActivity(), appId, false);
        regToWeixin();

		WeChat = (Button)v.findViewById(R.id.bWeChat);
		Action = (Button)v.findViewById(R.id.bTccAction);

		WeChat.setOnClickListener(this);
		Action.setOnClickListener(this);
	}

	private void jumpToTccWeixin() {
        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = tccId;
        req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
        req.extMsg = "extMsg";
        api.sendReq(req);
    }

    private void regToWeixin() {
        api.registerApp(appId);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.bWeChat:

		       // If WeChat is not installed, only a toast is shown and no dialog opens.
		       if(!api.isWXAppInstalled()){
	                Toast.makeText(getActivity(), getString(R.string.break_weixin_message_1),Toast.LENGTH_SHORT).show();
	            }else{
	                showMessageDialog(getActivity().getResources().getString(R.string.tcc_wechat_dialog_content));
	            }

			   break;
		   case R.id.bTccAction:
		        // No arguments are set, because the notice list fragment starts its own load when
		        // its view is created.
		        ui_friends_tcc_msg_Fragment Fragmentt = new ui_friends_tcc_msg_Fragment();
	            changFragment(Fragmentt);
		       break;

		}

	}

    public void showMessageDialog(String msg){

        DialogInterface.OnClickListener onPositiveClickListener=new DialogInterface.OnClickListener(){
         @Override
         public void onClick(DialogInterface dialog,int which){
         // The builder sets no other button, so the positive button is the only path that opens
         // WeChat.
         api.openWXApp();
                  dialog.dismiss();
         }
     };

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getResources().getString(R.string.tcc_wechat_dialog_title))
                        .setMessage(msg)
                        .setPositiveButton(getActivity().getResources().getString(R.string.tcc_wechat_dialog_go),onPositiveClickListener);
        builder.show();
    }

    @Override
    public boolean handleMessage(UICommand command, Message msg) {
        return false;
    }

}

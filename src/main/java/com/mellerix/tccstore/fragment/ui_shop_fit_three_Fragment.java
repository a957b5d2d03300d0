/*
 * Shows one partner shop's details. On creation it inflates the layout, wires the buttons, shows a
 * progress dialog and starts a partner task for the "partners" argument. The result arrives
 * through handleMessage, which on success stores the shop id and calls LayoutData to fill the
 * name, contact, address, rating, image, product list and comments. Each case it handles closes
 * the dialog. Button clicks then use the phone number and shop id that those two methods stored.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.adapter.CommentViewAdapter;
import com.mellerix.tccstore.activity.adapter.StoreProductItemAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.LoadData.PartnerList;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.GeneralTccClientPartnerTask;

public class ui_shop_fit_three_Fragment extends RootFragment implements
		View.OnClickListener {
	private View view;
	
	private ListView mLiview;
    public ProgressDialog dialog;
    private ListView Speech;
    public TextView Name;
	public TextView Addr;
	public TextView User;
	private RatingBar ratingBar;
	public ImageView imgStores;
	private Button mobile;
	private Button weChat;
	private Button Comment;
	/**
	 * Empty until LayoutData runs, so the phone button does nothing before data arrives.
	 */
	String mPhone = "";
	String mWeChat = "";
	public TextView txNoData;
	String partners="";
	/**
	 * Set only on Partner_SUCCESS, so the Comment button passes an empty id if pressed earlier.
	 */
	String shopId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ui_shop_fit_three_layout,
				container, false);
		initView(view);
		
		Bundle bundle = getArguments();

		// The dialog is shown before the task starts so that every handled reply can dismiss it;
		// arguments must be set on this fragment, since bundle is read without a check.
		dialog=ProgressDialog.show(getActivity(),"",getActivity().getResources().getString(R.string.D_Messager) ,true);
		partners=bundle.getString("partners");
		GeneralTccClientPartnerTask task = new GeneralTccClientPartnerTask(getActivity());
		task.setPartner(partners);
		task.execute();
		return view;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLiview = null;
	}

	public void initView(View view) {
		mLiview = (ListView) view.findViewById(R.id.fitlistView3);
		Speech = (ListView)view.findViewById(R.id.mList);
		Name = (TextView) view.findViewById(R.id.txStore);
		Addr = (TextView) view.findViewById(R.id.txAddress);
		User = (TextView) view.findViewById(R.id.txUser);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		imgStores = (ImageView) view.findViewById(R.id.imgStore);
		mobile = (Button) view.findViewById(R.id.btMobile);
		weChat = (Button) view.findViewById(R.id.btWechat);
		Comment = (Button)view.findViewById(R.id.Comment);

		mobile.setOnClickListener(this);
		weChat.setOnClickListener(this);
		Comment.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btMobile:// 电话
			// getPhone may give null or empty, and both skip the call.
			if (mPhone != null && !mPhone.isEmpty()) {
				openPhone(mPhone);
			}
			break;
		case R.id.btWechat:// 微信
			Toast.makeText(getActivity(), R.string.break_message_04,Toast.LENGTH_SHORT).show();
			break;
		case R.id.Comment:
			// The evaluate screen gets the id saved in handleMessage.
			ui_account_shop_evaluate_two_Fragment Fragment = new ui_account_shop_evaluate_two_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("shopId",shopId);
			Fragment.setArguments(bundle);
			changFragment4(Fragment);
			break;
		}
	}
	public void LayoutData(PartnerList partner) {
		Name.setText(partner.getName());
		User.setText(partner.getContact());
		// Parts are joined with "-", e.g. province P, city C, district D, town T and address S
		// give "P-C-D-T-S"; toString is called on the first four, so none may be null.
		String addrs=partner.getProvince().toString()+"-"+partner.getCity().toString()+"-"+partner.getDistrict().toString()+"-"+partner.getTown().toString()+"-"+partner.getAddress();
		Addr.setText(addrs);
		mPhone = partner.getPhone();
		// The average rate arrives as text and must parse as a float, e.g. "4.5".
		ratingBar.setRating(Float.parseFloat(partner.getAverageRate()));
		imgStores.setAnimation(null);
		String PicUrl;
		if(!partner.getImageUrl().split(":")[0].matches("http") && !partner.getImageUrl().split(":")[0].matches("https")){
			PicUrl = CenterWebservice.getInstance().getPicUrl()+partner.getImageUrl();
		}else{
			PicUrl = partner.getImageUrl();
		}
		UrlImageViewHelper.setUrlDrawable(imgStores,PicUrl
				,R.mipmap.placeholder,3500,new UrlImageViewCallback() {

							@Override
							public void onLoaded(ImageView imageView,
									Bitmap loadedBitmap, String url,
									boolean loadedFromCache) {

								// Only freshly downloaded images pop in, scaling from 0 to full
								// size about the centre over 300 ms with an overshoot; cached
								// images appear without animation.
								if (!loadedFromCache) {
									ScaleAnimation scale = new ScaleAnimation(
											0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
											.5f, Animation.RELATIVE_TO_SELF, .5f);
									scale.setDuration(300);
									scale.setInterpolator(new OvershootInterpolator());
									imageView.startAnimation(scale);
								}
							}
						});
		StoreProductItemAdapter adapter = new StoreProductItemAdapter(getActivity(),partner.getGoodsList());
		mLiview.setAdapter(adapter);
		// The comment list is hidden when the partner has no comments.
		if(partner.getComments().size()>0){
			CommentViewAdapter CommentAdapter = new CommentViewAdapter(getActivity(),partner.getComments());
			Speech.setAdapter(CommentAdapter);
			Speech.setVisibility(View.VISIBLE);
		}
		else{
			Speech.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns true for the commands handled here and false for any other, leaving the dialog open
	 * in that case.
	 */
	@Override
	public boolean handleMessage(UICommand control, Message msg) {
		switch (control) {
		case Partner_SUCCESS:
				PartnerList partner = (PartnerList)msg.obj;
				// Saved before LayoutData so the Comment button can pass it on.
				shopId = partner.getId();
				LayoutData(partner);
				dialog.dismiss();
		break;
		case Partner_FAILED:
			dialog.dismiss();
			Toast.makeText(getActivity(), R.string.break_message_09, Toast.LENGTH_SHORT).show();
		    break;
		case Approve_Timeout:
			dialog.dismiss();
        	// After a timeout the dialog is closed and ClearApprove is called.
        	ClearApprove();	
			break;

		case Net_Status_FAILED:
			// Network and data failures check that the dialog is still showing before dismissing
			// it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case DATAERR:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// For DATAERR the message object carries the error text shown to the user.
			String ErrMsg = (String)msg.obj;
			Toast.makeText(getActivity(),ErrMsg,Toast.LENGTH_SHORT).show();
			break;
		default:
			return false;
		}
		return true;
	}
}

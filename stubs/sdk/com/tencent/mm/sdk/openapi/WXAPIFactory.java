package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

/**
 * Stand-in for the WeChat open SDK (the served SDK uses another package). The WeChat app is the
 * package com.tencent.mm on the device: it counts as installed when the package manager knows it,
 * and the calls are sent to that package.
 */
public class WXAPIFactory {

	static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean openWXApp() {
				return open(new Intent(Intent.ACTION_MAIN));
			}

			@Override
			public boolean sendReq(JumpToBizProfile.Req req) {
				return open(new Intent(Intent.ACTION_VIEW).putExtra("toUserName", req.toUserName)
						.putExtra("profileType", req.profileType).putExtra("extMsg", req.extMsg));
			}

			private boolean open(Intent intent) {
				if (!isWXAppInstalled()) {
					return false;
				}
				intent.setPackage(WECHAT).putExtra("appId", registered)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}

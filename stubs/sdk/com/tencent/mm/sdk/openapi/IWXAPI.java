package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

/**
 * Stand-in for the WeChat open SDK (the served SDK uses another package): the calls the app makes
 * to the WeChat app installed on the device.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean openWXApp();

	boolean sendReq(JumpToBizProfile.Req req);
}

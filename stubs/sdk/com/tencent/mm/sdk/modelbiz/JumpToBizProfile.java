package com.tencent.mm.sdk.modelbiz;

/**
 * Stand-in for the WeChat open SDK (the served SDK uses another package): a request that opens an
 * official account's profile in WeChat.
 */
public class JumpToBizProfile {

	public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;

	public static class Req {
		public String toUserName;
		public int profileType;
		public String extMsg;
	}
}

/*
 * Carries why a request failed as one of three values (an int warning id, a RequestExceptionEnum
 * code or a message), and each constructor sets just one of them.
 */
package com.mellerix.utilties.net.exception;

import android.text.TextUtils;

public class RequestException extends Exception {
	private static final long serialVersionUID = 3071870598316826293L;
	private RequestExceptionEnum mExceptionId = RequestExceptionEnum.NONE;
	private int mWarningStringId = 0;
	private String mWarningString = null;
	
	public RequestException(int warningId) {
		mWarningStringId = warningId;
	}

	public RequestException(RequestExceptionEnum exceptionId) {
		mExceptionId = exceptionId;
	}

	public RequestException(String msg) {
		mWarningString = msg;
	}

	public RequestExceptionEnum getExceptionId() {
		return mExceptionId;
	}

	public int getWarningStringId() {
		return mWarningStringId;
	}

	public String getWarningString() {
		return mWarningString;
	}

	public Object getWarning() {
		// Prefers a non-empty message, then a code other than NONE, and otherwise returns the int
		// id boxed as Integer, which is 0 when the int constructor was not used.
		return !TextUtils.isEmpty(mWarningString) ? mWarningString : (mExceptionId != RequestExceptionEnum.NONE ? mExceptionId : mWarningStringId);
	}
}

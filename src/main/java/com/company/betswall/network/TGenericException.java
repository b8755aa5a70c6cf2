/*
 * Checked exception carrying a base response as its reason, read back through getReason; it sets
 * no message.
 */
package com.company.betswall.network;

import com.company.betswall.beans.response.BaseResponse;

public class TGenericException extends Exception {
	private static final long serialVersionUID = -1966188563203174341L;
	private final BaseResponse mReason;

	public TGenericException(BaseResponse baseResponse) {
		mReason = baseResponse;
	}
	
	public BaseResponse getReason() {
		return mReason;
	}
}

/*
 * Callbacks an SDKSup adapter uses to report success, failure with a code, or cancellation; the
 * bean overload carries account data.
 */
package com.happyPlay.sdk;

import com.happyPlay.sdk.bean.SDKRequestBean;

public interface SDKReqListener {
	void onSuccess(SDKSup sdk);
	void onSuccess(SDKSup sdk, SDKRequestBean bean);
	void onFailed(SDKSup sdk, int code);
	void onCancel(SDKSup sdk, int code);
}

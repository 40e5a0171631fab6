/*
 * Base class for a platform adapter. SDKManager creates it by reflection, fills in appid, key,
 * webServerMd5, m_argPar and reqListener, and then calls initSDK. exeSDKFun receives each request
 * as a numeric flag. The lifecycle hooks do nothing by default, and SDKManager forwards only
 * resume and pause.
 */
package com.happyPlay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.happyPlay.sdk.bean.SDKBean;

import java.util.List;

public abstract class SDKSup {
	protected List<String> m_argPar;
	private String sdkName;
	/**
	 * Package-private, so only SDKManager writes these; subclasses elsewhere read them through the
	 * getters.
	 */
	String appid;
	String key;
	String webServerMd5;
	SDKReqListener reqListener;

	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}

	public Activity getMainActivity() {
		return SDKManager.getInstance().getMainActivity();
	}

	public SDKReqListener getReqListener() {
		return reqListener;
	}

	public String getAppid() {
		return appid;
	}

	public String getKey() {
		return key;
	}

	public String getWebServerMd5() {
		return webServerMd5;
	}

	public abstract boolean initSDK();

	public abstract boolean exeSDKFun(int funflg, SDKBean paraBean);

	public void activityOnCreate() {}
	public void activityOnStart() {}
	public void activityOnRestart() {}
	public void activityOnResume() {}
	public void activityOnPause() {}
	public void activityOnStop() {}
	public void activityOnDestroy() {}
	public void activityOnNewIntent(Intent intent) {}
	public void activityOnActivityResult(int requestCode, int resultCode, Intent intent) {}
}

/*
 * Holds one process-wide SDK adapter. init reads sdk_config.json from assets, creates the class it
 * names by reflection, fills in its credentials and argument list, and then calls initSDK. Every
 * later call forwards to that adapter, so init must run first or those calls throw
 * NullPointerException. exeSDKFun stores the listener on the adapter before each request. The back
 * key goes to a registered exit listener if there is one, and otherwise finishes the activity.
 */
package com.happyPlay.sdk;

import android.app.Activity;
import android.app.Application;

import com.happyPlay.sdk.bean.SDKBean;
import com.happyPlay.sdk.tools.UtilTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

public class SDKManager {
	/**
	 * Eager singleton. SDKSup and UtilTools also reach the activity through this instance.
	 */
	private static final SDKManager instance = new SDKManager();
	private Activity mainActivity;
	private SDKSup sdk;
	private ExitGameListener exitGameListener;

	public interface ExitGameListener {
		void onExitGame();
	}

	public static SDKManager getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		mainActivity = activity;
		try (InputStream in = activity.getAssets().open("sdk_config.json")) {
			byte[] buf = new byte[in.available()];
			in.read(buf);
			JSONObject config = new JSONObject(new String(buf, "UTF-8"));
			UtilTools.channelCode = config.getString("channelCode");
			// The sdk entry must name a class that extends SDKSup and has a public no-argument
			// constructor; otherwise the cast or newInstance fails.
			sdk = (SDKSup) Class.forName(config.getString("sdk")).newInstance();
			sdk.appid = config.getString("appid");
			sdk.key = config.getString("key");
			sdk.webServerMd5 = config.getString("webServerMd5");
			JSONArray args = config.getJSONArray("args");
			sdk.m_argPar = new ArrayList<String>();
			for (int i = 0; i < args.length(); i++) {
				sdk.m_argPar.add(args.getString(i));
			}
		} catch (Exception e) {
			// A missing key, bad JSON or reflection error becomes an IllegalStateException
			// carrying the asset name, so initSDK is never reached.
			throw new IllegalStateException("sdk_config.json", e);
		}
		// Runs after all config fields are set, so the adapter's initSDK can read appid, key and
		// m_argPar.
		sdk.initSDK();
	}

	public void exeSDKFun(int funflg, SDKBean bean, SDKReqListener listener) {
		// The adapter reports results through getReqListener. A later call replaces this listener,
		// so overlapping requests report to the newest one.
		sdk.reqListener = listener;
		sdk.exeSDKFun(funflg, bean);
	}

	public void onResume() {
		sdk.activityOnResume();
	}

	public void onPause() {
		sdk.activityOnPause();
	}

	public void onBackPressed() {
		if (exitGameListener != null) {
			exitGameListener.onExitGame();
		} else {
			exitGame();
		}
	}

	public void exitGame() {
		mainActivity.finish();
	}

	public void setExitGameListener(ExitGameListener listener) {
		exitGameListener = listener;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public Application getMainApplication() {
		return mainActivity.getApplication();
	}
}

/*
 * Entry activity that ties the SDK to its lifecycle. onCreate initialises SDKManager with itself,
 * resume and pause are forwarded, and the back key is handed to SDKManager.
 */
package com.raldetia.libsdkdriftAudio;

import android.app.Activity;
import android.os.Bundle;

import com.happyPlay.sdk.SDKManager;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKManager.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKManager.getInstance().onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish does not happen; SDKManager either calls its
		// exit listener or finishes the activity.
		SDKManager.getInstance().onBackPressed();
	}
}

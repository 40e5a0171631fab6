/* Stand-in for Huawei's HMS client, which no registry serves: each call logs one line under "HMSAgent".
 * Login answers the player put in by setPlayer, a non-zero code when none; pay answers unpaid (30000)
 * unless setResultCode says otherwise; changeAccount tells the last login handler that the account changed. */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
	private static final String TAG = "HMSAgent";

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		Log.i(TAG, "connect");
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		Log.i(TAG, "checkUpdate");
		handler.onResult(0);
	}

	public static final class Game {
		private static GameUserData player;
		private static LoginHandler lastHandler;

		public static void setPlayer(GameUserData userData) {
			player = userData;
		}

		public static void login(LoginHandler handler, int forceLogin) {
			Log.i(TAG, "login " + forceLogin);
			lastHandler = handler;
			handler.onResult(player == null ? -1 : 0, player);
		}

		public static void changeAccount() {
			Log.i(TAG, "changeAccount");
			lastHandler.onChange();
		}

		public static void showFloatWindow(Activity activity) {
			Log.i(TAG, "showFloatWindow");
		}

		public static void hideFloatWindow(Activity activity) {
			Log.i(TAG, "hideFloatWindow");
		}
	}

	public static final class Pay {
		private static int resultCode = 30000;
		private static PayReq lastReq;

		public static void setResultCode(int code) {
			resultCode = code;
		}

		public static PayReq getLastReq() {
			return lastReq;
		}

		public static void pay(PayReq req, PayHandler handler) {
			Log.i(TAG, "pay " + req.amount);
			lastReq = req;
			handler.onResult(resultCode, new PayResultInfo());
		}
	}
}

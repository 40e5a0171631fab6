/*
 * Robolectric tests that build MainActivity, which runs SDKManager.init with the configured
 * adapter. They drive requests through exeSDKFun and check listener events, toasts, dialogs, and
 * what reached HMSAgent or the local GameServer. Two servers run for the whole class, one with the
 * client's MD5 key and one with a different key, each on a port the system picks.
 */
package com.raldetia.libsdkdriftAudio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.brivelor.huawei.HuaweiSDK;
import com.happyPlay.sdk.SDKManager;
import com.happyPlay.sdk.SDKReqListener;
import com.happyPlay.sdk.SDKSup;
import com.happyPlay.sdk.bean.ChannelInfo;
import com.happyPlay.sdk.bean.SDKBean;
import com.happyPlay.sdk.bean.SDKPayBean;
import com.happyPlay.sdk.bean.SDKRequestBean;
import com.happyPlay.sdk.tools.Rsa;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Must match the key the client signs with; the expected password is md5(playerId + this key).
	 */
	private static final String MD5_KEY = "game-md5-key";
	/**
	 * Port 1 on loopback normally refuses connections, so requests sent here take the
	 * network-error path at once.
	 */
	private static final String DEAD_URL = "http://127.0.0.1:1/";
	private static HttpServer server;
	private static HttpServer wrongKeyServer;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Records only the last callback as an event name, plus the bean from the login overload; if
	 * no callback arrives, event stays null.
	 */
	static class Result implements SDKReqListener {
		String event;
		SDKRequestBean bean;

		public void onSuccess(SDKSup sdk) { event = "success"; }
		public void onSuccess(SDKSup sdk, SDKRequestBean b) { event = "login"; bean = b; }
		public void onFailed(SDKSup sdk, int code) { event = "failed"; }
		public void onCancel(SDKSup sdk, int code) { event = "cancel"; }
	}

	@BeforeClass
	public static void startServers() throws Exception {
		server = GameServer.start(0, MD5_KEY);
		wrongKeyServer = GameServer.start(0, "another-key");
	}

	@AfterClass
	public static void stopServers() {
		server.stop(0);
		wrongKeyServer.stop(0);
	}

	private static String url(HttpServer s, String path) {
		return "http://127.0.0.1:" + s.getAddress().getPort() + path;
	}

	@Before
	public void start() {
		// HMSAgent keeps its player and pay code in static fields. Each test therefore starts with
		// no player, so login fails, and with code 30000, which the tests expect to surface as
		// cancel.
		HMSAgent.Game.setPlayer(null);
		HMSAgent.Pay.setResultCode(30000);
		// setup() runs create, start and resume, so init and the adapter's resume hook have
		// already run.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Passes the login delay, then waits for the answer of a pending POST. */
	private Result run(int funflg, SDKBean bean) throws InterruptedException {
		Result result = new Result();
		SDKManager.getInstance().exeSDKFun(funflg, bean, result);
		// Moving the clock forward 3 seconds runs main-looper tasks that were posted with a delay.
		shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing ProgressDialog means the POST thread has not answered yet. 500 rounds of 20 ms
		// cap the wait at about 10 seconds.
		for (int i = 0; i < 500 && dialog instanceof ProgressDialog && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return result;
	}

	private Result login(String url) throws InterruptedException {
		SDKBean bean = new SDKBean();
		// Flag 5 with loginUrlPath is the login request.
		bean.getParam().put("loginUrlPath", url);
		return run(5, bean);
	}

	private Result pay(int money, String notifyUrl, String orderUrl) throws InterruptedException {
		// Flag 2 is the pay request. The order number is built from the amount, so 600 gives
		// order-600.
		SDKPayBean bean = new SDKPayBean();
		bean.setMoney(money);
		bean.setGoodsname("钻石");
		bean.setOrderno("order-" + money);
		ChannelInfo info = new ChannelInfo();
		info.setExURL1(notifyUrl);
		info.setExURL2(orderUrl);
		bean.setChannelInfo(info);
		return run(2, bean);
	}

	@Test
	public void startInitialisesTheConfiguredSdk() {
		// These statics are set during setup, which shows init went through the configured
		// adapter.
		assertEquals("100200300", HuaweiSDK.appid);
		assertEquals("890086000102030405", HuaweiSDK.payid);
		assertEquals("快乐游戏工作室", HuaweiSDK.companyName);
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// The first press must show a confirmation. The negative button keeps the activity
		// running, and the positive button finishes it.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要离开吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchAccountPointsToGameCenter() throws Exception {
		// Flag 7 is expected to answer with a toast rather than a listener event.
		run(7, new SDKBean());
		assertEquals("请前往游戏中心切换账号！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeAndPauseShowAndHideFloatWindow() {
		// Setup already resumed the activity, so pausing now should leave both float-window lines
		// in the log.
		controller.pause();
		String log = ShadowLog.getLogsForTag("HMSAgent").toString();
		assertTrue(log, log.contains("showFloatWindow") && log.contains("hideFloatWindow"));
	}

	@Test
	public void loginGetsTheServersAccount() throws Exception {
		// Player 42 makes the HMS login succeed. The server replies with account hw42, and its
		// isReg flag is reported as isNewUser.
		HMSAgent.Game.setPlayer(new GameUserData("1700000000", "42", 3, "auth-sign"));
		Result result = login(url(server, "/login"));
		assertEquals("login", result.event);
		assertEquals("hw42", result.bean.getUserName());
		assertEquals(Rsa.getMD5("42" + MD5_KEY), result.bean.getUserPw());
		assertEquals("true", result.bean.getParam().get("isNewUser"));
		assertTrue(result.bean.getParam().get("loginData").contains("\"account\":\"hw42\""));
		// The request body must carry the appid and payid checked in
		// startInitialisesTheConfiguredSdk.
		assertTrue(GameServer.lastRequest.contains("\"appId\":\"100200300\""));
		assertTrue(GameServer.lastRequest.contains("\"cpId\":\"890086000102030405\""));
	}

	@Test
	public void loginErrors() throws Exception {
		// Four failure paths in turn: no HMS player, a signature the server rejects (its msg
		// becomes the toast), an unreachable server, and an empty URL.
		assertEquals("failed", login(url(server, "/login")).event);
		assertEquals("登录失败，请重新登录！", ShadowToast.getTextOfLatestToast());
		HMSAgent.Game.setPlayer(new GameUserData("1700000000", "42", 3, "auth-sign"));
		assertEquals("failed", login(url(wrongKeyServer, "/login")).event);
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		assertEquals("failed", login(DEAD_URL).event);
		assertEquals("网络异常，请重新登录！", ShadowToast.getTextOfLatestToast());
		login("");
		assertEquals("未配置服务器请求地址！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountChangeAsksToLogInAgain() throws Exception {
		login("");
		// Calls onChange on the handler stored at HMSAgent's last login call; the adapter must
		// answer with an alert dialog.
		HMSAgent.Game.changeAccount();
		assertEquals("注销成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void payAsksHuaweiForTheOrder() throws Exception {
		String notify = url(server, "/notify");
		// The reset code 30000 must map to cancel. The HMS request carries 6.00, requestId
		// order-600, a merchant name and a non-null sign.
		assertEquals("cancel", pay(600, notify, url(server, "/order")).event);
		PayReq req = HMSAgent.Pay.getLastReq();
		assertEquals("6.00", req.amount);
		assertEquals("order-600", req.requestId);
		assertEquals("快乐游戏工作室", req.merchantName);
		assertEquals("huawei|100200300|NewNotify", req.extReserved);
		assertNotNull(req.sign);
		// Code 0 maps to success and -1 maps to failed. Amounts of 650 and 1 check the two-decimal
		// format, 6.50 and 0.01.
		HMSAgent.Pay.setResultCode(0);
		assertEquals("success", pay(600, notify, url(server, "/order")).event);
		pay(650, notify, url(server, "/order"));
		assertEquals("6.50", HMSAgent.Pay.getLastReq().amount);
		HMSAgent.Pay.setResultCode(-1);
		assertEquals("failed", pay(1, notify, url(server, "/order")).event);
		assertEquals("0.01", HMSAgent.Pay.getLastReq().amount);
	}

	@Test
	public void payErrors() throws Exception {
		// A rejected signature fails with a toast. Empty notify or order URLs give their own
		// toasts. An unreachable order server is reported as cancel.
		assertEquals("failed", pay(600, "n", url(wrongKeyServer, "/order")).event);
		assertEquals("下单失败！服务器返回异常", ShadowToast.getTextOfLatestToast());
		pay(600, "", url(server, "/order"));
		assertEquals("未配置支付回调地址！", ShadowToast.getTextOfLatestToast());
		pay(600, "n", "");
		assertEquals("未配置服务器请求地址！", ShadowToast.getTextOfLatestToast());
		assertEquals("cancel", pay(600, "n", DEAD_URL).event);
		assertEquals("下单失败！", ShadowToast.getTextOfLatestToast());
	}
}

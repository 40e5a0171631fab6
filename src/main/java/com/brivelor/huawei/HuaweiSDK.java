/*
 * Connects a game host's generic SDK layer to Huawei HMS for login, account-change handling and
 * payment. initSDK stores the app, merchant and optional company values and registers an
 * exit-confirmation dialog; exeSDKFun then dispatches by function code. Login waits three seconds,
 * signs in through HMSAgent.Game, and posts the returned player credentials to a game server,
 * which answers with an account and password for the host. Payment first asks a server for an app
 * key, then signs and submits a PayReq through HMSAgent.Pay. Outcomes are reported through the
 * listener returned by getReqListener().
 */
package com.brivelor.huawei;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.happyPlay.custom.toast.T;
import com.happyPlay.sdk.SDKManager;
import com.happyPlay.sdk.SDKSup;
import com.happyPlay.sdk.bean.SDKBean;
import com.happyPlay.sdk.bean.SDKPayBean;
import com.happyPlay.sdk.bean.SDKRequestBean;
import com.happyPlay.sdk.tools.Rsa;
import com.happyPlay.sdk.tools.UtilTools;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiSDK extends SDKSup{
	public static final String SDK_NAME="huawei";
	/**
	 * Static, so the values written by initSDK are shared by every instance; doPay reads appid and
	 * payid as the HMS application and merchant IDs.
	 */
	public static  String appid="";
	public static  String payid="";// 商户ID
	/**
	 * Stays empty unless a third init argument is given, in which case doPay uses it as the
	 * merchant name instead of its fixed fallback.
	 */
	public static  String companyName = "";//公司名
	/**
	 * Filled from the loginUrlPath parameter of each login call (code 5); doGetAuth refuses to
	 * send when it is null or empty.
	 */
	private String login_url="";
	/**
	 * Keeps doGetAuth from starting a second server request while one is pending; it is set before
	 * the request and cleared when the URL check fails and in both response callbacks.
	 */
	private boolean isLogin=false;
	public HuaweiSDK(){
		super();
		this.setSdkName(SDK_NAME);
	}
	@Override
	public boolean initSDK() {
		// The first two arguments are read unconditionally, so the argument list must hold at
		// least two entries; a third, when present, becomes companyName.
		appid=this.m_argPar.get(0);
		payid=this.m_argPar.get(1);
		if (this.m_argPar.size() >= 3){
			companyName = this.m_argPar.get(2);
		}
		// HMSAgent is initialised here, before any connect, login or pay call made later.
		HMSAgent.init(this.getMainActivity());
		// Replaces the host's exit handling with a confirmation dialog; only the positive button
		// calls exitGame, and the negative one just dismisses.
		SDKManager.getInstance().setExitGameListener(new SDKManager.ExitGameListener() {
			@Override
			public void onExitGame() {
				// 弹出退出确认窗口
				AlertDialog.Builder exitBuilder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
				exitBuilder.setTitle("你确定要离开吗？");
				exitBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SDKManager.getInstance().exitGame();
					}
				});
				exitBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				exitBuilder.create().show();
			}
		});
		return true;
	}

	/**SDK调用入口
	 *
	 * @param funflg 功能标识
	 * @param paraBean
	 */
	@Override
	public boolean exeSDKFun(int funflg, SDKBean paraBean) {
		// Codes not listed here are ignored, and true is returned for every code, including
		// unknown ones.
		switch(funflg){
			case 5: // 登录
			{
				// Kept for the later asynchronous doGetAuth, which rejects a null or empty value.
				login_url = paraBean.getParam().get("loginUrlPath");
				doLogin();
			}
				break;
			case 7: // 切换账号
			{
				// No account switch happens here; the user is only told to switch in the game
				// centre, and no listener callback follows.
				Toast.makeText(getMainActivity(), "请前往游戏中心切换账号！", Toast.LENGTH_LONG).show();
			}
				break;
			case 2: // 支付
			{
				onPay((SDKPayBean)paraBean);
			}
				break;
		}
		return true;
	}

	/**
	 * Runs when HMS reports an account change: the non-cancelable dialog resets the stored
	 * platform value, reports success, then restarts the app.
	 */
	private void onSwitchAccount()
	{
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
		exitBuilder.setTitle("注销成功");
		exitBuilder.setMessage("点击确定后，将重新登录游戏！");
		exitBuilder.setCancelable(false);
		exitBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getMainActivity());
				SharedPreferences.Editor editor = sp.edit();
				// The "platform" key in the default shared preferences is set to 0 and written
				// before the process exits.
				editor.putInt("platform", 0);
				editor.commit();
				editor.apply();
				getReqListener().onSuccess(HuaweiSDK.this);
				// 重启应用
				Intent mStartActivity = getMainActivity().getPackageManager().getLaunchIntentForPackage(getMainActivity().getPackageName());
				// A one-shot PendingIntent for the launch activity is scheduled 600 ms ahead with
				// an RTC alarm; this must happen before System.exit, which ends the process and
				// would leave nothing to relaunch the app.
				PendingIntent mPendingIntent = PendingIntent.getActivity(SDKManager.getInstance().getMainApplication(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
				AlarmManager mgr = (AlarmManager) getMainActivity().getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 600, mPendingIntent);
				System.exit(0);
			}
		});
		exitBuilder.create().show();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one; the HMS sign-in starts 3000 ms later.
	 */
	private void doLogin(){
		Handler handler = new Handler();
		// 延迟3秒后发起华为登录
		handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				doLoginHuawei();
			}
		},3000);
	}

	private void doLoginHuawei()
	{
		// Connect, update check and login are issued back to back; login does not wait for the
		// connect callback, whose result is only logged.
		HMSAgent.connect(this.getMainActivity(), new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				Log.e("SDKManager", "HMS connect end:" + rst);
			}
		});
		HMSAgent.checkUpdate(this.getMainActivity(), new CheckUpdateHandler() {
			@Override
			public void onResult(int rst) {
			}
		});
		// Results arrive on an HMS callback, so both branches switch to the UI thread before
		// showing toasts or calling the listener.
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int rst, final GameUserData gameUserData)
			{
                // Any non-zero result counts as failure and is reported to the listener with code
                // 0 rather than rst.
                if (rst != 0)
                {
					Log.e("SDKManager","login failed_____" + rst);

					HuaweiSDK.this.getMainActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							HuaweiSDK.this.showLogin("登录失败，请重新登录！");
							HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
						}
					});

                }
                else
				{
					HuaweiSDK.this.getMainActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A null timestamp ends the flow here, with neither success nor
							// failure reported to the listener.
							if(gameUserData.getTs() != null)
							{
								String ts 		 	= gameUserData.getTs();
								String playerId     = gameUserData.getPlayerId();
								String playerLevel  = gameUserData.getPlayerLevel() + "";
								String gameAuthSign = gameUserData.getGameAuthSign();
								doGetAuth(ts,playerId,playerLevel,gameAuthSign);
							}
						}
					});
                }
			}
			// Account-change notifications go to onSwitchAccount, which ends with a process
			// restart.
			@Override
			public void onChange() {
				HuaweiSDK.this.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onSwitchAccount();
					}
				});
			}
		},1);
	}
	/**
	 * Sends the HMS player credentials in a signed request to login_url and turns the server reply
	 * into an SDKRequestBean for the host.
	 */
	private void doGetAuth(String ts, String playerId, String playerLevel, String gameAuthSign) {
		if(isLogin)
		{
			return;
		}

		isLogin=true;
		if (login_url == null || login_url.equals("")){
			Toast.makeText(getMainActivity(), "未配置服务器请求地址！", Toast.LENGTH_LONG).show();
			isLogin=false;
			return;
		}
        // The JSON body carries appId, cpId (from getKey()), the four HMS values, and the
        // Timestamp, ChannelCode and Idfa fields.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appId", getAppid()));
        params.add(new BasicNameValuePair("cpId", getKey()));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("playerId", playerId));
        params.add(new BasicNameValuePair("playerLevel", playerLevel));
        params.add(new BasicNameValuePair("playerSSign", gameAuthSign));
		// Unix seconds truncated to int; the same string is both sent as Timestamp and signed, so
		// both must come from this one variable.
		String timestamp = Integer.toString((int)(System.currentTimeMillis()/1000));
		params.add(new BasicNameValuePair("Timestamp", timestamp));
		params.add(new BasicNameValuePair("ChannelCode", UtilTools.getChannelCode()));
		params.add(new BasicNameValuePair("Idfa", UtilTools.getIMEI()));

		/** 增加md5加密 */
		StringBuilder strSign = new StringBuilder();
		strSign.append("Timestamp=" + timestamp);
		String keyMd5="";
		if(hasWebMD5Key()) keyMd5=getWebServerMd5();
		// ClientSign is the MD5 of "Timestamp=" plus the timestamp plus the web MD5 key, e.g.
		// "Timestamp=123" followed by the key; with no key configured only "Timestamp=123" is
		// hashed. The other fields are not part of the signed string.
		String rs= Rsa.getMD5(strSign.toString()+keyMd5);
		// md5加密
		JSONObject data = new JSONObject();
		try {
			for (NameValuePair pair : params) {
				data.put(pair.getName(), pair.getValue());
			}
			data.put("ClientSign", rs);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String param = data.toString();
		UtilTools.sendHttpRequestPost(getMainActivity(), login_url, param, "请求服务器，获取鉴权中..", new UtilTools.HttpResponseCallback()
		{
			@Override
			public void success(byte[] data)
			{
				// Cleared first, so a new login attempt is allowed whatever the parsing outcome.
				isLogin=false;
				String receivedData = new String(data);
				JSONObject jsob = null;
				try
				{
					jsob = new JSONObject(receivedData);
					int state = jsob.getInt("code");
					// Code 1 means success; account, pwd and isReg must all be present, otherwise
					// getString or getBoolean throws and the catch below reports failure.
					if(state == 1)
					{
						String name = jsob.getString("account");
						String pass = jsob.getString("pwd");
						boolean isReg = jsob.getBoolean("isReg");
						SDKRequestBean requestBean = new SDKRequestBean();
						requestBean.setUserName(name);
						requestBean.setUserPw(pass);
						HashMap<String,String> paramMap = new HashMap<>();
						paramMap.put("isNewUser",Boolean.toString(isReg));
						// The raw reply is passed on whole as loginData, alongside isNewUser as
						// "true" or "false".
						paramMap.put("loginData",receivedData);
						requestBean.setParam(paramMap);
						HuaweiSDK.this.getReqListener().onSuccess(HuaweiSDK.this,requestBean);
					}else{
						String msg = jsob.getString("msg");
						HuaweiSDK.this.showLogin(msg);
						HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
					HuaweiSDK.this.showLogin("登录参数异常！");
					HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
				}
			}
			@Override
			public void failed(int errorCode)
			{
				// The HTTP helper's errorCode is passed on unchanged, unlike the other login
				// failure paths, which report 0.
				isLogin=false;
				HuaweiSDK.this.showLogin("网络异常，请重新登录！");
				HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,errorCode);
			}
		});
	}

	/**
	 * Logs and returns false when getWebServerMd5() is null or empty; callers then sign with an
	 * empty key.
	 */
	private boolean hasWebMD5Key(){
		String md5key=getWebServerMd5();
		if(md5key==null||md5key.equals("")){
			Log.e("SDKManager","未配置网站md5加密key！");
			return  false;
		}
		return  true;
	}
	private void showLogin(String msg)
	{
		Toast.makeText(this.getMainActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Payment runs in two asynchronous steps: onCreateHuaweiOrder fetches the app key from a
	 * server, then doPay signs and submits the HMS request.
	 */
	private void onPay(final SDKPayBean payBean){
		onCreateHuaweiOrder(payBean);
	}

	/***
	 * 华为下单流程第一步
	 * @param payBean
	 */
	private void onCreateHuaweiOrder(final SDKPayBean payBean)
	{
		// ExURL2 of the order's channel info is the order server; when it is empty the user sees a
		// toast and the listener is not called.
		String url=payBean.getChannelInfo().getExURL2();
		if(url==null||url.equals("")){
			Toast.makeText(getMainActivity(), "未配置服务器请求地址！", Toast.LENGTH_LONG).show();
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appId", getAppid()));
		String timestamp = Integer.toString((int) (System.currentTimeMillis() / 1000));
		params.add(new BasicNameValuePair("Timestamp", timestamp));
		params.add(new BasicNameValuePair("ChannelCode", UtilTools.getChannelCode()));
		params.add(new BasicNameValuePair("Idfa", UtilTools.getIMEI()));

		/** 增加md5加密 */
		StringBuilder strSign = new StringBuilder();
		strSign.append("Timestamp=" + timestamp);
		String keyMd5="";
		if(hasWebMD5Key()) keyMd5=getWebServerMd5();
		// Signed exactly as in doGetAuth: MD5 over "Timestamp=" plus the timestamp plus the
		// optional web key.
		String rs= Rsa.getMD5(strSign.toString()+keyMd5);
		// md5加密
		JSONObject data = new JSONObject();
		try {
			for (NameValuePair pair : params) {
				data.put(pair.getName(), pair.getValue());
			}
			data.put("ClientSign", rs);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String param = data.toString();

		UtilTools.sendHttpRequestPost(getMainActivity(), url, param, "下单中..", new UtilTools.HttpResponseCallback()
		{
			@Override
			public void success(byte[] data)
			{
				// A null or empty body is treated as failure before any JSON parsing.
				if(data == null || data.length == 0)
				{
					Log.e("SDKManager", "onCreateHuaweiOrder failed.. data = 0");
					HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
					return;
				}

                String receivedData = new String(data);
				JSONObject jsob = null;
                try
                {
                    jsob = new JSONObject(receivedData);
                    int state = jsob.getInt("code");
					if(state == 1)
					{
						// The appKey returned with code 1 is used only to sign the PayReq in
						// doPay.
						String appKey = jsob.getString("appKey");
						doPay(payBean,appKey);// 发起华为支付
					}
					else{
						T.showAnimErrorToast(HuaweiSDK.this.getMainActivity(), "下单失败！服务器返回异常");
						HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
					}

				}catch (JSONException e)
				{
					T.showAnimErrorToast(HuaweiSDK.this.getMainActivity(), "下单失败！服务器返回异常");
					HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
				}
			}
			@Override
			public void failed(int errorCode)
			{
				T.showAnimErrorToast(HuaweiSDK.this.getMainActivity(), "下单失败！");
                // A network failure of the order request is reported as a cancel, while bad server
                // replies above are reported as failures.
                HuaweiSDK.this.getReqListener().onCancel(HuaweiSDK.this,0);
			}
		});
	}

	/***
	 * 华为下单流程第二步，发起华为支付
	 * @param payBean
	 * @param appKey
	 */
	private void doPay(final SDKPayBean payBean, String appKey)
	{
		// ExURL1 becomes the payment notification URL; when it is empty the flow stops with a
		// toast and no listener call.
		String url=payBean.getChannelInfo().getExURL1();
		if(url==null||url.equals("")){
			Toast.makeText(getMainActivity(), "未配置支付回调地址！", Toast.LENGTH_LONG).show();
			return;
		}
		PayReq payReq = new PayReq();
		// getMoney() is treated as a count of fen and scaled by two decimal places, e.g. 600 gives
		// "6.00" and 5 gives "0.05".
		String price = BigDecimal.valueOf(payBean.getMoney(), 2).toPlainString();
		payReq.productName = payBean.getGoodsname();
		payReq.productDesc = payBean.getGoodsname();
		payReq.merchantId = payid; // 支付分配
		payReq.applicationID = appid; // 游戏ID
		payReq.amount = price; 	// 商品总费用，精确到分。如：1.00元，则为“1.00”。
		// The game's order number is used as the HMS requestId, tying the HMS payment to that
		// order.
		payReq.requestId = payBean.getOrderno();
		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 1; // 渠道

		if (companyName.equals("")){
			payReq.merchantName ="示例工作室";// 商户名称
		}else{
			payReq.merchantName = companyName;
		}
		payReq.url = url;
		payReq.serviceCatalog = "X6";
		// 渠道号|appid|NewNotify
		payReq.extReserved = UtilTools.getChannelCode()+"|"+getAppid()+"|NewNotify";
		// 生成签名串
		payReq.sign = PaySignUtil.calculateSignString(payReq, appKey);

		HMSAgent.Pay.pay(payReq, new PayHandler()
		{
			@Override
			public void onResult(int rst, PayResultInfo rstInfo)
			{
				// 0 is reported as success; 30000 goes to onCancel and any other value to
				// onFailed, both with code 0.
				if (rst == 0)
				{
					// 支付成功
					HuaweiSDK.this.getReqListener().onSuccess(HuaweiSDK.this);
				}
				else if(rst == 30000){
					HuaweiSDK.this.getReqListener().onCancel(HuaweiSDK.this,0);
				}
				else
				{
					HuaweiSDK.this.getReqListener().onFailed(HuaweiSDK.this,0);
				}
			}
		});
	}

	@Override
	public void activityOnResume() {
		super.activityOnResume();
		// The HMS floating window is shown on every resume and hidden again in activityOnPause.
		HMSAgent.Game.showFloatWindow(this.getMainActivity());
	}

	/**
	 * The remaining lifecycle overrides only delegate to SDKSup.
	 */
	@Override
	public void activityOnCreate() {
		super.activityOnCreate();
	}
	@Override
	public void activityOnStop() {
		super.activityOnStop();
	}
	@Override
	public void activityOnPause() {
		super.activityOnPause();
		HMSAgent.Game.hideFloatWindow(this.getMainActivity());
	}

	@Override
	public void activityOnStart() {
		super.activityOnStart();
	}

	@Override
	public void activityOnDestroy() {
		super.activityOnDestroy();
	}

	@Override
	public void activityOnRestart() {
		super.activityOnRestart();
	}

	@Override
	public void activityOnNewIntent(Intent intent) {
		super.activityOnNewIntent(intent);
	}

	@Override
	public void activityOnActivityResult(int requestCode, int resultCode, Intent intent) {
		super.activityOnActivityResult(requestCode, resultCode, intent);
	}
}

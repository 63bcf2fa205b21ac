/*
 * Sends an Alipay payment and reports the outcome to IAPWrapper. payForProduct posts to the main
 * thread, which calls payV2, and payV2 starts a new thread that runs the blocking PayTask.payV2
 * with the "orderInfo" string. The SDK result is turned into a JSON string with resultInfo and
 * resultStatus and passed to feedback. Context, activity, adapter and debug flag are static, so
 * the most recently constructed instance supplies the activity and adapter for every call.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPAlipay implements InterfaceIAP {

	protected static String TAG = "IAPAlipay";
	private static Context mContext = null;
	private static Activity mActivity = null;
	private static InterfaceIAP mAdapter = null;
	private static boolean isDebug = false;

	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * The context must be an Activity, because PayTask is built from mActivity; any other Context
	 * makes this cast throw.
	 */
	public IAPAlipay(Context context) {
		mContext = context;
		mAdapter = this;
		mActivity = (Activity) context;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Returns as soon as the thread starts; the result arrives later through feedback.
	 */
	public void payV2(Hashtable<String, String> cpInfo) {
		final String orderInfo = cpInfo.get("orderInfo");
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				// Blocks until the payment flow ends, which is why it runs on its own thread
				// rather than the main thread.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				LogD(result.toString());
				
				AlipayPayResult alipayPayResult = new AlipayPayResult(result);
				String resultInfo = alipayPayResult.getResult();
				String resultStatus = alipayPayResult.getResultStatus();
				JSONObject ret = new JSONObject();
				// If a put fails, the exception is only printed and ret is sent with whatever keys
				// were already added.
				try {
					ret.put("resultInfo", resultInfo);
					ret.put("resultStatus", resultStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Code 0 means success to IAPWrapper; every other status, whatever its value,
					// is reported as 1.
					feedback(0, ret.toString());
				} else {
					feedback(1, ret.toString());
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
	
	@Override
	public void payForProduct(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			public void run() {
				IAPAlipay.this.payV2(cpInfo);
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		PayTask payTask = new PayTask(mActivity);
		return payTask.getVersion();
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	/**
	 * When called from payV2 this runs on the payment thread, not the main thread.
	 */
	public void feedback(int ret, String strJson) {
		LogD("feedback " + ret + " " + strJson);
		IAPWrapper.onPayResult(mAdapter, ret, strJson);
	}

}

/*
 * Starts a WeChat login. configDeveloperInfo builds the static IWXAPI from "app_id", and login
 * then posts a SendAuth request for the "snsapi_userinfo" scope to the main thread. The
 * authorization response is not handled in this class; feedback forwards a result to UserWrapper
 * once a constructor has run. logout does nothing and getSessionID returns null.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

public class UserMM implements InterfaceUser {

	protected static String TAG = "UserMM";
	private static Context mContext = null;
	private static InterfaceUser mAdapter = null;
	private static Activity mActivity = null;
	private static boolean isLogined = false;
	private static boolean isInited = false;
	private static boolean isDebug = false;
	
	protected  static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
	
	public static IWXAPI api;
	
	
	/**
	 * Overwrites the static context, activity and adapter, so the newest instance is the one
	 * reported to UserWrapper. The context must be an Activity or the cast throws.
	 */
	public UserMM(Context context) {
		isInited = true;
		mContext = context;
		mAdapter = this;
		mActivity = (Activity) context;
	}

	public static boolean isWXAppInstalled(){	//判断是否安装了微信应用程序
		
		return api.isWXAppInstalled();
	}
	public void doWXLogin() {	//发起微信登录请求
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// 发送请求
				SendAuth.Req req = new SendAuth.Req();
				// The state string is sent unchanged with the request; api must already exist from
				// configDeveloperInfo.
				req.scope = "snsapi_userinfo";
				req.state = "ACMEPLAY";

				api.sendReq(req);

			}
		});
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		api = WXAPIFactory.createWXAPI(mActivity, cpInfo.get("app_id"), false);
	}

	@Override
	public void login() {
		doWXLogin();

	}

	@Override
	public void logout() {

	}

	@Override
	public boolean isLogined() {
		
		return isLogined;
	}

	@Override
	public String getSessionID() {
		return null;
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "5.0.6";
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	/**
	 * Drops the result if no instance has been built, since mAdapter would still be null.
	 */
	public static void feedback(int ret, String strJson) {
		if(isInited){
			UserWrapper.onActionResult(mAdapter, ret, strJson);
		}
	}
	
}

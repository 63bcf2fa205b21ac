/*
 * Static helpers the game calls for device details, memory figures and local notifications. init
 * must run first: it stores the context and telephony manager that the other getters use, syncs
 * OpenUDID if needed and starts Umeng analytics. Most getters turn KooSysInfo results into
 * strings. The notification methods fix the alarm name and forward to Push, which needs its own
 * init.
 */
package com.quarovo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.quarovo.push.Push;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.openudid.OpenUDID_manager;

public class Helper {
	
	protected static final String TAG = Helper.class.getSimpleName();
	private static Context context = null;
	private static TelephonyManager telephonyManager = null;
	protected static final String UMEG_MESSAGE_TAG = "pushMessage";
	
	public static void init(Context mContext) {
		context = mContext;
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(!OpenUDID_manager.isInitialized()) {
			OpenUDID_manager.sync(mContext);
		}
		
		// Umeng debug logging follows the activity's debug flag and is set before the agent is
		// initialised.
		UMGameAgent.setDebugMode(AppActivity.isDebug);
		UMGameAgent.init(mContext);
		UmengUtils.init(mContext);
	}
	
	public static String getUDID() {
		String imei = getIMEI();
		// IMEI is preferred. When it is null or matches the zero string checked here, the OpenUDID
		// is used if the manager has synced; otherwise the empty string is returned.
		if (imei == null || imei.equals("000000000000000")) {
			if (OpenUDID_manager.isInitialized()) {
				return OpenUDID_manager.getOpenUDID();
			}
			return "";
		}
		return imei;
	}
	
	public static String getIMEI() {
		return KooSysInfo.getIMEI(context);
	}
	
	public static String getIMSI() {
		return KooSysInfo.getIMSI(context);
	}
	
	public static String getDeviceModel() {
		return KooSysInfo.getModel();
	}
	
	public static String getOSVersion() {
		return KooSysInfo.getSysVer();
	}
	
	public static String getUserLocation() {
		return KooSysInfo.getUserLocation(context);
	}
	
	public static String getCarrier() {
		return KooSysInfo.getISP(context);
	}
	
	public static String isNetworkConnected() {
		return KooSysInfo.isConnectingToInternet(context) ? "Y":"N";
	}
	
	public static String getNetType() {
		int netType = KooSysInfo.getNetType(context);
		// Only Wi-Fi and mobile are named. Any other type value yields the string "UNKOWN" in
		// exactly that spelling, which callers must match.
		if( netType == ConnectivityManager.TYPE_WIFI){
			return "WIFI";
        }
		else if (netType == ConnectivityManager.TYPE_MOBILE) {
			return "MOBILE";
		 } 
		else {
			return "UNKOWN";
		}
	}
	
	public static String getPhoneNumber() {
		// telephonyManager comes from init, and a null number from the system is returned as an
		// empty string.
		String phoneNumber = telephonyManager.getLine1Number();
		return phoneNumber != null ? phoneNumber : "";
	}
	
	public static String getChannelID() {
		return KooSysInfo.GetChannelID(context, "QUAROVO_CHANNEL");
	}
	
	public static String getPakVersion() {
		return KooSysInfo.GetVersion(context);
	}
	
	public static String getPackageName() {
		return KooSysInfo.GamePackageName(context);
	}
	
	/**
	 * Uses the caller's context rather than the stored one. A service counts only when both its
	 * class name and its package match this app.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		boolean isRunning = false;
		if (serviceList == null || serviceList.isEmpty()) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true
					&& TextUtils.equals(serviceList.get(i).service.getPackageName(), context.getPackageName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
     * 获取内存信息
     */
	public static String getHelpInfoPackage() {
		// Builds JSON with free and total memory in bytes plus the same figures formatted for
		// display, logs it under the tag memoryInfo and returns it. A JSON error still returns
		// whatever was added before it.
		ActivityManager myActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		myActivityManager.getMemoryInfo(memoryInfo);
		String leftMemSize = Formatter.formatFileSize(context, memoryInfo.availMem);
		JSONObject ret = new JSONObject();
		
		try {
			ret.put("availMem", memoryInfo.availMem);
			ret.put("totalMem", memoryInfo.totalMem);
			ret.put("availMemSize", leftMemSize);
			ret.put("totalMemSize", Formatter.formatFileSize(context, memoryInfo.totalMem));
		} 
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.d("memoryInfo", ret.toString());
		return ret.toString();
	}
	
	public static void weixinLogin() {
	}
	
	public static void weixinShareText(String content, int sceneCode) {
	}
	
	public static void weixinShareImage(String pictureResource, int sceneCode) {
	}
	
	public static void weixinShareWebpage(String title, String content, String url, String pictureResource, int sceneCode) {
	}
	
	public static boolean isWXAppInstalled() {
		return false;
	}
	
	/**
	 * 添加本地推送
	 */
	public static void addLocalNotication(int id, final String content, final int cd){
		// Every alarm shares the name egg_world_notify, so only the id tells alarms apart, and
		// reusing an id replaces the earlier alarm; cd is in seconds.
		Push.addLocalNotication(id, "egg_world_notify", content, cd);
	}
	
	/**
	 * 添加循环本地推送
	 */
	public static void addLocalRepeatNotication(int id, final String content, final int cd, final int cd_cycle) {
		Push.addLocalRepeatNotication(id, "egg_world_notify", content, cd, cd_cycle);
	}
}

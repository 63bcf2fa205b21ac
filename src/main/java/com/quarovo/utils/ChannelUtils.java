/*
 * Bridges channel SDK calls to the game's activity. closeSdk and script handler registration go to
 * AppActivity.instance, while the other hooks return at once.
 */
package com.quarovo.utils;

import android.content.Context;

import org.cocos2dx.lua.AppActivity;

public class ChannelUtils {
	
	private static Context context;

	public static void init(Context mContext) {
		context = mContext;
	}
	
	public static void openSdk() {
	}
	
	public static void closeSdk() {
		AppActivity.instance.closeSdk();
	}
	
	public static String getAccessToken() {
		return "";
	}
	
	public static void pay(String payData) {
	}
	
	public static void registerScriptHandler(int func) {
		AppActivity.instance.registerScriptHandler(func);
	}
}

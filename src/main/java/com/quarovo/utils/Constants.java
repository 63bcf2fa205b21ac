/*
 * Holds the WeChat app id that WXEntryActivity uses to create and register its SDK handle.
 */
package com.quarovo.utils;

public class Constants {
	
	//腾讯微信
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}

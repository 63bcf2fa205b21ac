/*
 * Has no assertions, so it passes unless launch or plugin setup throws. It builds AppActivity,
 * makes the payment, share and login plugins on that activity, and hands all three one
 * developer-info table holding only an app_id. It then prints channel, version, package, UDID,
 * network type and each plugin's SDK version to standard output.
 */
package com.quarovo.eggworld;

import android.app.Activity;

import com.quarovo.utils.Helper;

import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.plugin.IAPAlipay;
import org.cocos2dx.plugin.ShareMM;
import org.cocos2dx.plugin.UserMM;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game with Robolectric as the phone (`mvn test -Dtest=Start`): launches AppActivity,
 * creates and configures the plugins as plugin-x does, and prints what the started game reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// create, start and resume run onCreate and onResume, so Helper, Push, ChannelUtils and
		// the network receiver exist before the plugins are made.
		Activity game = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();

		Hashtable<String, String> developerInfo = new Hashtable<String, String>();
		developerInfo.put("app_id", "wx0000000000000000");
		IAPAlipay iap = new IAPAlipay(game);
		ShareMM share = new ShareMM(game);
		UserMM user = new UserMM(game);
		iap.configDeveloperInfo(developerInfo);
		share.configDeveloperInfo(developerInfo);
		user.configDeveloperInfo(developerInfo);

		System.out.println("channel id:    " + Helper.getChannelID());
		System.out.println("version:       " + Helper.getPakVersion());
		System.out.println("package:       " + Helper.getPackageName());
		System.out.println("UDID:          " + Helper.getUDID());
		System.out.println("net type:      " + Helper.getNetType());
		System.out.println("Alipay SDK:    " + iap.getSDKVersion());
		System.out.println("WeChat share:  " + share.getSDKVersion());
		System.out.println("WeChat login:  " + user.getSDKVersion());
	}
}

package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for plugin-x's IAPWrapper, which hands a plugin's payment result to the game; here the result is
 * written to the log.
 */
public class IAPWrapper {

	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		Log.i("IAPWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}

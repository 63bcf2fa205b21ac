package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for plugin-x's ShareWrapper, which hands a plugin's share result to the game; here the result is
 * written to the log.
 */
public class ShareWrapper {

	public static void onShareResult(InterfaceShare obj, int ret, String msg) {
		Log.i("ShareWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}

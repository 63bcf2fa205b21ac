package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for plugin-x's UserWrapper, which hands a plugin's user result to the game; here the result is
 * written to the log.
 */
public class UserWrapper {

	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		Log.i("UserWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}

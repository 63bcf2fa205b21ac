package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for plugin-x's PluginWrapper: runs a plugin's work on the main thread.
 */
public class PluginWrapper {

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

/*
 * Turns connectivity broadcasts into a Lua "NetTypeChange" call and a toast on the UI thread.
 * onReceive marks a change and calls popState. initContext must be given an Activity. The pause
 * flag, context and change flag are static, so all instances share them.
 */
package com.quarovo.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetWorkStateReceiver extends BroadcastReceiver {

	private static Context mContext = null;
	private static Activity mActivity = null;

	private static boolean netStateChange = false;
	private static boolean isPause = true;
	private boolean first_time = true;

	public void initContext(Context context) {
		mContext = context;
		mActivity = (Activity) context;
	}

	public void uninitContext() {
		mContext = null;
		mActivity = null;
	}

	public void resume() {
		isPause = false;
	}

	public void pause() {
		isPause = true;
	}

	public void popState() {
		// While paused, the change flag stays set, so the next popState after resume() delivers
		// one pending change.
		if (!isPause) {
			if (netStateChange) {

				String netType = Helper.getNetType();
				changeToNet(netType);

				netStateChange = false;
			}
		}
	}

	public void changeToNet(final String netType) {
		System.out.println(netType);
		
		// The first call on each instance is only recorded, because first_time belongs to the
		// instance.
		if (!first_time && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("NetTypeChange", netType);

					Toast.makeText(mContext, netType, Toast.LENGTH_SHORT).show();
				}
			});
		}

		first_time = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("网络状态发生变化");
		netStateChange = true;
		popState();
	}

}

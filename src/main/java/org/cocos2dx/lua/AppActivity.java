package org.cocos2dx.lua;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.quarovo.eggworld.BuildConfig;
import com.quarovo.push.Push;
import com.quarovo.utils.ChannelUtils;
import com.quarovo.utils.Helper;
import com.quarovo.utils.NetWorkStateReceiver;

/**
 * The game's launcher activity: sets up device info, analytics, pushes, the channel calls and the
 * network state receiver.
 */
public class AppActivity extends Activity {

	public static AppActivity instance;
	public static boolean isDebug = BuildConfig.DEBUG;

	private NetWorkStateReceiver netWorkStateReceiver;
	private int scriptHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Helper.init(this);
		Push.init(this);
		ChannelUtils.init(this);

		netWorkStateReceiver = new NetWorkStateReceiver();
		netWorkStateReceiver.initContext(this);
		registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		netWorkStateReceiver.resume();
		netWorkStateReceiver.popState();
	}

	@Override
	protected void onPause() {
		netWorkStateReceiver.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(netWorkStateReceiver);
		netWorkStateReceiver.uninitContext();
		super.onDestroy();
	}

	/**
	 * Keeps the handle of the Lua function that channel SDK results go to.
	 */
	public void registerScriptHandler(int func) {
		scriptHandler = func;
	}

	public void closeSdk() {
		finish();
	}
}

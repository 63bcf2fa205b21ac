/*
 * Checks Helper's network queries and the network receiver's reports to Lua, which are read back
 * as log lines under the Cocos2dxLuaJavaBridge tag. switchNetwork sets the active network on the
 * shadowed ConnectivityManager, broadcasts CONNECTIVITY_ACTION, then idles the main looper so that
 * the receiver registered in AppActivity.onCreate runs.
 */
package com.quarovo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quarovo.eggworld.Logged;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {

	private ActivityController<AppActivity> game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup();
	}

	private void switchNetwork(int type) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		game.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void netStateAndChangeReports() {
		// Straight after launch, with nothing set, the shadow's default network is expected to be
		// a connected mobile one.
		assertEquals("Y", Helper.isNetworkConnected());
		assertEquals("MOBILE", Helper.getNetType());

		switchNetwork(ConnectivityManager.TYPE_WIFI);
		assertEquals("WIFI", Helper.getNetType());
		assertNull("the first change is swallowed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Logged.messages("Cocos2dxLuaJavaBridge").size());

		// The second broadcast is the first to reach the game, giving both the toast and one
		// NetTypeChange bridge call.
		switchNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals("MOBILE", ShadowToast.getTextOfLatestToast());
		assertEquals("[NetTypeChange(MOBILE)]", Logged.messages("Cocos2dxLuaJavaBridge").toString());

		// No broadcast is sent here, and the queries still give N and UNKOWN, so they read the
		// manager at call time.
		shadowOf((ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("N", Helper.isNetworkConnected());
		assertEquals("UNKOWN", Helper.getNetType());
	}

	@Test
	public void aChangeWhilePausedWaitsForResume() {
		switchNetwork(ConnectivityManager.TYPE_WIFI);
		// A change while paused is held back: no bridge call until resume, which reports the
		// latest type and shows its toast once the looper is idled.
		game.pause();
		switchNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals(0, Logged.messages("Cocos2dxLuaJavaBridge").size());

		game.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[NetTypeChange(MOBILE)]", Logged.messages("Cocos2dxLuaJavaBridge").toString());
		assertEquals("MOBILE", ShadowToast.getTextOfLatestToast());
	}
}

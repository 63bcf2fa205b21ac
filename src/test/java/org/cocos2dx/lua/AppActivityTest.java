/*
 * Checks that launching sets the static instance and Helper's channel, and that two network
 * broadcasts give one toast, because the first after launch is swallowed. It also checks that
 * after destroy a further broadcast adds no toast.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quarovo.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static void changeNetwork(AppActivity game) {
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchingTheGameSetsUpHelperAndTheNetworkReceiver() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity game = controller.get();
		assertSame(game, AppActivity.instance);
		assertEquals("1001", Helper.getChannelID());

		changeNetwork(game);
		changeNetwork(game);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("MOBILE", ShadowToast.getTextOfLatestToast());

		// destroy runs onDestroy, which unregisters the receiver, so the toast count stays at 1.
		controller.pause().stop().destroy();
		changeNetwork(game);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

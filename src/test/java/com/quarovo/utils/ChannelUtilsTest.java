/*
 * Checks that the static ChannelUtils calls reach the launched AppActivity: openSdk and pay don't
 * throw, the access token is empty, a registered handler lands in the game's scriptHandler field,
 * and closeSdk finishes the activity.
 */
package com.quarovo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

	@Test
	public void channelCallsReachTheRunningGame() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		ChannelUtils.openSdk();
		ChannelUtils.pay("{}");
		assertEquals("", ChannelUtils.getAccessToken());

		ChannelUtils.registerScriptHandler(7);
		assertEquals(7, (int) ReflectionHelpers.getField(game, "scriptHandler"));
		ChannelUtils.closeSdk();
		assertTrue(game.isFinishing());
	}
}

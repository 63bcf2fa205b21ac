/*
 * Checks that UmengUtils calls reach the Umeng agents only when flushed, by reading them back as
 * MobclickAgent log lines, and that tag and alias text is validated.
 */
package com.quarovo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarovo.eggworld.Logged;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengUtilsTest {

	@Test
	public void analyticsEventsReachUmengOnFlush() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// This flush and clear drop whatever the launch itself kept, so the later check sees only
		// this test's calls.
		UmengUtils.flush();
		ShadowLog.clear();
		UmengUtils.onBegin("level1");
		UmengUtils.onCompleted("level1");
		UmengUtils.onFailed("level2", "timeout");
		UmengUtils.pay(6f, "gems", 2.9f, 3f, 1);
		UmengUtils.setAccountInfo("42", 1f, "player", 0f, 20f, "s1", 5f);
		UmengUtils.exitAccount();
		UmengUtils.setPlayerLevel(3.7f);
		UmengUtils.onReward(50f, 2f);
		UmengUtils.onPurchase("sword", 1f, 10f);
		UmengUtils.onUse("potion", 2f, 5f);
		UmengUtils.onEvent("open_shop");
		UmengUtils.onEvent("share", "wechat", null, "ok", null, null);
		assertEquals(0, Logged.messages("MobclickAgent").size());

		UmengUtils.flush();
		// The expected lines show the conversions: pay's 2.9 and the player level 3.7 are
		// truncated to 2 and 3, trigger and counts become ints, and the extra onEvent keeps only
		// non-null values in a map, printed in its own iteration order.
		assertEquals("[startLevel level1, finishLevel level1, "
				+ "failLevel level2, pay 6.0 gems 2 3.0 1, onProfileSignIn 42, onProfileSignOff, "
				+ "setPlayerLevel 3, bonus 50.0 2, buy sword 1 10.0, use potion 2 5.0, onEvent open_shop, "
				+ "onEvent share {data3=ok, data1=wechat}]", Logged.messages("MobclickAgent").toString());

		UmengUtils.addTag("vip,新手");
		UmengUtils.setAlias("player42", "uid");
		// Tags and aliases are set through a handler on the main looper, which must be idled
		// before their log lines appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Logged.messages("UmengUtils").contains("Set tags in handler."));
		assertTrue(Logged.messages("UmengUtils").contains("Set alias in handler."));
	}

	@Test
	public void tagsAndAliasesTakeCjkLettersDigitsUnderscoreAndHyphen() {
		// Empty text is valid, and both 一 and 龥 pass, while 〇 and full-width letters fail.
		for (String valid : new String[] {"", "vip_2-a", "新手玩家", "一龥"}) {
			assertTrue(valid, UmengUtils.isValidTagAndAlias(valid));
		}
		for (String invalid : new String[] {"a b", "a,b", "vip!", "é", "ＡＢ", "〇", "tag\n"}) {
			assertFalse(invalid, UmengUtils.isValidTagAndAlias(invalid));
		}
	}
}

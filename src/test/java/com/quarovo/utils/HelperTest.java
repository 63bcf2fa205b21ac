/*
 * Checks the device, SIM and package queries of Helper and KooSysInfo against a launched
 * AppActivity whose telephony, package and activity services are shadowed. Each case sets the
 * shadow state before it calls the static queries. insertSim also clears KooSysInfo's cached IMSI,
 * so each case reads its own value. The expected channel 1001, version 1.0 and package name come
 * from the built app, not from any setup here.
 */
package com.quarovo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	private AppActivity game;
	private ShadowTelephonyManager phone;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** KooSysInfo keeps the first IMSI it reads for the life of the process; a new SIM per case. */
	private void insertSim(String imsi) {
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSubscriberId(imsi);
		ReflectionHelpers.setStaticField(KooSysInfo.class, "mIMSI", null);
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		phone.setDeviceId("861234567890123");
		insertSim("460011234567890");
		// setServices replaces the running list with this one service, so isServiceRunning finds
		// com.quarovo.Sync but not a different class in the same package.
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.service = new ComponentName(game.getPackageName(), "com.quarovo.Sync");
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(service));

		assertEquals("861234567890123", Helper.getUDID());
		assertEquals("460011234567890", Helper.getIMSI());
		assertEquals("ChinaUnicom", Helper.getCarrier());
		assertEquals(android.os.Build.MODEL, Helper.getDeviceModel());
		assertEquals(android.os.Build.VERSION.RELEASE, Helper.getOSVersion());
		// No phone number is set on the shadow phone, and the test expects an empty string rather
		// than null.
		assertEquals("", Helper.getPhoneNumber());
		assertEquals("1001", Helper.getChannelID());
		assertEquals("1.0", Helper.getPakVersion());
		assertEquals("com.quarovo.eggworld", Helper.getPackageName());
		assertTrue(Helper.isServiceRunning(game, "com.quarovo.Sync"));
		assertFalse(Helper.isServiceRunning(game, "com.quarovo.Other"));
		// Only the presence of the four memory keys in the JSON is checked, not their values.
		JSONObject memory = new JSONObject(Helper.getHelpInfoPackage());
		for (String key : new String[] {"availMem", "totalMem", "availMemSize", "totalMemSize"}) {
			assertTrue(key, memory.has(key));
		}
	}

	@Test
	public void sysInfoCalls() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.shop";
		shadowOf(game.getPackageManager()).installPackage(other);
		// The game's own package info is edited in place to give it one signature; getSignHash is
		// expected to return that Signature's hashCode as a decimal string.
		PackageInfo self = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
		self.signatures = new Signature[] {new Signature("0102")};
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);

		// A filter of shop keeps only com.example.shop, an empty filter keeps both packages, and
		// null still includes the game.
		assertEquals(Arrays.asList("com.example.shop"), KooSysInfo.getPackages(game, "shop"));
		assertTrue(KooSysInfo.getPackages(game, "").containsAll(Arrays.asList("com.example.shop", "com.quarovo.eggworld")));
		assertTrue(KooSysInfo.getPackages(game, null).contains("com.quarovo.eggworld"));
		assertTrue(KooSysInfo.isInstalledPackages(game, "com.example.shop"));
		// A bare prefix of an installed package name gives false.
		assertFalse(KooSysInfo.isInstalledPackages(game, "com.example"));
		// A missing key gives 0 from GetGameID but null from GetGameName.
		assertEquals("1001", KooSysInfo.GetGameID(game, "QUAROVO_CHANNEL"));
		assertEquals("0", KooSysInfo.GetGameID(game, "NO_SUCH_KEY"));
		assertNull(KooSysInfo.GetGameName(game, "NO_SUCH_KEY"));
		assertTrue(KooSysInfo.getUUID().matches("[0-9a-f]{32}"));
		android.view.Display display = game.getWindowManager().getDefaultDisplay();
		// Height first, then an asterisk, then width.
		assertEquals(display.getHeight() + "*" + display.getWidth(), KooSysInfo.getScreenResolution(game));
		assertEquals("" + new Signature("0102").hashCode(), KooSysInfo.getSignHash(game));
		assertFalse(KooSysInfo.checkSimReady(game));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(KooSysInfo.checkSimReady(game));
	}

	@Test
	public void carrierFollowsTheImsiPrefix() {
		// Each row pairs an IMSI prefix with the expected carrier; the prefix is padded to a full
		// IMSI, and both 46004 and 31026 give Unknown.
		String[][] cases = {
				{"46000", "ChinaMobile"}, {"46002", "ChinaMobile"}, {"46007", "ChinaMobile"},
				{"46001", "ChinaUnicom"}, {"46006", "ChinaUnicom"},
				{"46003", "ChinaTelecom"}, {"46005", "ChinaTelecom"},
				{"46020", "ChinaTeitong"}, {"46004", "Unknown"}, {"31026", "Unknown"}};
		for (String[] c : cases) {
			insertSim(c[0] + "1234567890");
			assertEquals(c[0], c[1], Helper.getCarrier());
		}
		// With no subscriber id, the IMSI reads as fifteen zeros and the carrier as Unknown.
		insertSim(null);
		assertEquals("000000000000000", Helper.getIMSI());
		assertEquals("Unknown", Helper.getCarrier());
	}

	@Test
	public void udidFallsBackToOpenUdidWithoutImei() {
		// With no device id, or with one of fifteen zeros, the UDID is 32 lowercase hex digits,
		// and it stays the same across both calls.
		phone.setDeviceId(null);
		String udid = Helper.getUDID();
		assertTrue(udid.matches("[0-9a-f]{32}"));
		phone.setDeviceId("000000000000000");
		assertEquals(udid, Helper.getUDID());
	}
}

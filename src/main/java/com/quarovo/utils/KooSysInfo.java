/*
 * Collects device, SIM, network, package and build details through static helpers and returns them
 * as strings or small ints. The IMSI path is the one that keeps shared state: getIMSI caches its
 * first result in a static field, and getISP reads that cached value to pick a carrier constant
 * from its leading digits. IMSI lookup moves from the standard TelephonyManager call to two
 * reflective multi-SIM lookups and then to a fixed zero-filled fallback. The manifest meta-data,
 * version and signature helpers read the app's own PackageInfo or ApplicationInfo. Failures there
 * become -1, empty strings or null instead of exceptions.
 */
package com.quarovo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KooSysInfo {

	/**
	 * Carrier labels returned by getISP; ISP_TYPE_NONE covers any IMSI whose prefix matches none
	 * of the listed ones.
	 */
	public static final String ISP_TYPE_NONE = "Unknown";
	public static final String ISP_TYPE_CHINAMOBILE = "ChinaMobile"; // 中国移动
	public static final String ISP_TYPE_CHINAUNICOM = "ChinaUnicom"; // 中国联通
	public static final String ISP_TYPE_CHINATELECOM = "ChinaTelecom"; // 中国电信
	public static final String ISP_TYPE_CHINATEITONG = "ChinaTeitong"; // 中国铁通

	/**
	 * Return codes of getNetType; a third value, -1, means no active network or a network type
	 * other than these two.
	 */
	public static final int NET_TYPE_MOBILE = 0;
	public static final int NET_TYPE_WIFI = 1;

	public static final String TAG = KooSysInfo.class.getSimpleName();

	/**
	 * Process-wide cache, filled on the first getIMSI call and never cleared, so a SIM swapped
	 * later is not seen until the process restarts.
	 */
	private static String mIMSI = null;

	/**
	 * Never returns null: a failed lookup, including one that threw inside getIMSIImp, ends in the
	 * fixed fallback, which is then cached like a real value.
	 */
	public static String getIMSI(Context ctx) {
		if (mIMSI == null)
			mIMSI = getIMSIImp(ctx);
		if (mIMSI == null)
			mIMSI = "000000000000000";
		return mIMSI;

	}

	/**
	 * Tries sources in order and moves on whenever the result is null or empty: first the standard
	 * subscriber ID, read only when the SIM state is ready, then the Qualcomm-style multi-SIM
	 * service, then the MTK-style hidden API.
	 */
	private static String getIMSIImp(Context ctx) {

		String imsi = null;

		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// 获得IMISI
			if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY)
				imsi = tm.getSubscriberId();

			if (imsi == null || imsi.equals("")) {
				imsi = getQualcommDoubleSimIMSI(ctx);
			}

			if (imsi == null || imsi.equals("")) {
				imsi = getMtkDoubleSimIMSI(ctx);
			}

			if (imsi == null || imsi.equals("")) {
				imsi = "000000000000000";
			}		 

		} catch (Exception ex) {
			// An exception leaves imsi at whatever the last successful step set, possibly null,
			// which getIMSI then replaces.
			ex.printStackTrace();
		}

		return imsi;
	}

	/**
	 * Reads the static GEMINI_SIM_1 and GEMINI_SIM_2 fields of an internal Phone class to get slot
	 * IDs and passes each to the hidden getSubscriberIdGemini method; any reflection failure is
	 * swallowed and yields null or the value found so far.
	 */
	private static String getMtkDoubleSimIMSI(Context context) {
		String imsi = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);

			Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
			for (int i = 1; i < 3; i++) {
				// Only null stops the loop, so an empty string from slot 1 is kept and slot 2 is
				// not tried.
				if (imsi != null) {
					break;
				}

				Field geminiSim = phoneClass.getField("GEMINI_SIM_" + i);
				geminiSim.setAccessible(true);
				int simId = (Integer) geminiSim.get(null);
				Method getSubscriberIdGemini = TelephonyManager.class
						.getDeclaredMethod("getSubscriberIdGemini", int.class);
				imsi = (String) getSubscriberIdGemini.invoke(telephonyManager,
						simId);
			}

		} catch (Exception e) {
		}

		return imsi;
	}

	private static String getQualcommDoubleSimIMSI(Context ctx) {
		String imsi = null;
		try {
			// Looks up the multi-SIM manager by class name and by the "phone_msim" service string,
			// so devices that lack either throw here and the method returns null.
			Class<?> telephonyClass = Class.forName("android.telephony.MSimTelephonyManager");
			Object obj = ctx.getSystemService("phone_msim");
			Method getSubscriberId = telephonyClass.getMethod("getSubscriberId",
					new Class[] { int.class });

			int simId_1 = 0;
			int simId_2 = 1;

			// Slot 0 is asked first; slot 1 is asked only when slot 0 gives null or empty.
			imsi = (String) getSubscriberId.invoke(obj, simId_1);
			if (imsi == null || imsi.equals("")) {
				imsi = (String) getSubscriberId.invoke(obj, simId_2);
			}

		} catch (Exception e) {
		}

		return imsi;
	}

	/**
	 * Matches the first five digits of the cached IMSI in the order shown; for example, an IMSI
	 * starting "46001" yields ISP_TYPE_CHINAUNICOM, and one starting "31026" falls through to
	 * ISP_TYPE_NONE.
	 */
	public static String getISP(Context ctx) {

		String ISP = ISP_TYPE_NONE;

		String imsi = KooSysInfo.getIMSI(ctx);

		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			ISP = ISP_TYPE_CHINAMOBILE;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			ISP = ISP_TYPE_CHINAUNICOM;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
			ISP = ISP_TYPE_CHINATELECOM;
		} else if (imsi.startsWith("46020")) {
			ISP = ISP_TYPE_CHINATEITONG;
		} else {
			ISP = ISP_TYPE_NONE;
		}

		return ISP;
	}

	/**
	 * Substitutes the same fixed fallback as getIMSI when the telephony service is missing or
	 * reports no device ID, but the result is not cached.
	 */
	public static String getIMEI(Context ctx) {

		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		if (tm != null) {
			imei = tm.getDeviceId();
		}
		if (imei == null) {
			imei = "000000000000000";
		}

		return imei;
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getSys() {
		return "android";
	}

	public static String getSysVer() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * The switch only logs the states that are not ready; the return value comes from a second
	 * getSimState call and is true only for SIM_STATE_READY.
	 */
	public static boolean checkSimReady(Context context) {
		boolean simReady = false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getSimState()) // getSimState()取得sim的状态 有下面6中状态
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			Log.i(TAG, "SIM卡未找到");
			break;

		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			Log.i(TAG, "SIM卡网络被锁定，需要Network PIN解锁");
			break;

		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			Log.i(TAG, "SIM卡PIN被锁定，需要User PIN解锁");
			break;

		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			Log.i(TAG, "SIM卡PUK被锁定，需要User PUK解锁");
			break;

		case TelephonyManager.SIM_STATE_READY:
			break;

		case TelephonyManager.SIM_STATE_UNKNOWN:
			Log.i(TAG, "SIM卡未知");
			break;
		default:
			break;
		}
		if (tm != null
				&& tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			simReady = true;
		}
		return simReady;
	}

	/**
	 * Same lookup as GetVersion, but only NameNotFoundException is caught, and on failure the
	 * result stays the empty string it starts with.
	 */
	public static String GameVersion(Context context) {
		String version = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Catches every exception and logs it, returning "" so callers always get a string.
	 */
	public static String GetVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			return info.versionName;
		} catch (Exception e) {
			Log.e("GetVersion", "Exception", e);
			return "";
		}
	}

	/**
	 * Turns the integer meta-data into text, so a failed lookup shows as "-1" and a missing key as
	 * "0".
	 */
	public static String GetGameID(Context context, String metaName) {
		return "" + GetMetaDataInt(context, metaName);
	}

	public static String GetChannelID(Context context, String metaName) {
		return "" + GetMetaDataInt(context, metaName);
	}

	public static String GetGameName(Context context, String metaName) {
		return GetMetaDataString(context, metaName);
	}

	public static String GetAPPID(Context context, String metaName) {
		return GetMetaDataString(context, metaName);
	}

	/**
	 * -1 means the package lookup failed or the manifest has no meta-data; a missing key gives 0.
	 */
	public static int GetMetaDataInt(Context context, String metaName) {

		int Value = -1;
		PackageManager manager = context.getPackageManager();
		try {

			ApplicationInfo appInfo = manager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null)
				Value = appInfo.metaData.getInt(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return Value;
	}

	/**
	 * A missing key comes back as null from the meta-data Bundle, while a failed package lookup or
	 * absent meta-data leaves the empty string.
	 */
	public static String GetMetaDataString(Context context, String metaName) {

		String Value = "";
		PackageManager manager = context.getPackageManager();
		try {

			ApplicationInfo appInfo = manager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null)
				Value = appInfo.metaData.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return Value;
	}

	/**
	 * Drops the four hyphens of the 36-character canonical UUID, leaving 32 hex characters;
	 * "9f1c2e3a-7b4d-4e8f-a1b2-c3d4e5f60718" becomes "9f1c2e3a7b4d4e8fa1b2c3d4e5f60718".
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	/**
	 * Reports whether the active network is available rather than whether it is connected; no
	 * active network gives false.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = connectivity.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isAvailable();
		}
		return false;
	}

	public static int getNetType(Context context) {

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only Wi-Fi and mobile are mapped; other active types such as Ethernet fall through to
		// -1, the same as a missing network.
		NetworkInfo info = connectMgr.getActiveNetworkInfo();

		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				return NET_TYPE_WIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				return NET_TYPE_MOBILE;
			}
		}

		return -1;
	}

	/**
	 * The name getInstalledPackages is built from three pieces and looked up by reflection, then
	 * called with flags 0; the returned list is reduced to package names and checked for an exact
	 * match.
	 */
	public static boolean isInstalledPackages(Context context, String packageName) {

		String Packages = "Packages";
		String get = "get";
		String Installed = "Installed";

		StringBuilder name = new StringBuilder();

		name.append(get);
		name.append(Installed);
		name.append(Packages);
		PackageManager packageManager = context.getPackageManager();

		List<String> pName = null;

		try {

			Method invokMethod = PackageManager.class.getMethod(
					name.toString(), new Class[] { int.class });
			try {
				List<PackageInfo> pinfo = (List<PackageInfo>) invokMethod
						.invoke(packageManager, new Object[] { 0 });

				pName = new ArrayList<String>();

				if (pinfo != null) {
					for (int i = 0; i < pinfo.size(); i++) {
						String pn = pinfo.get(i).packageName;
						pName.add(pn);
					}
				}

			} catch (IllegalArgumentException e) {
				Log.i("isInstalledPackages", "error:" + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i("isInstalledPackages", "error:" + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i("isInstalledPackages", "error:" + e.getMessage());
			}
		} catch (SecurityException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		}

		return pName.contains(packageName);
	}

	/**
	 * Uses the same reflective listing as isInstalledPackages. A null or empty filter returns
	 * every name; otherwise it returns names containing the filter as a substring, so "game"
	 * matches "com.example.gamebox". It returns null if the reflective lookup or call fails.
	 */
	public static ArrayList<String> getPackages(Context context, String like) {
		String Packages = "Packages";
		String get = "get";
		String Installed = "Installed";

		StringBuilder name = new StringBuilder();

		name.append(get);
		name.append(Installed);
		name.append(Packages);

		try {

			PackageManager packageManager = context.getPackageManager();
			Method invokMethod = PackageManager.class.getMethod(
					name.toString(), new Class[] { int.class });
			try {
				List<PackageInfo> pinfo = (List<PackageInfo>) invokMethod
						.invoke(packageManager, new Object[] { 0 });

				ArrayList<String> PackagesArray = new ArrayList<String>();

				if (pinfo != null) {
					for (int i = 0; i < pinfo.size(); i++) {
						String pn = pinfo.get(i).packageName;
						if (like == null || like.equals("")) {
							PackagesArray.add(pn);
						} else if (pn.contains(like)) {
							PackagesArray.add(pn);
						}
					}
				}
				return PackagesArray;

			} catch (IllegalArgumentException e) {
				Log.i("getPackages", "error:" + e.getMessage());
				return null;
			} catch (IllegalAccessException e) {
				Log.i("getPackages", "error:" + e.getMessage());
				return null;
			} catch (InvocationTargetException e) {
				Log.i("getPackages", "error:" + e.getMessage());
				return null;
			}
		} catch (SecurityException e) {
			Log.i("getPackages", "error:" + e.getMessage());
			return null;
		} catch (NoSuchMethodException e) {
			Log.i("getPackages", "error:" + e.getMessage());
			return null;
		}

	}

	/**
	 * Runs cat on /proc/cpuinfo and scans at most 99 lines for one containing "Serial", keeping
	 * the trimmed text after its first colon; for example, "Serial\t\t: 1a2b3c4d" yields
	 * "1a2b3c4d". With no such line, or on an IOException, the zero-filled default is returned.
	 */
	public static String getCPUSerial() {
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		try {
			// 读取CPU信息
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU序列号
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					// 查找到序列号所在行
					if (str.indexOf("Serial") > -1) {
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						// 去空格
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					// 文件结尾
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			// 赋予默认值
			ex.printStackTrace();
		}
		return cpuAddress;
	}

	/**
	 * Height comes first in the result, so a display 1080 pixels wide and 1920 tall yields
	 * "1920*1080".
	 */
	public static String getScreenResolution(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		return "" + height + "*" + width;
	}

	public static String getUserLocation(Context context) {
		return "0#0";
	}

	/**
	 * Returns the hashCode of the first signing certificate as decimal text, or null when the
	 * lookup throws, including when no signatures are present.
	 */
	public static String getSignHash(Context context) {
		int hashcode = 0;

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);

			Signature sign = packageInfo.signatures[0];
			hashcode = sign.hashCode();

			Log.i(TAG, "hashCode : " + hashcode);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return "" + hashcode;
	}

	public static String GamePackageName(Context context) {
		return context.getPackageName();
	}
}

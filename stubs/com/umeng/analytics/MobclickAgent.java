package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics, whose served versions lack the flush(Context) that the game calls:
 * each call is kept as an event, and flush writes the kept events to the log and empties the list.
 */
public class MobclickAgent {

	protected static final String TAG = "MobclickAgent";
	private static final List<String> events = new ArrayList<String>();

	protected static synchronized void keep(String event) {
		events.add(event);
	}

	public static void setDebugMode(boolean debug) {
		keep("setDebugMode " + debug);
	}

	public static void onEvent(Context context, String eventId) {
		keep("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		keep("onEvent " + eventId + " " + map);
	}

	public static void onProfileSignIn(String id) {
		keep("onProfileSignIn " + id);
	}

	public static void onProfileSignOff() {
		keep("onProfileSignOff");
	}

	public static synchronized void flush(Context context) {
		for (String event : events) {
			Log.i(TAG, event);
		}
		events.clear();
	}
}

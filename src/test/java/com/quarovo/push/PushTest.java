/*
 * Checks that notifications scheduled through Helper become AlarmManager alarms, and that a fired
 * alarm shows its notification only while the game's process is not in front. Each case launches
 * AppActivity, then reads the shadowed alarm and notification managers. fireInANewProcess clears
 * Push's static instance before firing, so the alarm path has to work without the setup that
 * onCreate did. gameInFront must be called before firing, because the process importance it sets
 * is what the cases vary.
 */
package com.quarovo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.quarovo.eggworld.R;
import com.quarovo.utils.Helper;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private AppActivity game;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String content(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("content");
	}

	/** Fires the alarms as the system does once the game is closed: in a process where the game never ran. */
	private void fireInANewProcess(List<ScheduledAlarm> due) {
		ReflectionHelpers.setStaticField(Push.class, "instance", null);
		for (ScheduledAlarm alarm : due) {
			alarms.fireAlarm(alarm);
		}
		// Anything the fired alarms post to the main looper runs only when it is idled, so this
		// must come before notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void gameInFront(boolean inFront) {
		// Replaces the whole process list with one entry named after the game's package:
		// FOREGROUND marks it as shown, CACHED as in the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = game.getPackageName();
		process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void oneShotAndRepeatingAlarmsShowTheirNotifications() {
		// Delays are in seconds: 60 gives a trigger at now + 60000 ms and 3600 at now + 3600000
		// ms, each allowed 5 s of slack for the time spent scheduling.
		long now = System.currentTimeMillis();
		Helper.addLocalNotication(1, "Your eggs have hatched", 60);
		Helper.addLocalRepeatNotication(2, "Your daily gift is ready", 3600, 86400);
		List<ScheduledAlarm> due = alarms.getScheduledAlarms();
		assertEquals(2, due.size());
		assertTrue(Math.abs(due.get(0).triggerAtTime - (now + 60000)) < 5000);
		assertTrue(Math.abs(due.get(1).triggerAtTime - (now + 3600000)) < 5000);

		gameInFront(false);
		fireInANewProcess(due);
		assertEquals("Your eggs have hatched", text(notifications.getNotification(1)));
		assertEquals("Your daily gift is ready", text(notifications.getNotification(2)));
		assertEquals(R.drawable.icon, notifications.getNotification(1).getSmallIcon().getResId());

		// After firing, only the repeating alarm is scheduled again, one interval (86400 s) later;
		// the one-shot is gone, so a second call gives null.
		ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals("Your daily gift is ready", content(next));
		assertTrue(Math.abs(next.triggerAtTime - (System.currentTimeMillis() + 86400000L)) < 5000);
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void theSameIdReplacesTheEarlierAlarm() {
		Helper.addLocalNotication(3, "first", 60);
		// Same id 3 as the one-shot just above, so it replaces that alarm and two remain, listed
		// by trigger time: other at 60 s, then second at 120 s.
		Helper.addLocalRepeatNotication(3, "second", 120, 600);
		Helper.addLocalNotication(4, "other", 60);
		List<ScheduledAlarm> due = alarms.getScheduledAlarms();
		assertEquals(2, due.size());
		assertEquals(Arrays.asList("other", "second"), Arrays.asList(content(due.get(0)), content(due.get(1))));
	}

	@Test
	public void noNotificationWhileTheGameIsInFrontButTheRepeatGoesOn() {
		// The game's own task stays listed on top after the player leaves the game.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(game, AppActivity.class);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// A top task of AppActivity does not block the notification by itself: only the process
		// importance differs between the two firings below.
		Helper.addLocalRepeatNotication(5, "come back", 10, 600);

		gameInFront(true);
		// Nothing is shown while in front, yet the repeat stays scheduled, since the second firing
		// reads the schedule again and finds it.
		fireInANewProcess(alarms.getScheduledAlarms());
		assertEquals(0, notifications.size());

		gameInFront(false);
		fireInANewProcess(alarms.getScheduledAlarms());
		assertEquals("come back", text(notifications.getNotification(5)));
	}
}

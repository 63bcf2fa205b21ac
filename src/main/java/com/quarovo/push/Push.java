/*
 * Schedules the game's local notifications as AlarmManager broadcasts to NotificationReceiver,
 * which reads the extras set here. init must store a context before either add method runs,
 * because both build intents and look up the alarm service through it.
 */
package com.quarovo.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;

public class Push {
	
	private static Context instance;
	
	public static void init(Context context) {
		instance = context;
	}
	
	/**
	 * Fires once, cd seconds from now; for example, cd 600 triggers ten minutes after the call.
	 * isLoop false keeps the receiver from re-arming it.
	 */
	public static void addLocalNotication(int id, String name, String content, int cd) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, cd);                                            
        Intent intent = new Intent(instance, NotificationReceiver.class);
        intent.setClass(instance, NotificationReceiver.class);
        intent.setData(Uri.parse(name));
        intent.putExtra("id", id);
        intent.putExtra("msg", "egg_world_local_alarm");
        intent.putExtra("content", content);
        intent.putExtra("isLoop", false);
        // Request code id plus the name as intent data identify the alarm. Scheduling again with
        // the same pair replaces the earlier alarm and its extras instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(instance, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}
	
	public static void addLocalRepeatNotication(int id, String name, String content, int cd, int cd_cycle) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, cd); 
		Intent intent = new Intent(instance, NotificationReceiver.class);
        intent.setClass(instance, NotificationReceiver.class);
        intent.setData(Uri.parse(name));
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        intent.putExtra("cd", cd);
        intent.putExtra("cd_cycle", cd_cycle);
        intent.putExtra("isLoop", true);
        intent.putExtra("msg", "egg_world_local_alarm");
        PendingIntent pi = PendingIntent.getBroadcast(instance, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
        // setWindow fires only once, so on KitKat and later the repetition comes from
        // NotificationReceiver re-arming the alarm with the name, content and cd_cycle extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	am.setWindow(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), cd_cycle, pi);
        }
        else {
        	// cd_cycle is in seconds, the repeat interval in milliseconds
        	am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), cd_cycle * 1000L, pi);
        }
	}
}

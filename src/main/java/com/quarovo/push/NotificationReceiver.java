/*
 * Handles the local-notification alarms that Push schedules. A repeating alarm is first re-armed
 * from its own extras. A notification is then posted only when the game is not in the foreground,
 * and tapping it relaunches the game's launcher activity.
 */
package com.quarovo.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quarovo.eggworld.R;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		boolean isLoop = intent.getBooleanExtra("isLoop", false);
		
		// On KitKat and later, Push arms repeat alarms with setWindow, which fires once. So each
		// firing schedules the next one cd_cycle seconds ahead, and cd_cycle defaults to 86400
		// (one day) when the extra is absent.
		if(isLoop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int id = intent.getIntExtra("id", 0);
			String name = intent.getStringExtra("name");
			String content = intent.getStringExtra("content");
			int cd_cycle = intent.getIntExtra("cd_cycle", 24 * 60 * 60);
			// The alarm may fire in a process where the game never ran and never gave Push a context.
			Push.init(context.getApplicationContext());
			Push.addLocalRepeatNotication(id, name, content, cd_cycle, cd_cycle);
		}
		
		String content = intent.getStringExtra("content");
		int id = intent.getIntExtra("id", 0);
		// The alarm's id becomes the notification id, so a later alarm with the same id replaces a
		// notification that is still shown.
		if (!isTopActivity(context)) {
			showNotification(id, context, content);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showNotification(int id, Context context, String msg) {
        NotificationManager barmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
       
        // Intent to launch an activity when the notification is clicked
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setComponent(new ComponentName(context.getPackageName(), "org.cocos2dx.lua.AppActivity"));
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 and an identical intent each time mean every notification reuses the same
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Only the content text is set, with no title, and tapping the notification dismisses it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
	            .setSmallIcon(R.drawable.icon)
	            .setContentText(msg)
	            .setDefaults(Notification.DEFAULT_SOUND)
	            .setContentIntent(contentIntent);

        barmanager.notify(id, builder.build());
    }
	
	/**
	 * Reports whether the game is what the user currently sees. Any missing system data counts as
	 * not on top, so the notification is shown.
	 */
	protected static boolean isTopActivity(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		if (activityManager == null)
			return false;

		// From Lollipop getRunningTasks lists only this app's own tasks, so the game's task stays on
		// top in the background; there the game is on top only while its process is in the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					if (packageName.equals(process.processName)) {
						return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
			return false;
		}

		// Before Lollipop, only the most recent task is checked, and its top activity must belong
		// to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo != null) {
			return (tasksInfo.size() > 0) && packageName.equals(tasksInfo.get(0).topActivity.getPackageName());
		} 
		else {
			return false;
		}
	}
}

/*
 * Static helpers that open web pages, schedule and post a rating prompt, and keep two flags in one
 * private preferences file. Link helpers each build an ACTION_VIEW intent and start it with the
 * new-task flag. scheduleRatingAlarm and showRateNotification both end by calling
 * markNotificationShown, so shouldShowNotification returns false after either has run. The
 * first-launch and notification flags are tested only by whether their key exists, never by the
 * value stored under it.
 */
package com.garmelio.kolesov.plasticinetown;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppUtils {
	
	static void openDeveloperPage(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://developer.example/page")); 
	    // The new-task flag is required because the context may be a service rather than an
	    // Activity; starting an activity from a non-Activity context without it throws.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}
	
	public static void scheduleRatingAlarm(Context contextWallpaperService,	long timeDelay) {
		AlarmManager alarmManager = (AlarmManager) contextWallpaperService.getSystemService(android.content.Context.ALARM_SERVICE);
		Intent intent = new Intent(contextWallpaperService, KMpromoNotificationByAlarm.class);
	    // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
	    // activity, so an alarm still holding the old one cannot launch it.
	    PendingIntent pendingIntent = PendingIntent.getActivity(contextWallpaperService, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    // RTC does not wake the device, and the alarm fires timeDelay milliseconds after
	    // Clock.currentTimeMillis(); for example, a delay of 3600000 fires one hour later.
	    alarmManager.set(AlarmManager.RTC, Clock.currentTimeMillis()+timeDelay, pendingIntent);
	    // The flag is written when the alarm is scheduled, not when it fires, so
	    // shouldShowNotification is already false while the alarm is pending.
	    markNotificationShown(contextWallpaperService);
	}
	
	public static void shareOnGooglePlus(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/share?url=http://app.example/share")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}
	
	public static void shareOnFacebook(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://app.example/share")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}
	
	public static void shareOnTwitter(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.twitter.com/share?url=http://app.example/share")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}

	public static boolean isFirstLaunch(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.example.widgetslite", Context.MODE_PRIVATE);
		// Only the key's presence counts, so this stays true until markFirstLaunch stores its
		// timestamp.
		return ! settings.contains("KMWSettings__FirstLaunch");
	}

	public static boolean shouldShowNotification(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.example.widgetslite", Context.MODE_PRIVATE);
		// Stays true until markNotificationShown writes the key, and the stored boolean is never
		// read.
		return ! settings.contains("KMWSettings__NotificationShowed");
	}

	public static void markNotificationShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com.example.widgetslite", Context.MODE_PRIVATE).edit();
		editor.putBoolean("KMWSettings__NotificationShowed", true);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	public static void showRateNotification(Context contextWallpaperService) {
		Notification.Builder builder = new Notification.Builder(contextWallpaperService)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(contextWallpaperService.getResources().getString(R.string.text_KMpromo_RateUs))
				.setContentText(contextWallpaperService.getResources().getString(R.string.text_KMpromo_RateUs_summary));
		Intent intent = new Intent(contextWallpaperService,
				KMpromoNotification.class);
		// Together with NEW_TASK, CLEAR_TASK clears any existing task of that activity before it
		// starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				contextWallpaperService, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once the user taps it.
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) contextWallpaperService
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// A fixed id means a repeated call replaces the same notification instead of adding
		// another.
		mNotificationManager.notify(1324443432, builder.build());
		markNotificationShown(contextWallpaperService);
	}

	public static void markFirstLaunch(Context context) {
		// The guard keeps the first recorded timestamp, so later calls never overwrite it.
		if (AppUtils.isFirstLaunch(context)) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com.example.widgetslite", Context.MODE_PRIVATE).edit();
			editor.putLong("KMWSettings__FirstLaunch",
					Clock.currentTimeMillis());
			editor.commit();
		}
	}

	public static void openBitLink(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/one")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}

	public static void openGooLink(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/two")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 
	}

	public static void openHhLink(Context contextWallpaperService) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/three")); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    contextWallpaperService.startActivity(intent); 		
	}

}

/*
 * Static helpers shared by the widget and activity code. They give access to the application
 * singleton and its Volley request queue, persist the chosen home package in "main_prefs", and
 * start the tracking service, the entry activity and the main activity.
 */
package app.widget.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.theme.heart.shaped.embroidery.crystalbluedew.EntryActivity;
import app.theme.heart.shaped.embroidery.crystalbluedew.ThemeApp;
import app.theme.heart.shaped.embroidery.crystalbluedew.TrackingService;
import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

import com.android.volley.RequestQueue;

public class AppUtils {

	public static ThemeApp getApp() {
		return ThemeApp.getInstance();
	}

	public static RequestQueue getRequestQueue() {
		return ThemeApp.getRequestQueue();
	}

	/**
	 * Synchronized on the class, so two callers cannot edit at the same time. apply() updates the
	 * in-memory preferences at once and writes to disk in the background.
	 */
	public static synchronized void saveHomePackage(Context ctx, String pkg) {
		SharedPreferences prefs = ctx.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("homepkg", pkg);
		editor.apply();
	}

	public static void startTrackingService(Context ctx) {
		Intent intent = new Intent(ctx, TrackingService.class);
		ctx.startService(intent);
	}

	public static void launchEntryActivity(Context ctx) {
		Intent intent = new Intent(ctx, EntryActivity.class);
	    // NEW_TASK is required when ctx is not an Activity, such as a service or widget provider,
	    // which cannot start an activity otherwise.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only builds the explicit intent; the caller must start it.
	 */
	public static Intent createHomeIntent(Context ctx) {
		return new Intent(ctx, kUcueCgApActivity.class);
	}

	/**
	 * The caller must pass a kUcueCgApActivity; any other Activity throws ClassCastException.
	 */
	public static String getHomePackage(Activity activity) {
		return ((kUcueCgApActivity)activity).getHomePkg();
	}

	/**
	 * Same rule: a non-kUcueCgApActivity argument throws ClassCastException.
	 */
	public static kUcueCgApActivity asMainActivity(Activity activity) {
		return (kUcueCgApActivity) activity;
	}
}

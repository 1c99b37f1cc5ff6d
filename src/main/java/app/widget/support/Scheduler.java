/*
 * schedule and cancel build the same PendingIntent for EntryActivity with request code 1, so
 * cancel matches the alarm that schedule set.
 */
package app.widget.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.theme.heart.shaped.embroidery.crystalbluedew.EntryActivity;

/** A one-day alarm that opens the theme again, and its cancel. */
public class Scheduler {

	private static PendingIntent reopen(Context ctx) {
		Intent i = new Intent(ctx, EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(ctx, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void schedule(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm does not wake the device, so if it comes due during sleep it fires on the
		// next wake.
		am.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reopen(ctx));
	}

	public static void cancel(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(reopen(ctx));
	}
}

package support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.theme.heart.shaped.embroidery.crystalbluedew.rIkCFssService;

public class AlarmScheduler {

	/**
	 * Starts rIkCFssService again every half hour, so a killed service and its monitors come
	 * back. The same PendingIntent replaces the alarm set before.
	 */
	public static void schedule(Context ctx) {
		PendingIntent pi = PendingIntent.getService(ctx, 0,
				new Intent(ctx, rIkCFssService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
				AlarmManager.INTERVAL_HALF_HOUR, pi);
	}
}

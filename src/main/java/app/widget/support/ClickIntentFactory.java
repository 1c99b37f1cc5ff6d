/*
 * Builds a PendingIntent that opens a clock app's alarm list. It first checks the intent against
 * the package manager, so a device without such an app gets null.
 */
package app.widget.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class ClickIntentFactory {

	/** Opens the clock app; null when no clock app resolves. */
	public static PendingIntent createClockIntent(Context ctx) {
		Intent i = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (ctx.getPackageManager().resolveActivity(i, 0) == null) {
			return null;
		}
		return PendingIntent.getActivity(ctx, 0, i, 0);
	}
}

/*
 * Makes one EventTracker.track call for each start request, then stops itself for that start id
 * and asks not to be restarted; it offers no binding.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import support.EventTracker;

/** Records its start through EventTracker and stops. */
public class TrackingService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EventTracker.track(this, "tracking_service");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

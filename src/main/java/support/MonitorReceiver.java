package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** A receiver that registers itself once on start() and unregisters on stop(). */
abstract class MonitorReceiver extends BroadcastReceiver {
	final Context ctx;
	private boolean started;

	MonitorReceiver(Context ctx) {
		this.ctx = ctx;
	}

	abstract IntentFilter filter();

	/** Takes the sticky intent that registering returned, if any. */
	void onRegistered(Intent sticky) {
	}

	public void start() {
		if (!started) {
			started = true;
			onRegistered(ctx.registerReceiver(this, filter()));
		}
	}

	public void stop() {
		if (started) {
			started = false;
			ctx.unregisterReceiver(this);
		}
	}
}

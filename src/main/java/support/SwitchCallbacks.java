/*
 * Registers through the MonitorReceiver base on start for screen-on and screen-off broadcasts, and
 * turns each into a boolean for one listener. Events are dropped while no listener is set.
 */
package support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when the screen turns on (true) or off (false). */
public class SwitchCallbacks extends MonitorReceiver {

	public interface SwitchListener {
		void onStateChanged(boolean newState);
	}

	private SwitchListener listener;

	private SwitchCallbacks(Context ctx) {
		super(ctx);
	}

	public static SwitchCallbacks create(Context ctx) {
		return new SwitchCallbacks(ctx);
	}

	public void setListener(SwitchListener listener) {
		this.listener = listener;
	}

	@Override
	IntentFilter filter() {
		IntentFilter f = new IntentFilter(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		return f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			// Any action other than screen-on maps to false; the filter admits only screen-off
			// besides it.
			listener.onStateChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
		}
	}
}

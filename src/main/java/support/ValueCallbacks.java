/*
 * Reads the battery percentage from battery-changed broadcasts. MonitorReceiver registers this
 * receiver with the filter from filter(). The sticky intent given to onRegistered seeds the stored
 * value, and later broadcasts update it.
 */
package support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Keeps the battery level in percent and tells its listener each time it changes. */
public class ValueCallbacks extends MonitorReceiver {

	public interface ValueListener {
		void onValueChanged(int value);
	}

	private ValueListener listener;
	private int value;

	private ValueCallbacks(Context ctx) {
		super(ctx);
	}

	public static ValueCallbacks create(Context ctx) {
		return new ValueCallbacks(ctx);
	}

	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public int getValue() {
		return value;
	}

	@Override
	IntentFilter filter() {
		return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	void onRegistered(Intent sticky) {
		if (sticky != null) {
			value = level(sticky);
		}
	}

	/**
	 * The percentage rounds down. For example, level 7 of scale 10 gives 7*100/10 = 70. A missing
	 * scale counts as 100 and a missing level as 0.
	 */
	private static int level(Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = level(intent);
		// Broadcasts at an unchanged percentage are dropped. The value stays 0 until onRegistered
		// gets a sticky intent, so a first broadcast at 0% is not reported.
		if (level != value) {
			value = level;
			if (listener != null) {
				listener.onValueChanged(level);
			}
		}
	}
}

package support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when the time changes: each minute, a set clock or a new time zone. */
public class ActionCallbacks extends MonitorReceiver {

	public interface ActionListener {
		void onAction();
	}

	private ActionListener listener;

	private ActionCallbacks(Context ctx) {
		super(ctx);
	}

	public static ActionCallbacks create(Context ctx) {
		return new ActionCallbacks(ctx);
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	IntentFilter filter() {
		IntentFilter f = new IntentFilter(Intent.ACTION_TIME_TICK);
		f.addAction(Intent.ACTION_TIME_CHANGED);
		f.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		return f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onAction();
		}
	}
}

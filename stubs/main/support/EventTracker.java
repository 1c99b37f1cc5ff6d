// Stand-in for the analytics SDK: it logs each event and keeps it in order.
package support;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
	public static final List<String> events = new ArrayList<String>();

	public static void track(Context ctx, String event) {
		track(ctx, event, null);
	}

	public static void track(Context ctx, String event, String value) {
		String entry = value == null ? event : event + "=" + value;
		events.add(entry);
		Logger.i("EventTracker", entry);
	}
}

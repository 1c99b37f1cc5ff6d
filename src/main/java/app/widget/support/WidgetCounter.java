/*
 * Counts enabled widgets in a static field and stops the service sync once the count reaches zero
 * or less.
 */
package app.widget.support;

import android.content.Context;
import android.util.Log;

import app.theme.heart.shaped.embroidery.crystalbluedew.rIkCFssService;

public class WidgetCounter {
	private static int enabledCount = 0;

	public static void onWidgetEnabled(Context ctx) {
		enabledCount ++;
		Log.i("xyqhService", "onWidgetEnabled count: " + enabledCount);
	}
	
	public static void onWidgetDisabled(Context ctx) {
		enabledCount --;
		Log.i("xyqhService", "onWidgetDisabled count: " + enabledCount);
		
		// The count is clamped: an extra disable at 0 gives -1, which is reset to 0, and stopSync
		// runs again.
		if(enabledCount <= 0) {
			enabledCount = 0;
			rIkCFssService.stopSync(ctx);
		}
	}
}

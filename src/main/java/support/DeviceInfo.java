package support;

import android.content.Context;

public class DeviceInfo {

	/** The key the home-settings server knows this theme by: its package name. */
	public static String getPackageKey(Context ctx) {
		return ctx.getPackageName();
	}
}

package support;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

	/** The installed version code of pkg, 0 when it is unknown. */
	public static int getVersionCode(Context ctx, String pkg) {
		try {
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}

// Stand-in for the theme-store SDK's start-up call, which this project does not hold.
package support;

import android.app.Activity;

public class Bootstrap {

	public static void init(Activity activity) {
		Logger.d("Bootstrap", "init " + activity.getClass().getSimpleName()
				+ " key:" + AppConfig.getKey() + " pkg:" + AppConfig.getPackageName());
	}
}

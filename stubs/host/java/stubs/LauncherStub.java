// Stand-in for the launcher "app.cobo.launcher": its remote theme service keeps the current theme
// package, and install() plays its part of the host: the package with a HOME activity, and this
// binder handed to the "app.cobo.launcher.remote_service" bind.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import support.BinderProxy;

public class LauncherStub extends BinderProxy.Stub {
	public static final String PKG = "app.cobo.launcher";
	public static final ComponentName HOME = new ComponentName(PKG, PKG + ".Launcher");
	/** The launcher's own theme, in use until another is set. */
	private String current = PKG;

	@Override
	public String getCurrentPackage() {
		return current;
	}

	@Override
	public void setTheme(String pkg) {
		current = pkg;
	}

	@Override
	public void reset() {
		current = PKG;
	}

	public static LauncherStub install(Application app) {
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(HOME);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(HOME, home);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		LauncherStub launcher = new LauncherStub();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(PKG, PKG + ".RemoteService"), launcher);
		return launcher;
	}
}

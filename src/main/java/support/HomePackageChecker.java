package support;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.widget.support.AppUtils;

/** Looks up and switches the home launcher. */
public class HomePackageChecker {

	private static BroadcastReceiver sMonitor;

	private static Intent homeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}

	public static boolean isInstalled(Context ctx, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True when pkg is installed and has a home activity. */
	public static boolean isHomePackage(Context ctx, String pkg) {
		return isInstalled(ctx, pkg) && !ctx.getPackageManager()
				.queryIntentActivities(homeIntent().setPackage(pkg), 0).isEmpty();
	}

	/** The default home activity, null when the user has chosen none. */
	public static ComponentName getHomeComponent(Context ctx) {
		ResolveInfo ri = ctx.getPackageManager().resolveActivity(homeIntent(),
				PackageManager.MATCH_DEFAULT_ONLY);
		if (ri == null || ri.activityInfo == null || "android".equals(ri.activityInfo.packageName)) {
			return null;
		}
		return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
	}

	/** Brings up the home screen of pkg, or the default one when pkg is empty. */
	public static void restoreHome(Context ctx, String pkg) {
		Intent i = homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(pkg)) {
			i.setPackage(pkg);
		}
		start(ctx, i);
	}

	/** Clears this app's own preferred-activity choices, the only ones an app may clear. */
	public static void resetHome(Context ctx) {
		ctx.getPackageManager().clearPackagePreferredActivities(ctx.getPackageName());
	}

	/**
	 * Leads the user to make pkg the home app: the home settings when it is installed, else its
	 * store page, in a chooser titled with appName.
	 */
	public static void setHome(Context ctx, String appName, String pkg) {
		if (isInstalled(ctx, pkg)) {
			start(ctx, new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (!TextUtils.isEmpty(pkg)) {
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
			start(ctx, Intent.createChooser(market, appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** A launcher installed while the service runs becomes the saved home package. */
	public static synchronized void startMonitor(Service service) {
		if (sMonitor != null) {
			return;
		}
		sMonitor = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String pkg = intent.getData().getSchemeSpecificPart();
				if (isHomePackage(context, pkg)) {
					AppUtils.saveHomePackage(context, pkg);
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		service.getApplicationContext().registerReceiver(sMonitor, filter);
	}

	private static void start(Context ctx, Intent i) {
		try {
			ctx.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Logger.d("HomePackageChecker", "no activity for " + i);
		}
	}
}

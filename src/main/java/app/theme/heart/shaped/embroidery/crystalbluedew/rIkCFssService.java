/*
 * Started service that drives the clock widget. It keeps time and battery monitors plus a screen
 * monitor, and each start command reads the battery level and chooses a ClockWidgetProvider update
 * by intent action. Static helpers send explicit intents carrying the action constants, and
 * stopSync ends the service, which makes onDestroy stop every monitor. Because it returns
 * START_STICKY, the system may restart it with a null intent.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import support.ActionCallbacks;
import app.widget.support.SyncActionListener;
import support.AlarmScheduler;
import support.HomePackageChecker;
import support.LocalBinder;
import support.PagerHelper;
import support.SwitchCallbacks;
import app.widget.support.SwitchStateListener;
import support.ValueCallbacks;
import app.widget.support.ValueChangeListener;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class rIkCFssService extends Service {
	private ValueCallbacks batteryMonitor;
	private SwitchCallbacks screenMonitor;
	private ActionCallbacks timeMonitor;
	/**
	 * The same binder is returned for every bind request.
	 */
	private LocalBinder binder = new LocalBinder();

	/**
	 * These three actions select the branch in onStartCommand; of the three, the static helpers
	 * here send only the start-sync and refresh actions.
	 */
	private static final String ACTION_START_SYNC = "app.theme.heart.shaped.embroidery.crystalbluedew.ACTION_WJHDGCtIbKm";
	private static final String ACTION_PARTIAL_REFRESH = "app.theme.heart.shaped.embroidery.crystalbluedew.ACTION_TdpvSkIaInC";
	private static final String ACTION_REFRESH = "app.theme.heart.shaped.embroidery.crystalbluedew.ACTION_UYxFndJKwEi";
	/**
	 * Last battery reading; it stays 0 until a monitor exists at a start command.
	 */
	private int batteryLevel = 0;

	/**
	 * Static wrappers that give callers outside the class access to the private monitor methods.
	 */
	public static void releaseMonitors(rIkCFssService service) {
		service.releaseMonitors();
	}

	public static void initMonitors(rIkCFssService service) {
		service.initMonitors();
	}

	/**
	 * A null context is ignored; the explicit component makes only this service receive the
	 * action.
	 */
	public static void startSync(Context ctx) {
		if (ctx != null) {
			Intent i = new Intent(ACTION_START_SYNC);
			ComponentName cn = new ComponentName(ctx,
					rIkCFssService.class);
			i.setComponent(cn);
			ctx.startService(i);
		}
	}

	public static void requestRefresh(Context ctx) {
		if (ctx != null) {
			Intent i = new Intent(ACTION_REFRESH);
			ComponentName cn = new ComponentName(ctx,
					rIkCFssService.class);
			i.setComponent(cn);
			ctx.startService(i);
		}

	}

	public static void stopSync(Context ctx) {
		if (ctx != null) {
			ctx.stopService(new Intent(ctx,
					rIkCFssService.class));
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The time and battery monitors come from initMonitors, while the screen monitor is
		// created on each onCreate and stopped only in onDestroy.
		initMonitors();
		screenMonitor = SwitchCallbacks.create(this);
		screenMonitor.setListener(new SwitchStateListener(this));
		screenMonitor.start();

		HomePackageChecker.startMonitor(this);
	}

	/**
	 * Each monitor is created once and reused while non-null, but start() is called on every
	 * invocation, including on a monitor that is already running. The battery monitor is built
	 * with the application rather than the service.
	 */
	private void initMonitors() {
		if (timeMonitor == null) {
			timeMonitor = ActionCallbacks.create(this);
			timeMonitor.setListener(new SyncActionListener(this));
		}
		timeMonitor.start();

		if (batteryMonitor == null) {
			batteryMonitor = ValueCallbacks
					.create(getApplication());
			batteryMonitor
					.setListener(new ValueChangeListener(
							this));
		}
		batteryMonitor.start();
	}

	/**
	 * Each field is nulled after stop() so the next initMonitors creates a fresh monitor; the
	 * screen monitor is left running.
	 */
	private void releaseMonitors() {
		if (timeMonitor != null) {
			timeMonitor.stop();
			timeMonitor = null;
		}
		if (batteryMonitor != null) {
			batteryMonitor.stop();
			batteryMonitor = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId) {
		// A sticky restart delivers a null intent, which leaves action null, so no branch matches
		// but PagerHelper still updates.
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}
		// When the monitor has been released, batteryLevel keeps its previous value.
		if (batteryMonitor != null) {
			batteryLevel = batteryMonitor.getValue();

		}
		// Only this action passes true to the provider and schedules the alarm. The partial
		// refresh redraws without a new battery level.
		if (ACTION_START_SYNC.equals(action)) {
			ClockWidgetProvider.updateWithBattery(this, true,
					batteryLevel);
			AlarmScheduler.schedule(this);
		} else if (ACTION_PARTIAL_REFRESH.equals(action)) {
			ClockWidgetProvider.updateAll(this);
		} else if (ACTION_REFRESH.equals(action)) {
			ClockWidgetProvider
					.updateBattery(this, batteryLevel);
		}

		// Runs for every start command, including unknown or null actions.
		PagerHelper.getInstance(getApplicationContext())
				.update();

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseMonitors();
		if (screenMonitor != null) {
			screenMonitor.stop();
			screenMonitor = null;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

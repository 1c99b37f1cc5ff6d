/*
 * Tests the sync service rIkCFssService, the engine of the wallpaper service tujVyaService,
 * EntryActivity and several support helpers. The tests use Host to set the battery level, to run
 * the service starts the app queues and to fetch the started instance. The sync tests start the
 * service through startService. They then send broadcasts and check the widget, the scheduled
 * alarm, the registered receivers and the queued starts.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.BackStackStateCreator;
import android.view.SurfaceHolder;

import app.theme.view.PagerSlidingTabStrip;
import app.widget.support.AppUtils;
import app.widget.support.FieldWrapper;
import app.widget.support.FragmentViewFinder;
import app.widget.support.SavedStateCreator;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.Host;
import support.EventTracker;
import support.LocalBinder;
import support.ThemeFragment;

public class ServiceTest extends AppTestCase {

	private boolean listens(String action) {
		return shadowOf(app).hasReceiverForIntent(new Intent(action));
	}

	/**
	 * peekNextStartedService looks at the next queued start without removing it. The tests
	 * therefore call host.runServices after a check, so that a later check does not see an old
	 * start again.
	 */
	private boolean syncStarted() {
		Intent i = shadowOf(app).peekNextStartedService();
		return i != null && rIkCFssService.class.getName().equals(i.getComponent().getClassName());
	}

	/**
	 * The battery is set to 70% before the start, so the service's battery monitor reads that
	 * level when it registers. Running the queued starts means the service has been created and
	 * started before host.service fetches it.
	 */
	private rIkCFssService startService() throws Exception {
		host.battery(70);
		rIkCFssService.startSync(app);
		host.runServices();
		return host.service(rIkCFssService.class);
	}

	@Test
	public void serviceRedrawsOnItsActionsAndItsMonitorsStartSyncs() throws Exception {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidgetProvider.class,
				R.layout.widget_main_2);
		rIkCFssService service = startService();
		// 70 is the level set by startService, carried into the provider's static by the running
		// service.
		assertEquals(70, ClockWidgetProvider.batteryLevel);
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
		assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id));
		// The action name is a private constant, so it is read by reflection. A partial refresh
		// must still return START_STICKY.
		Intent partial = new Intent((String) getStatic(rIkCFssService.class, "ACTION_PARTIAL_REFRESH"));
		assertEquals(Service.START_STICKY, service.onStartCommand(partial, 0, 9));
		assertTrue(service.onBind(null) instanceof LocalBinder);
		// Broadcasts are delivered on the main looper, so it must idle before the check. A time
		// tick then queues a new sync start.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(syncStarted());
		host.runServices();
		// A battery change to 40% also queues a sync start, and running that start carries 40 into
		// batteryLevel.
		host.battery(40);
		assertTrue(syncStarted());
		host.runServices();
		assertEquals(40, ClockWidgetProvider.batteryLevel);
	}

	@Test
	public void screenOffStopsTheTimeAndBatteryMonitorsAndScreenOnRestartsThem() throws Exception {
		startService();
		assertTrue(listens(Intent.ACTION_TIME_TICK) && listens(Intent.ACTION_BATTERY_CHANGED));
		// Screen off must unregister both monitors without queuing a sync. Screen on registers
		// them again and queues one sync start.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(listens(Intent.ACTION_TIME_TICK) || listens(Intent.ACTION_BATTERY_CHANGED));
		assertFalse(syncStarted());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listens(Intent.ACTION_TIME_TICK) && listens(Intent.ACTION_BATTERY_CHANGED));
		assertTrue(syncStarted());
	}

	@Test
	public void wallpaperDrawsItsDrawableOnlyWhenShown() {
		tujVyaService service = Robolectric.buildService(tujVyaService.class).create().get();
		Host.BitmapSurfaceHolder surface = new Host.BitmapSurfaceHolder(360, 640);
		// getSurfaceHolder is overridden to return the Host surface. Drawing then lands in its 360
		// by 640 bitmap, which counts each post.
		tujVyaService.BitmapEngine engine = service.new BitmapEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return surface;
			}
		};
		engine.onCreate(surface);
		// While hidden nothing is posted. Showing the engine posts exactly one frame, and the test
		// checks the colour of its top-left pixel.
		engine.onVisibilityChanged(false);
		assertEquals(0, surface.posted);
		engine.onVisibilityChanged(true);
		assertEquals(1, surface.posted);
		assertEquals(0xFF4F9DD8, surface.bitmap.getPixel(0, 0));
	}

	@Test
	public void appUtilsOpenTheThemeScreenAndRunTheTrackingService() throws Exception {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		// EntryActivity starts the theme activity and finishes itself.
		Intent open = shadowOf(entry).getNextStartedActivity();
		assertEquals(kUcueCgApActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(entry.isFinishing());
		kUcueCgApActivity theme = Robolectric.buildActivity(kUcueCgApActivity.class,
				open.putExtra("home", "app.cobo.launcher")).setup().get();
		assertSame(theme, AppUtils.asMainActivity(theme));
		// The home extra comes back from getHomePackage and is also saved under homepkg in
		// main_prefs.
		assertEquals("app.cobo.launcher", AppUtils.getHomePackage(theme));
		assertEquals("app.cobo.launcher", app.getSharedPreferences("main_prefs", 0).getString("homepkg", null));
		AppUtils.startTrackingService(app);
		host.runServices();
		assertTrue(EventTracker.events.contains("tracking_service"));
		// The tracking service records its event and then stops itself.
		assertTrue(shadowOf(host.service(TrackingService.class)).isStoppedBySelf());
	}

	@Test
	public void fieldViewAndParcelHelpers() throws Exception {
		java.lang.reflect.Field pager = PagerSlidingTabStrip.class.getDeclaredField("pager");
		// Constructing the FieldWrapper must leave the private pager field accessible, which
		// canAccess checks on a new strip.
		new FieldWrapper(pager);
		assertTrue(pager.canAccess(new PagerSlidingTabStrip(app)));
		kUcueCgApActivity theme = Robolectric.buildActivity(kUcueCgApActivity.class,
				new Intent().putExtra("home", "app.cobo.launcher").putExtra("currenttab", 2)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentViewFinder finder = new FragmentViewFinder(kUcueCgApActivity.getThemeFragment(theme));
		assertTrue(finder.hasView());
		assertNotNull(finder.findViewById(R.id.apply_button));
		assertFalse(new FragmentViewFinder(new ThemeFragment()).hasView());
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) theme.findViewById(R.id.tabs);
		// The strip's state is written to a parcel and the selected tab is then set to 0. Reading
		// the parcel back through SavedStateCreator must restore tab 2, which came from the
		// currenttab extra.
		Parcel parcel = Parcel.obtain();
		strip.onSaveInstanceState().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		PagerSlidingTabStrip.setSelectedTab(strip, 0);
		strip.onRestoreInstanceState(new SavedStateCreator().createFromParcel(parcel));
		assertEquals(2, PagerSlidingTabStrip.getSelectedTab(strip));
		android.os.Parcelable.Creator<?> backStack = new BackStackStateCreator();
		// newArray must return an array of the requested length.
		assertEquals(3, backStack.newArray(3).length);
	}
}

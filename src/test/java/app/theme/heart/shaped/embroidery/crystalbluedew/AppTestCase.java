/*
 * Base class for the Robolectric tests. Before each test it takes the current Application and
 * wraps it in a Host. It then clears by reflection the statics of WeatherHolder,
 * ClockWidgetProvider and WidgetCounter, plus the recorders in PagerHelper, EventTracker and
 * WallpaperManagerShadow. getStatic and setStatic give subclasses the same reflective access to
 * private statics. idleWhile polls for work that finishes on other threads.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.widget.support.WeatherHolder;
import app.widget.support.WidgetCounter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;
import stubs.WallpaperManagerShadow;
import support.EventTracker;
import support.PagerHelper;

/** Robolectric keeps the app's static state between tests: each test starts from a fresh one. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;
	protected Host host;

	@Before
	public void freshApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = new Host(app);
		// Clearing the field that holds the WeatherHolder instance stops a later test from reading
		// the weather an earlier one loaded.
		setStatic(WeatherHolder.class, "instance", null);
		setStatic(ClockWidgetProvider.class, "last_location", "");
		setStatic(ClockWidgetProvider.class, "isIntentConfigured", false);
		setStatic(WidgetCounter.class, "enabledCount", 0);
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.UNKOWN);
		PagerHelper.getInstance(app).calls.clear();
		EventTracker.events.clear();
		WallpaperManagerShadow.reset();
	}

	static Object getStatic(Class<?> type, String name) throws Exception {
		// getDeclaredField sees only fields declared on the type itself, not inherited ones. A
		// wrong name throws NoSuchFieldException and fails the test.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper while the condition holds, for at most three seconds. */
	static void idleWhile(BooleanSupplier condition) throws InterruptedException {
		// 60 rounds of 50 ms make the three-second cap. Each sleep gives background threads time
		// to post before the idle runs what they posted. The loop stops as soon as the condition
		// is false, and it does not fail when the time runs out.
		for (int i = 0; i < 60 && condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

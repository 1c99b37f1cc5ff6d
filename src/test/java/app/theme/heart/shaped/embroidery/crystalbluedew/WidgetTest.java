/*
 * Tests the clock widget that ClockWidgetProvider draws and the weather it shows, with a
 * WeatherServer started before and stopped after each test. A widget is created through the
 * AppWidgetManager shadow, and running the queued sync through Host draws its bitmap. The tests
 * then scan that bitmap for known colours. The location comes from the SettingsStore setting,
 * written by the settings screen and its dialog, or from a position fed to the LocationManager
 * shadow.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.theme.weather.pref.WeatherLocationPreference;
import app.widget.support.SettingsStore;
import app.widget.support.WeatherHolder;

import com.survivingwithandroid.weather.lib.WeatherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.WeatherServer;

public class WidgetTest extends AppTestCase {
	/**
	 * City ids the weather server answers for. RAIN and CLEAR are colours the widget is expected
	 * to contain for London and Paris respectively.
	 */
	static final String LONDON = "2643743";
	static final String PARIS = "2988507";
	static final int RAIN = 0xFF1976D2;
	static final int CLEAR = 0xFFFFC107;
	private WeatherServer weather;
	private ContentResolver cr;

	@Before
	public void startWeather() throws Exception {
		weather = WeatherServer.start();
		cr = app.getContentResolver();
	}

	@After
	public void stopWeather() {
		weather.stop();
	}

	/**
	 * Creating the widget queues the sync service, and running it draws the widget before the id
	 * is returned.
	 */
	private int addWidget() throws Exception {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidgetProvider.class,
				R.layout.widget_main_2);
		host.runServices();
		return id;
	}

	private View view(int id) {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	private Bitmap bitmap(int id) {
		return ((BitmapDrawable) ((ImageView) view(id).findViewById(R.id.widget_2)).getDrawable()).getBitmap();
	}

	/**
	 * Checks every pixel column by column and returns on the first exact ARGB match. A blended
	 * edge pixel counts only if it equals the colour exactly.
	 */
	static boolean shows(Bitmap b, int color) {
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				if (b.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	private String city() {
		// Reading the city of a null current weather throws and fails the test.
		return WeatherHolder.getInstance(app).getCurrentWeather().weather.location.getCity();
	}

	private Object state() throws Exception {
		return getStatic(ClockWidgetProvider.class, "loadState");
	}

	private void enabled(boolean enabled) {
		// Calls the provider directly with an enabled or disabled broadcast, not through a system
		// delivery.
		new ClockWidgetProvider().onReceive(app, new Intent(enabled
				? AppWidgetManager.ACTION_APPWIDGET_ENABLED : AppWidgetManager.ACTION_APPWIDGET_DISABLED));
	}

	private LocationManager providers(boolean enabled) {
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String p : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(p, enabled);
		}
		return lm;
	}

	/** The device reports a position to the provider that weatherlib asks. */
	private void position(double lat, double lon) {
		LocationManager lm = providers(true);
		// The location takes the provider name that getBestProvider picks for weatherlib's default
		// criteria among enabled providers. simulateLocation then reports it to the provider the
		// library listens on.
		Location here = new Location(lm.getBestProvider(WeatherClient.createDefaultCriteria(), true));
		here.setLatitude(lat);
		here.setLongitude(lon);
		shadowOf(lm).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void widgetDrawsBatteryAndOpensTheClockAndTheWeatherSettings() throws Exception {
		ComponentName clock = new ComponentName("com.clock", "com.clock.Alarms");
		// A fake clock app is registered for ACTION_SHOW_ALARMS with the default category, which
		// an activity needs to match an implicit intent.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
		IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
		alarms.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, alarms);
		host.battery(55);
		int id = addWidget();
		assertEquals(55, ClockWidgetProvider.batteryLevel);
		// At 55% the bitmap must contain the colour for that level band.
		assertTrue(shows(bitmap(id), 0xFFFDD835));
		view(id).findViewById(R.id.widget_weather_2).performClick();
		assertEquals(WeatherActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		view(id).findViewById(R.id.widget_clock_2).performClick();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
		// Disabling the only widget must stop the sync service.
		enabled(false);
		assertEquals(rIkCFssService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void syncStopsOnlyWhenTheWidgetCountReachesZero() {
		// Two enables and one disable leave a count of one, so nothing stops. The second disable
		// brings the count to zero and stops the service.
		enabled(true);
		enabled(true);
		enabled(false);
		assertNull(shadowOf(app).getNextStoppedService());
		enabled(false);
		assertEquals(rIkCFssService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void batteryIconFollowsTheLevelBounds() throws Exception {
		// 20 must draw the lowest colour, 21 the next band's colour and 100 the top colour. A
		// level of 101 must draw none of the five battery colours.
		int[][] levels = { { 20, 0xFFE53935 }, { 21, 0xFFFB8C00 }, { 100, 0xFF43A047 } };
		for (int[] level : levels) {
			ClockWidgetProvider.updateBattery(app, level[0]);
			assertTrue(level[0] + "%", shows((Bitmap) getStatic(ClockWidgetProvider.class, "widgetBitmap"), level[1]));
		}
		ClockWidgetProvider.updateBattery(app, 101);
		Bitmap b = (Bitmap) getStatic(ClockWidgetProvider.class, "widgetBitmap");
		for (int color : new int[] { 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047 }) {
			assertFalse(shows(b, color));
		}
	}

	@Test
	public void widgetShowsTheWeatherOfTheSetLocationAndFollowsAChange() throws Exception {
		SettingsStore.setLocationSetting(cr, LONDON);
		int id = addWidget();
		assertEquals("London", city());
		// 59 is the temperature the server gives for London, compared within 0.01.
		assertEquals(59f, WeatherHolder.getInstance(app).getCurrentWeather().weather.temperature.getTemp(), 0.01);
		assertTrue(shows(bitmap(id), RAIN));
		SettingsStore.setLocationSetting(cr, PARIS);
		// Changing the setting alone does not redraw. requestRefresh queues a sync that fetches
		// Paris.
		rIkCFssService.requestRefresh(app);
		host.runServices();
		assertEquals("Paris", city());
		assertTrue(shows(bitmap(id), CLEAR));
	}

	@Test
	public void withoutALocationTheCityComesFromTheDevicePosition() throws Exception {
		// Without a location setting, the city comes only after a position arrives.
		providers(true);
		addWidget();
		position(48.86, 2.34);
		assertEquals("Paris", city());
	}

	@Test
	public void noProviderAnErrorAnswerAndAnEmptyCityListShowNoWeather() throws Exception {
		// With no enabled provider the state is NOPROVIDER. An id the server does not know gives
		// FAILED. An empty setting with a position at 0,0 ends as SUCESSED but holds no weather.
		providers(false);
		addWidget();
		assertEquals(ClockWidgetProvider.LoadState.NOPROVIDER, state());
		SettingsStore.setLocationSetting(cr, "999");
		rIkCFssService.requestRefresh(app);
		host.runServices();
		assertEquals(ClockWidgetProvider.LoadState.FAILED, state());
		providers(true);
		SettingsStore.setLocationSetting(cr, "");
		rIkCFssService.requestRefresh(app);
		host.runServices();
		position(0, 0);
		assertEquals(ClockWidgetProvider.LoadState.SUCESSED, state());
		assertNull(WeatherHolder.getInstance(app).getCurrentWeather());
	}

	/** The temperature's digits, without the unit after them. */
	private Bitmap temperature(int id) {
		// Crops from 19% to 24% of the width in the lower half, where the digits are drawn. A
		// bitmap 400 wide gives x 76 and width 20.
		Bitmap b = bitmap(id);
		return Bitmap.createBitmap(b, b.getWidth() * 19 / 100, b.getHeight() / 2, b.getWidth() * 5 / 100,
				b.getHeight() / 2);
	}

	@Test
	public void unitChosenInTheSettingsChangesTheTemperature() throws Exception {
		SettingsStore.setLocationSetting(cr, LONDON);
		int id = addWidget();
		Bitmap fahrenheit = temperature(id);
		WeatherActivity settings = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		((ListPreference) settings.findPreference(settings.getString(R.string.pref_key_temp_unit))).setValue("C");
		host.runServices();
		assertEquals("C", SettingsStore.getTempUnit(cr));
		assertFalse(fahrenheit.sameAs(temperature(id)));
	}

	private WeatherLocationPreference clickLocation(WeatherActivity settings) {
		WeatherLocationPreference pref = (WeatherLocationPreference) settings.findPreference("pref_key_location");
		pref.performClick(settings.getPreferenceScreen());
		return pref;
	}

	@Test
	public void locationTypedInTheDialogReachesTheWidget() throws Exception {
		providers(false);
		int id = addWidget();
		WeatherActivity settings = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		clickLocation(settings);
		// The dialog is built from the intent the settings screen started. Providers are off, so
		// no position can compete with the typed Paris id.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) dialog.findViewById(R.id.location_value)).setText(PARIS);
		dialog.findViewById(R.id.location_ok).performClick();
		host.runServices();
		assertEquals(PARIS, SettingsStore.getLocationSetting(cr));
		assertEquals("Paris", city());
		assertTrue(shows(bitmap(id), CLEAR));
	}

	@Test
	public void locationReceiverStoresASetValueIgnoresACancelAndUnregisters() {
		WeatherActivity settings = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		clickLocation(settings);
		// A cancel must store nothing and unregister the receiver, so set_value is no longer
		// heard. A second click registers again. set_value then stores LONDON, shows it as the
		// summary and also unregisters.
		app.sendBroadcast(new Intent("canceled"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(SettingsStore.getLocationSetting(cr));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("set_value")));
		WeatherLocationPreference pref = clickLocation(settings);
		app.sendBroadcast(new Intent("set_value").putExtra("value", LONDON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LONDON, SettingsStore.getLocationSetting(cr));
		assertEquals(LONDON, pref.getSummary());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("canceled")));
	}
}

// The README's start: plays the host under Robolectric (the home-settings and weather stand-ins on
// free loopback ports, the launcher, the home screen and the system's service starts), then starts
// the app as its users do and prints what each part shows. PNGs go under target/.
// System properties: home, currenttab (launch extras), location (a city id of cities.tsv), unit.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.heart.shaped.embroidery.crystalbluedew.ClockWidgetProvider;
import app.theme.heart.shaped.embroidery.crystalbluedew.EntryActivity;
import app.theme.heart.shaped.embroidery.crystalbluedew.R;
import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;
import app.theme.heart.shaped.embroidery.crystalbluedew.tujVyaService;
import app.widget.support.SettingsStore;
import app.widget.support.TimeInfo;
import app.widget.support.WeatherHolder;

import com.survivingwithandroid.weather.lib.model.CurrentWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import support.UrlConstants;

@RunWith(RobolectricTestRunner.class)

public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeSettingsServer settings = HomeSettingsServer.start();
		WeatherServer weather = WeatherServer.start();
		UrlConstants.BASE_URL = settings.baseUrl();
		LauncherStub launcher = LauncherStub.install(app);
		SettingsStore.setLocationSetting(app.getContentResolver(), System.getProperty("location", "2643743"));
		SettingsStore.setTempUnit(app.getContentResolver(), System.getProperty("unit", "C"));
		Host host = new Host(app);

		// The launcher entry, then the theme screen it opens.
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		Intent open = shadowOf(entry).getNextStartedActivity();
		if (System.getProperty("home") != null) {
			open.putExtra("home", System.getProperty("home"));
		}
		open.putExtra("currenttab", Integer.getInteger("currenttab", 0));
		kUcueCgApActivity theme = Robolectric.buildActivity(kUcueCgApActivity.class, open).setup().get();
		for (int i = 0; i < 100 && kUcueCgApActivity.getCurrentTitle(theme) == null
				&& System.getProperty("home") == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewPager pager = (ViewPager) theme.findViewById(R.id.view_pager);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.append(i > 0 ? ", " : "").append(pager.getAdapter().getPageTitle(i));
		}
		File target = new File("target");
		Host.snapshot(theme.getWindow().getDecorView(), 480, 800, new File(target, "theme-screen.png"));
		System.out.println("theme screen: tabs [" + tabs + "] on page " + pager.getCurrentItem()
				+ ", home " + kUcueCgApActivity.getHomePkg(theme) + ", title \""
				+ ((TextView) theme.findViewById(R.id.theme_title)).getText() + "\", button \""
				+ ((TextView) theme.findViewById(R.id.apply_button)).getText() + "\", launcher service "
				+ (theme.mThemeService != null ? "bound" : "not bound") + " -> target/theme-screen.png");
		theme.findViewById(R.id.apply_button).performClick();
		System.out.println("apply theme: launcher theme now " + launcher.getCurrentPackage()
				+ ", theme screen " + (theme.isFinishing() ? "finished" : "open"));

		// The clock widget added to a home screen, with the update service it starts.
		host.battery(Integer.getInteger("battery", 80));
		new ClockWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidgetProvider.class,
				R.layout.widget_main_2);
		host.runServices();
		ImageView widget = (ImageView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
				.findViewById(R.id.widget_2);
		Host.write(((BitmapDrawable) widget.getDrawable()).getBitmap(), new File(target, "widget.png"));
		CurrentWeather now = WeatherHolder.getInstance(app).getCurrentWeather();
		TimeInfo t = TimeInfo.getInstance();
		System.out.println("widget: " + t.getHour() + ":" + t.getMinute() + " " + t.getAmPm() + ", "
				+ t.getMonth() + "." + t.getDayOfMonth() + "," + t.getDayOfWeek() + ", battery "
				+ ClockWidgetProvider.batteryLevel + "%, weather "
				+ (now == null ? "none" : now.weather.location.getCity() + " "
						+ SettingsStore.formatTemperature((int) now.weather.temperature.getTemp(),
								"C".equals(SettingsStore.getTempUnit(app.getContentResolver())))
						+ "°" + SettingsStore.getTempUnit(app.getContentResolver()) + " "
						+ now.weather.currentCondition.getCondition())
				+ " -> target/widget.png");

		// The live wallpaper shown.
		tujVyaService wallpaper = Robolectric.buildService(tujVyaService.class).create().get();
		Host.BitmapSurfaceHolder surface = new Host.BitmapSurfaceHolder(360, 640);
		// The system gives a wallpaper engine its surface holder and drives its lifecycle. Here
		// getSurfaceHolder instead returns a holder that paints into a bitmap, so the frame the
		// engine draws can be saved as a PNG.
		tujVyaService.BitmapEngine engine = wallpaper.new BitmapEngine() {
			@Override
			public android.view.SurfaceHolder getSurfaceHolder() {
				return surface;
			}
		};
		// The system would call onCreate and onVisibilityChanged when the wallpaper is attached
		// and shown; these two direct calls stand in for that, in that order.
		engine.onCreate(surface);
		engine.onVisibilityChanged(true);
		Host.write(surface.bitmap, new File(target, "wallpaper.png"));
		System.out.println("live wallpaper: " + surface.posted + " frame drawn, top-left pixel #"
				+ Integer.toHexString(surface.bitmap.getPixel(0, 0)) + " -> target/wallpaper.png");
		settings.stop();
		weather.stop();
	}
}

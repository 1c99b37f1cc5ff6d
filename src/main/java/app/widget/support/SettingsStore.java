package app.widget.support;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The weather location and temperature unit, kept in Settings.System so that the settings screen
 * and the widget reach them through a ContentResolver.
 */
public class SettingsStore {
	static final String KEY_LOCATION = "weather_location";
	static final String KEY_TEMP_UNIT = "weather_temp_unit";

	public static String getLocationSetting(ContentResolver cr) {
		return Settings.System.getString(cr, KEY_LOCATION);
	}

	public static void setLocationSetting(ContentResolver cr, String location) {
		Settings.System.putString(cr, KEY_LOCATION, location);
	}

	/** "F" or "C"; "F" until set. */
	public static String getTempUnit(ContentResolver cr) {
		String unit = Settings.System.getString(cr, KEY_TEMP_UNIT);
		return unit == null ? "F" : unit;
	}

	public static void setTempUnit(ContentResolver cr, String unit) {
		Settings.System.putString(cr, KEY_TEMP_UNIT, unit);
	}

	/** The weather comes in Fahrenheit; only Celsius is converted. */
	public static String formatTemperature(int tempF, boolean celsius) {
		return String.valueOf(celsius ? Math.round((tempF - 32) * 5 / 9f) : tempF);
	}

	/** The best enabled location provider, null when none is enabled. */
	public static String getLocationProvider(Context ctx) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		return lm.getBestProvider(new Criteria(), true);
	}
}

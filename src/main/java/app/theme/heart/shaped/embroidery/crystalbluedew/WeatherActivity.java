/*
 * Shows the weather preferences from XML and listens to the default shared preferences while the
 * screen lives. Any change asks rIkCFssService to refresh, and a change of temperature unit is
 * first copied into SettingsStore.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import app.widget.support.SettingsStore;

/** The weather settings: the temperature unit and the location. A change redraws the widget. */
public class WeatherActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weather_preferences);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the listener lasts only as long as this
		// activity.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (getString(R.string.pref_key_temp_unit).equals(key)) {
			// "F" is the fallback when the key holds no value, the same default
			// SettingsStore.getTempUnit gives.
			SettingsStore.setTempUnit(getContentResolver(), prefs.getString(key, "F"));
		}
		rIkCFssService.requestRefresh(this);
	}
}

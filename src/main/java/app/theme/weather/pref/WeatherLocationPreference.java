package app.theme.weather.pref;

import android.content.Context;
import android.content.IntentFilter;
import android.preference.Preference;
import android.util.AttributeSet;

import app.widget.support.DialogLauncher;
import app.widget.support.LocationReceiver;
import app.widget.support.SettingsStore;

/**
 * The weather location. A click opens DialogActivity, whose answer reaches this preference
 * through its LocationReceiver; the location is kept in SettingsStore.
 */
public class WeatherLocationPreference extends Preference {
	private final LocationReceiver receiver = new LocationReceiver(this);

	public WeatherLocationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSummary(getLocation(SettingsStore.getLocationSetting(context.getContentResolver())));
	}

	/** The location WeatherRequest takes, "" when none is stored. */
	public static String getLocation(String stored) {
		return stored == null ? "" : stored.trim();
	}

	public static LocationReceiver getReceiver(WeatherLocationPreference pref) {
		return pref.receiver;
	}

	@Override
	protected void onClick() {
		IntentFilter filter = new IntentFilter("set_value");
		filter.addAction("canceled");
		getContext().registerReceiver(receiver, filter);
		DialogLauncher.launchDialog(getContext());
	}

	/** Stores the location and shows it; persisting it too tells the screen's change listener. */
	public void setLocation(String location) {
		SettingsStore.setLocationSetting(getContext().getContentResolver(), location);
		setSummary(getLocation(location));
		persistString(getLocation(location));
	}
}

/*
 * Receives a location picker's result. A "set_value" broadcast stores the "value" extra in the
 * preference, and "canceled" stores nothing. In every case the preference's receiver is then
 * unregistered through the preference's context.
 */
package app.widget.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.weather.pref.WeatherLocationPreference;

public class LocationReceiver extends BroadcastReceiver {
	
	final WeatherLocationPreference preference;
	
	public LocationReceiver(WeatherLocationPreference preference) {
		this.preference = preference;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	
		if ("set_value".equals(action)) {
			String location = intent.getStringExtra("value");
	    	preference.setLocation(location);
		} else if ("canceled".equals(action)) {
			/**
			 * Canceled, ignore.
			 */
		}
    	
		// This runs after any action, including unknown ones. Any exception from
		// unregisterReceiver, for example when the receiver is already unregistered, is swallowed.
		try {
			preference.getContext().unregisterReceiver(WeatherLocationPreference.getReceiver(preference));
		} catch (Exception e) {
			
		}
    }
    
}

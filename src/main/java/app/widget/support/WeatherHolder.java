/*
 * One process-wide holder, made on the first getInstance, that builds the OpenWeatherMap client on
 * demand from its WeatherConfig and keeps the last current weather and forecast handed to it.
 * getClient builds the client once and keeps it. A failed build is logged, leaves the field null,
 * and is tried again on the next call. Nothing here fetches weather: saveWeather and saveForecast
 * only replace the stored references, and getCurrentWeather returns the last one saved.
 */
package app.widget.support;

import android.content.Context;

import support.Logger;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/** Keeps the weather client, its config and the last weather and forecast it brought. */
public class WeatherHolder {
	private static WeatherHolder instance;

	private final Context context;
	private final WeatherConfig config = new WeatherConfig();
	private WeatherClient client;
	private CurrentWeather currentWeather;
	private WeatherForecast forecast;

	private WeatherHolder(Context context) {
		// Keeps the application context, so the long-lived singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized WeatherHolder getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherHolder(context);
		}
		return instance;
	}

	public WeatherConfig getConfig() {
		return config;
	}

	/** An OpenWeatherMap client over StandardHttpClient; null when it can't be built. */
	public synchronized WeatherClient getClient() {
		if (client == null) {
			try {
				client = new WeatherClient.ClientBuilder().attach(context)
						.provider(new OpenweathermapProviderType())
						.httpClient(StandardHttpClient.class).config(config).build();
			} catch (WeatherProviderInstantiationException e) {
				Logger.log("WeatherHolder", "no weather client: " + e);
			}
		}
		return client;
	}

	public CurrentWeather getCurrentWeather() {
		return currentWeather;
	}

	public void saveWeather(CurrentWeather weather) {
		currentWeather = weather;
	}

	public void saveForecast(WeatherForecast weatherForecast) {
		forecast = weatherForecast;
	}
}

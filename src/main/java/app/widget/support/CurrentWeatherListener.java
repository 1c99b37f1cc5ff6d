package app.widget.support;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.heart.shaped.embroidery.crystalbluedew.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class CurrentWeatherListener implements WeatherClient.WeatherEventListener {
	
	final Context appContext;
	
	public CurrentWeatherListener(Context context) {
		this.appContext = context;
	}
	
    @Override
    public void onWeatherRetrieved(CurrentWeather currentWeather) {
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
        // The cache is written before getRemoteViews runs, so any read of it while building sees this
        // result.
        WeatherHolder.getInstance(appContext).saveWeather(currentWeather);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        // Only this path checks for null views; the other paths pass the result straight to
        // refreshWidget.
        if (views != null)
            ClockWidgetProvider.refreshWidget(appContext, views);
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        // Unlike the other failure path, a connection error leaves the status unchanged and only
        // redraws.
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }
}

/*
 * Handles the weather library's forecast requests. A successful forecast is cached in
 * WeatherHolder, and the clock widget is rebuilt and redrawn. Library and connection errors mark
 * the load state as failed and redraw with whatever is already cached.
 */
package app.widget.support;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.heart.shaped.embroidery.crystalbluedew.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public final class ForecastWeatherListener implements WeatherClient.ForecastWeatherEventListener {
	
	final Context appContext;
	
	public ForecastWeatherListener(Context context) {
		this.appContext = context;
	}

    @Override
    public void onWeatherRetrieved(WeatherForecast weatherForecast) {
        // The forecast is stored before getRemoteViews runs, so the rebuilt views can read the new
        // data.
        WeatherHolder.getInstance(appContext).saveForecast(weatherForecast);
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        // Unlike CurrentWeatherListener, the views are passed to refreshWidget without a null
        // check.
        ClockWidgetProvider.refreshWidget(appContext, views);
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }
}

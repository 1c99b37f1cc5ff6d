/*
 * Handles the weather library's city lookup. The first city found triggers a weather request for
 * its id. An empty or null result, a library error or a connection error just redraws the clock
 * widget with what it already has.
 */
package app.widget.support;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.heart.shaped.embroidery.crystalbluedew.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class CityListListener implements WeatherClient.CityEventListener {
	final Context appContext;
	
	public CityListListener(Context context) {
		this.appContext = context;
	}
	
    @Override
    public void onCityListRetrieved(List<City> cityList) {
        // The load state is set to success even when the list is empty, so an empty lookup is
        // drawn as success rather than failure.
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
        boolean hasSome = cityList != null && cityList.size() > 0;
        // Only the first match is used: with three cities returned, weather is requested for index
        // 0 alone. A null list counts as empty.
        if (hasSome) {
            City city = cityList.get(0);
            String cityId = city.getId();
            ClockWidgetProvider.requestWeather(appContext, cityId);
        } else {
            RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
            ClockWidgetProvider.refreshWidget(appContext, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        // Connection errors are handled the same way as library errors.
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWidgetProvider.getRemoteViews(appContext);
        ClockWidgetProvider.refreshWidget(appContext, views);
    }
}

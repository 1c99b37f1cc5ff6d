package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.R;

/** OpenWeatherMap condition ids to the widget's weather icons. */
public class WeatherIconMapper {

	public static int getIconRes(String condition, int weatherId) {
		switch (weatherId / 100) {
		case 2:
			return R.drawable.weather_thunder;
		case 3:
			return R.drawable.weather_drizzle;
		case 5:
			return R.drawable.weather_rain;
		case 6:
			return R.drawable.weather_snow;
		case 7:
			return R.drawable.weather_mist;
		case 8:
			return weatherId == 800 ? R.drawable.weather_clear : R.drawable.weather_clouds;
		default:
			// An unknown id falls back on the condition's name.
			return "Clear".equalsIgnoreCase(condition) ? R.drawable.weather_clear
					: R.drawable.weather_clouds;
		}
	}
}

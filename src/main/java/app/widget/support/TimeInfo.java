/*
 * A process-wide singleton holding one Date snapshot and the patterns for each part. Callers set
 * the patterns and context, call update to take the current time, then read the parts. Every part
 * is formatted from the same snapshot, so the parts agree with each other. The defaults are a
 * 24-hour hour, a two-digit minute, a short month, the day and a short weekday.
 */
package app.widget.support;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The widget's time parts, formatted with the patterns the provider sets. AM/PM is given in both
 * 12 and 24 hour modes.
 */
public class TimeInfo {
	private static final TimeInfo instance = new TimeInfo();

	private String hourFormat = "HH";
	private String minuteFormat = "mm";
	private String monthFormat = "MMM";
	private String dayFormat = "d";
	private String weekdayFormat = "EEE";
	private Context context;
	private Date now = new Date();

	public static TimeInfo getInstance() {
		return instance;
	}

	public void setTimeFormat(String hour, String minute) {
		hourFormat = hour;
		minuteFormat = minute;
	}

	/** The year pattern is taken for completeness; no part shows the year. */
	public void setDateFormat(String month, String day, String year) {
		monthFormat = month;
		dayFormat = day;
	}

	public void setWeekdayFormat(String weekday) {
		weekdayFormat = weekday;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void update() {
		now = new Date();
	}

	/**
	 * Uses the context's configured locale, else the default one. A new SimpleDateFormat is built
	 * for each part, so no formatter is shared.
	 */
	private String format(String pattern) {
		Locale locale = context == null ? Locale.getDefault()
				: context.getResources().getConfiguration().locale;
		return new SimpleDateFormat(pattern, locale).format(now);
	}

	public String getHour() {
		return format(hourFormat);
	}

	public String getMinute() {
		return format(minuteFormat);
	}

	public String getAmPm() {
		return format("a");
	}

	public String getDayOfWeek() {
		return format(weekdayFormat);
	}

	public String getDayOfMonth() {
		return format(dayFormat);
	}

	public String getMonth() {
		return format(monthFormat);
	}
}

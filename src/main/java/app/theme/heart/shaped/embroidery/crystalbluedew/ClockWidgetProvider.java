/*
 * Draws a home-screen clock widget as one bitmap showing the time, date, weekday, AM/PM, weather
 * icon and temperature (or a weather status message), and battery level, then sends it to every
 * instance of this provider. Public entry points go through buildRemoteViews or buildViews, then
 * updateDateTime, renderBitmap, drawWidget and drawBattery, and finally pushWidget. All state is
 * static and shared: one reusable bitmap and canvas, the battery value, the last seen location and
 * a weather load state. refreshWeather drives the load state, either fetching weather for the
 * configured location or looking up a city from the device location through listener objects.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import app.widget.support.TimeInfo;
import app.widget.support.DisplayUtil;
import app.widget.support.FontLoader;
import app.widget.support.ClickIntentFactory;
import app.widget.support.WeatherHolder;
import app.widget.support.WeatherIconMapper;
import app.widget.support.SettingsStore;
import app.widget.support.CityListListener;
import app.widget.support.CurrentWeatherListener;
import app.widget.support.ForecastWeatherListener;
import app.widget.support.WidgetCounter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

/**
 * Every field is static, so all widget instances and all callers share one bitmap, one load state
 * and one battery value.
 */
public class ClockWidgetProvider extends AppWidgetProvider {

	/**
	 * Created lazily in buildViews at most once per process, guarded by isIntentConfigured, so a
	 * null result from the factory is kept and never retried.
	 */
	private static PendingIntent pendingClockIntent;
	
	/**
	 * The layout size is fixed once, at class load, from the screen width. For width 1080: 1320 by
	 * 360, scale 1320/1080 ≈ 1.222, width px = min(1320, 1320) = 1320, height px = 360. For width
	 * 720: 1100 by 300, width px = min(733, 1100) = 733, height px = (int)(733 * 300/1100) = 199.
	 */
	private static final float DESIGN_WIDTH = DisplayUtil.getScreenWidth() > 1000 ? 1320 : 1100;
	/**
	 * Uses the same screen-width threshold as DESIGN_WIDTH, so width and height always come from
	 * the same pair (1320/360 or 1100/300).
	 */
	private static final float DESIGN_HEIGHT = DisplayUtil.getScreenWidth() > 1000 ? 360 : 300;
	/**
	 * Height-to-width ratio of the chosen design, for example 360/1320 ≈ 0.273 or 300/1100 ≈
	 * 0.273.
	 */
	private static final float DESIGN_PROPORTION = DESIGN_HEIGHT / DESIGN_WIDTH;
    private static final float DESIGN_SCALE = DESIGN_WIDTH / 1080F;
    /**
     * This is the horizontal pixel size of the drawing area and is capped at DESIGN_WIDTH.
     * DESIGN_HEIGHT_PX is this value times DESIGN_PROPORTION.
     */
    private static final int DESIGN_WIDTH_PX = Math.min((int)(DisplayUtil.getScreenWidth()*DESIGN_SCALE), (int)DESIGN_WIDTH);    
    private static final int DESIGN_HEIGHT_PX = (int)(DESIGN_WIDTH_PX*DESIGN_PROPORTION);
    /**
     * Added on each side of the drawing area, so the bitmap is DESIGN_WIDTH_PX + 2*DESIGN_PADDING
     * wide; if dpToPx(8) returns 24, a 1320 by 360 area becomes 1368 by 408.
     */
    private static final int DESIGN_PADDING = DisplayUtil.dpToPx(8);
    
	/**
	 * Starts empty and is compared in buildRemoteViews with the current location setting; it is
	 * only overwritten when the two differ, which is also when a weather refresh is forced.
	 */
	private static String last_location = "";
	/**
	 * Written by updateWithBattery and updateBattery and read by drawBattery; until one of them
	 * runs it stays 0, which selects the lowest battery icon.
	 */
	public static int batteryLevel;
	private static boolean is12HoursFormat= false;
	private static String[] weekDays= new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	/**
	 * drawWidget compares the stored temperature unit with this string to decide whether to format
	 * the temperature as Celsius.
	 */
	private static String weatherTempC= "C";
	private static String weatherTempF= "F";
	
	/**
	 * Created on first render and reused for every redraw; the size is fixed at class load, so one
	 * allocation fits all later frames.
	 */
	private static Bitmap widgetBitmap= null;
	/**
	 * Bound to widgetBitmap, and every draw call in this class paints through it.
	 */
	private static Canvas canvas= null;
	
	 
	/**
	 * Goes through the location-change check, so calling it can also start a weather refresh.
	 */
	public static RemoteViews getRemoteViews(Context context) {
	        return buildRemoteViews(context);
	 }
		
	/**
	 * Only stores the state and does not redraw; a caller must build and push views afterwards for
	 * the change to show. Returns its argument.
	 */
	public static LoadState setLoadState(LoadState state) {
		 loadState= state;
		 return state;
	 }

	/**
	 * Sends the given views to every instance of this provider.
	 */
	public static void refreshWidget(Context context, RemoteViews view){
		pushWidget(context, view);
	}
	
	/**
	 * Starts the current and forecast requests directly, without the LOADDING guard and without
	 * changing loadState, unlike refreshWeather.
	 */
	public static void requestWeather(Context context, String location){		
		fetchWeather(context, location);
	}
	  
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
		// The manager and widget ids are not used; every redraw later goes to all instances
		// through pushWidget.
		rIkCFssService.requestRefresh(context);
	}
    
	 /**
	  * Nothing depends on the new size, because the bitmap size is fixed at class load.
	  */
	 @Override
	    public void onAppWidgetOptionsChanged(Context context,
	    		AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		 
	 }
	 
	  @Override
    public void onEnabled(Context context) {
		  // Called when the first instance is added.
		  rIkCFssService.startSync(context);
		  WidgetCounter.onWidgetEnabled(context);
	 }
	  
	  @Override
    public void onDisabled(Context context) {
		 // Called when the last instance is removed; the next render allocates a fresh bitmap and
		 // canvas because both fields are null again.
		 releaseBitmaps();
		 WidgetCounter.onWidgetDisabled(context);
	 }
	    
	 @Override
   public void onDeleted(Context context, int[] appWidgetId){
		 
   }
	    
   /**
    * Stores the level and builds with the caller's flag, skipping the location comparison; passing
    * true forces a weather refresh.
    */
   public static void updateWithBattery(Context context, boolean isUpdate, int batteryLevel){
	   ClockWidgetProvider.batteryLevel= batteryLevel;
	   RemoteViews remoteviews= buildViews(context, isUpdate);
	   pushWidget(context, remoteviews);
   }
   
   /**
    * Like updateWithBattery, but whether to force a weather refresh comes from the location-change
    * check.
    */
   public static void updateBattery(Context context, int batteryLevel){
	   ClockWidgetProvider.batteryLevel= batteryLevel;
	   RemoteViews views= buildRemoteViews(context);
	   pushWidget(context, views);   
   }
   
   /**
    * Redraws with the current battery level, time and weather state and pushes to all instances.
    */
   public static void updateAll(Context context){
	   RemoteViews remoteviews= buildRemoteViews(context);
	   pushWidget(context, remoteviews);
   }
	
	/**
	 * Recycles the shared bitmap and drops it.
	 */
	private static void releaseBitmaps(){	
		if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
			widgetBitmap.recycle();
			widgetBitmap= null;
        }
		
		if (canvas != null) {
			 // The canvas must go with the bitmap, otherwise renderBitmap would keep drawing into
			 // a canvas bound to the recycled bitmap.
			 canvas= null;
		}
	}
	  
	private static boolean isIntentConfigured = false;
   /**
    * updateDateTime runs before rendering so the time formats are set and any refresh it starts
    * has already set loadState, letting the drawn frame show the loading text.
    */
   private static RemoteViews buildViews(Context context, boolean isUpdate) {
		RemoteViews views= new RemoteViews(context.getPackageName(), R.layout.widget_main_2);	
		updateDateTime(context, isUpdate);
	    Bitmap bitmap= renderBitmap(context);
	    // The same shared bitmap object is handed over on every build; its pixels are redrawn in
	    // place each time.
	    views.setImageViewBitmap(R.id.widget_2, bitmap);
		if (!isIntentConfigured) {
	           pendingClockIntent = ClickIntentFactory.createClockIntent(context);
	           isIntentConfigured = true;
		}
		 
		if (pendingClockIntent != null){
		   views.setOnClickPendingIntent(R.id.widget_clock_2, pendingClockIntent);
		}
		// A new weather PendingIntent is requested on every build, while the clock intent is
		// cached.
		views.setOnClickPendingIntent(R.id.widget_weather_2, weatherIntent(context));
		return views;
   }
   
   /**
    * Decides whether to force a weather refresh. Empty/empty or "Paris"/"Paris" (current/last)
    * redraw without forcing; "Paris" after "" or "" after "Paris" first store the new value in
    * last_location, then force a refresh.
    */
   private static RemoteViews buildRemoteViews(Context context) {
       RemoteViews views;
       final String cur_location = WeatherLocationPreference.getLocation(
               SettingsStore.getLocationSetting(context.getContentResolver()));
        
       if ((TextUtils.isEmpty(cur_location) && TextUtils.isEmpty(last_location))
               || last_location.equals(cur_location)) {
    	   views = buildViews(context, false);
       } else {
           last_location = cur_location;
           views = buildViews(context, true);
       }
       return views;
   }
   
   
   private static void updateDateTime(Context context, boolean isForce){
	   // Reads the system 24-hour setting on every build, so a change shows on the next redraw.
	   if (DateFormat.is24HourFormat(context)) {
		    TimeInfo.getInstance().setTimeFormat("HH", "mm");
		    is12HoursFormat= false;
		  } else {
		    TimeInfo.getInstance().setTimeFormat("hh", "mm");
		    is12HoursFormat= true;
		  }
	  TimeInfo.getInstance().setDateFormat("MMM", "d", "yyyy");
	  TimeInfo.getInstance().setContext(context);
	  TimeInfo.getInstance().setWeekdayFormat("EEE");
	  
	  // Refreshes only when there is no cached weather and no attempt has been made yet (UNKOWN),
	  // or when forced; after FAILED or NOPROVIDER nothing here retries unless forced.
	  if((WeatherHolder.getInstance(context).getCurrentWeather() == null && loadState == LoadState.UNKOWN) ||
			  isForce){
		  refreshWeather(context);
	   }
   }
   
   
   
	/**
	 * The bitmap has the design area plus padding on every side, for example 1368 by 408 with 24
	 * px padding on a wide screen.
	 */
	private static Bitmap renderBitmap(Context context) {
		   int graphicViewWidth = DESIGN_WIDTH_PX+DESIGN_PADDING*2;
	       int graphicViewHeight = DESIGN_HEIGHT_PX+DESIGN_PADDING*2;
	       
	       if (widgetBitmap == null) {
			   widgetBitmap = Bitmap.createBitmap(graphicViewWidth, graphicViewHeight, Bitmap.Config.ARGB_8888);
			 }
	       
	       if (canvas == null){
	    	   canvas= new Canvas(widgetBitmap);   
	       }
	       
		   // The canvas is reused, so the previous frame must be cleared before redrawing.
		   widgetBitmap.eraseColor(Color.TRANSPARENT);
		   drawWidget(context);
		   return widgetBitmap;   
	}
	
	/**
	 * Places every element at a percentage of the background bitmap size, offset by marLeft and
	 * marTop, which centre the background in the padded area; a 1200 by 300 background in a 1320
	 * by 360 area with 24 px padding gives marLeft 84 and marTop 54.
	 */
	private static void drawWidget(Context context){
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Bitmap widgetBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_2);
		Bitmap textCityFont = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget2_font);
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f);
		// A 1.0 scale makes this a same-size copy of the decoded background.
		widgetBg = Bitmap.createBitmap(widgetBg, 0, 0, widgetBg.getWidth(), widgetBg.getHeight(), matrix, true); 
		
		int bgWidth= widgetBg.getWidth();
		int bgHeight= widgetBg.getHeight(); 
		
		int marLeft= DESIGN_PADDING+(DESIGN_WIDTH_PX-bgWidth)/2;
		int marTop= DESIGN_PADDING+(DESIGN_HEIGHT_PX-bgHeight)/2;
		// marCenterX and marCenterY are computed but nothing in this method draws with them.
		int marCenterX= DESIGN_PADDING+(DESIGN_WIDTH_PX)/2;
		int marCenterY= DESIGN_PADDING+(DESIGN_HEIGHT_PX)/2;
		
		canvas.drawBitmap(widgetBg, marLeft, marTop, paint);
		//draw text city
		int textCityWidth= textCityFont.getWidth();
		// The city-label bitmap goes 10% down the background and is centred horizontally inside
		// it.
		int textCityMarY= (int)(1F*10*bgHeight/100);
		int textCityMarX= (bgWidth-textCityWidth)/2;
		canvas.drawBitmap(textCityFont, textCityMarX+marLeft, textCityMarY+marTop, paint);
		
		// Refreshes the time values before the getters below read them.
		TimeInfo.getInstance().update();
		String timeHour= TimeInfo.getInstance().getHour();
		String timeMin= TimeInfo.getInstance().getMinute();
		String timeAP= TimeInfo.getInstance().getAmPm();
		String timeDayOfWeek= TimeInfo.getInstance().getDayOfWeek();
		String timeDayOfMon= TimeInfo.getInstance().getDayOfMonth();
		String timeMonth= TimeInfo.getInstance().getMonth();
		
		//Measure text bounds rectangle.
		Rect bounds= new Rect();
		
		Typeface tf= FontLoader.getTypeface(context, context.getResources().getString(R.string.time_font_type));
	    paint.setTypeface(tf);
		
	    //date & time
		if(	!TextUtils.isEmpty(timeHour) &&
				!TextUtils.isEmpty(timeMin)){
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_2));
			paint.setColor(context.getResources().getColor(R.color.time_font_color));
			String timeText= timeHour+":"+timeMin;
			// drawText takes the baseline, so the measured height is added to the top offset to
			// put the top of the digits near 5% of the background height; with a 300 px
			// background, textY = marTop + 15 + height.
			paint.getTextBounds(timeText, 0, timeText.length(), bounds);
			int height= bounds.height();
			int textX= (int)(1F*5*bgWidth/100);
			int textY= (int)(1F*5*bgHeight/100);
			textY= marTop+textY+height;
			textX= marLeft+textX;
			canvas.drawText(timeText, textX, textY, paint);
		}
		//week day | month | day | am/pm
		if(	!TextUtils.isEmpty(timeMonth) &&
				!TextUtils.isEmpty(timeDayOfMon) &&
				!TextUtils.isEmpty(timeDayOfWeek) &&
				!TextUtils.isEmpty(timeAP)){
			// For month "Jan", day "5" and weekday "Mon" this gives "Jan.5,MON.".
			String dateText= timeMonth+"."+timeDayOfMon+","+timeDayOfWeek.toUpperCase()+".";
			// Right alignment makes x the right edge: the date ends at 80% of the background width
			// and the AM/PM text at 93%.
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_2));
			paint.setColor(context.getResources().getColor(R.color.time_font_color));	
			
			paint.getTextBounds(dateText, 0, dateText.length(), bounds);
			int height= bounds.height();
			int textX= (int)(1F*80*bgWidth/100);
			int textY= (int)(1F*15*bgHeight/100);
			textY= marTop+textY+height;
			textX= marLeft+textX;
			canvas.drawText(dateText, textX, textY, paint);
			
			paint.getTextBounds(timeAP, 0, timeAP.length(), bounds);
			height= bounds.height();
			textX= (int)(1F*93*bgWidth/100);
			textY= (int)(1F*15*bgHeight/100);
			textY= marTop+textY+height;
			textX= marLeft+textX;
			canvas.drawText(timeAP, textX, textY, paint);
		}
		
		// The weather section switches to its own typeface and size; the colour stays the same as
		// the time.
		tf= FontLoader.getTypeface(context, context.getResources().getString(R.string.weather_font_type));
	    paint.setTypeface(tf);
	    paint.setTextSize(context.getResources().getDimension(R.dimen.weather02_font_size));
		paint.setColor(context.getResources().getColor(R.color.time_font_color));
	   
	    // A null value selects the status-text branch below instead of icon and temperature.
	    CurrentWeather curweath= WeatherHolder.getInstance(context).getCurrentWeather();
		if(curweath!= null){       
	       int resId = WeatherIconMapper.getIconRes(
	        		curweath.weather.currentCondition.getCondition(),
	        	curweath.weather.currentCondition.getWeatherId());

	       Bitmap weatherIcon = BitmapFactory.decodeResource(context.getResources(), resId);
	       
	       int weatherIconWidth= weatherIcon.getWidth();
		   int weatherIconHeight = weatherIcon.getHeight(); 
	       Matrix matrix_2 = new Matrix();
		   // The icon is scaled to a quarter, so a 400 by 400 icon is drawn at 100 by 100, its
		   // top-left at 7% across and 55% down the background.
		   matrix_2.postScale(0.25f, 0.25f);
		   weatherIcon = Bitmap.createBitmap(weatherIcon, 0, 0, weatherIconWidth, weatherIconHeight, matrix_2, true);
	       int weatherIconMarX= (int)(1F*7*bgWidth/100);
           int weatherIconMarY= (int)(1F*55*bgHeight/100);
           
           weatherIconMarY= marTop+weatherIconMarY;
           weatherIconMarX= marLeft+weatherIconMarX;
	       canvas.drawBitmap(weatherIcon, weatherIconMarX, weatherIconMarY, paint);
	       
	       //draw temperature text
	       String tempUnit= SettingsStore.getTempUnit(context.getContentResolver());
	       // The cast truncates toward zero: 23.7 becomes 23 and -3.9 becomes -3.
	       int temp= (int)curweath.weather.temperature.getTemp();
	       String tempTxt= SettingsStore.formatTemperature(temp, tempUnit.equals(weatherTempC));
		   // Produces text such as "23°C", drawn with its top near 63% of the background height
		   // and its left edge at 18%.
		   String temperatureTxt= tempTxt+"\u00b0"+tempUnit;
		   if(!TextUtils.isEmpty(temperatureTxt)){
			   paint.setTextAlign(Paint.Align.LEFT);
			   paint.setTextSize(context.getResources().getDimension(R.dimen.temp02_font_size));
		       paint.getTextBounds(temperatureTxt, 0, temperatureTxt.length(), bounds);
			   int height= bounds.height();

			   int textX= (int)(1F*18*bgWidth/100);
			   int textY= (int)(1F*63*bgHeight/100);
			   textY= marTop+textY+height;
			   textX= marLeft+textX;
			   canvas.drawText(temperatureTxt, textX, textY, paint);
		   }
		   
		}else{		
		   //draw loading text
			String loadingText= "";
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size));
			// FAILED and UNKOWN show the no-data text, LOADDING the loading text and NOPROVIDER
			// the no-location text; SUCESSED leaves the string empty, so nothing visible is drawn.
			if (loadState == LoadState.FAILED || loadState == LoadState.UNKOWN){
				loadingText= context.getResources().getString(R.string.weather_no_data_1);
			}else if (loadState == LoadState.LOADDING){
				loadingText = context.getResources().getString(R.string.text_loading);
			} else if (loadState == LoadState.NOPROVIDER){
				loadingText = context.getResources().getString(R.string.weather_no_location);
			}
			paint.getTextBounds(loadingText, 0, loadingText.length(), bounds);
			int height= bounds.height();
			int textX= (int)(1F*10*bgWidth/100);
			int textY= (int)(1F*60*bgHeight/100);
			textY= marTop+textY+height;
			textX= marLeft+textX;
			canvas.drawText(loadingText, textX, textY, paint);
		}
	   // The battery is drawn last, on top of the rest of the frame.
	   drawBattery(context);
	}
   
    /**
     * Paints onto the shared canvas, so it needs renderBitmap to have created the canvas first.
     * The background is decoded again only to get its size, giving the same margins as drawWidget.
     */
    public static void drawBattery(Context context){
		   
		   Bitmap widget2Bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_2);
		   Matrix matrix = new Matrix();
		   matrix.postScale(1.0f, 1.0f);
		   widget2Bg = Bitmap.createBitmap(widget2Bg, 0, 0, widget2Bg.getWidth(), widget2Bg.getHeight(), matrix, true);
		  
		   Bitmap battery20 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry2_20);
		   Bitmap battery40 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry2_40);
		   Bitmap battery60 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry2_60);
		   Bitmap battery80 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry2_80);
		   Bitmap battery100 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry2_100);
		   
		   battery20 = Bitmap.createBitmap(battery20, 0, 0, battery20.getWidth(), battery20.getHeight(), matrix, true);
		   battery40 = Bitmap.createBitmap(battery40, 0, 0, battery40.getWidth(), battery40.getHeight(), matrix, true);
		   battery60 = Bitmap.createBitmap(battery60, 0, 0, battery60.getWidth(), battery60.getHeight(), matrix, true);
		   battery80 = Bitmap.createBitmap(battery80, 0, 0, battery80.getWidth(), battery80.getHeight(), matrix, true);
		   battery100 = Bitmap.createBitmap(battery100, 0, 0, battery100.getWidth(), battery100.getHeight(), matrix, true); 
		   
		   int widgetWidth= widget2Bg.getWidth();
		   int widgetHeight= widget2Bg.getHeight(); 
		   int marLeft= DESIGN_PADDING+(DESIGN_WIDTH_PX- widgetWidth)/2;
		   int marTop= DESIGN_PADDING+(DESIGN_HEIGHT_PX- widgetHeight)/2;
		   
		   Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);		
		   Rect bounds= new Rect();
		   int textX= 0;
		   int textY= 0;
		   paint.setTextAlign(Paint.Align.RIGHT);
		   Typeface tf= FontLoader.getTypeface(context, context.getResources().getString(R.string.time_font_type));
	       paint.setTypeface(tf);
		   paint.setColor(context.getResources().getColor(R.color.battery_color_1));
		   paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_1));
		   // Right-aligned text ending at 90% of the background width, with its top near 63% of
		   // the height, for example "55%".
		   String batteryText= batteryLevel+"%";
		   paint.getTextBounds(batteryText, 0, batteryText.length(), bounds);
		   int height= bounds.height();		   
		   textX=(int)(1F*90*widgetWidth/100);
		   textY=(int)(1F*63*widgetHeight/100);
		   textY= textY +height;
		   textX= marLeft+textX;
		   textY= marTop+textY;
		   canvas.drawText(batteryText, textX, textY, paint);
		   
		   // Buckets are up to 20, 21–40, 41–60, 61–80 and 81–100; a level of 55 draws the 60
		   // icon. Each icon's top-left is at 73% across minus 1 dp and 63% down plus 1 dp, to the
		   // left of the text.
		   if(batteryLevel<=20){			   
				canvas.drawBitmap(battery20, widgetWidth*73/100F + marLeft - DisplayUtil.dpToPx(1), (int)(1F*63*widgetHeight/100F)+marTop+ DisplayUtil.dpToPx(1), paint);
		   }
		   if(batteryLevel> 20 && batteryLevel<=40){			   
				canvas.drawBitmap(battery40, widgetWidth*73/100F + marLeft - DisplayUtil.dpToPx(1), (int)(1F*63*widgetHeight/100F)+marTop+ DisplayUtil.dpToPx(1), paint);
		   }
		   if(batteryLevel> 40&& batteryLevel<=60){
				canvas.drawBitmap(battery60, widgetWidth*73/100F + marLeft - DisplayUtil.dpToPx(1), (int)(1F*63*widgetHeight/100F)+marTop+ DisplayUtil.dpToPx(1), paint);
		   }
		   if(batteryLevel> 60 && batteryLevel<=80){
				canvas.drawBitmap(battery80, widgetWidth*73/100F + marLeft - DisplayUtil.dpToPx(1), (int)(1F*63*widgetHeight/100F)+marTop+DisplayUtil.dpToPx(1), paint);
		   }
		   // A level above 100 matches no bucket and draws only the text.
		   if(batteryLevel> 80 && batteryLevel<=100){
			   canvas.drawBitmap(battery100, widgetWidth*73/100F + marLeft - DisplayUtil.dpToPx(1), (int)(1F*63*widgetHeight/100F)+marTop+DisplayUtil.dpToPx(1), paint);
		   }
	   }
   
   /**
    * refreshWeather sets LOADDING, FAILED and NOPROVIDER; the draw and refresh code reads the
    * state to choose the status text and to decide whether to fetch.
    */
   public enum LoadState{
		 UNKOWN,
		 LOADDING,
		 SUCESSED,
		 FAILED,
		 NOPROVIDER;
	 }
	 
	 /**
	  * Starts at UNKOWN, which with no cached weather makes the first build start a refresh.
	  */
	 private static LoadState loadState= LoadState.UNKOWN;
	  
	 public static void refreshWeather(Context context) {
	       	// Prevents overlapping requests: while LOADDING, further calls do nothing.
	       	if (loadState != LoadState.LOADDING) {
	       	  loadState= LoadState.LOADDING;
	       	  // The views are discarded; the call only redraws the shared bitmap with the loading
	       	  // text. loadState is already LOADDING, so the nested updateDateTime does not start
	       	  // another refresh.
	       	  buildRemoteViews(context);
	       	  final String cur_location = WeatherLocationPreference.getLocation(
	                    SettingsStore.getLocationSetting(context.getContentResolver()));
	       	  // An empty location setting means the city is looked up from the device location.
	       	  if(TextUtils.isEmpty(cur_location)){
	       	     final String locationprovider = SettingsStore.getLocationProvider(context);
	       	     // With no location provider there is nothing to search with, so the state becomes
	       	     // NOPROVIDER and the widget is redrawn and pushed.
	       	     if (locationprovider == null) {
	       	    	 loadState= LoadState.NOPROVIDER;
	       	    	 buildRemoteViews(context);
	       	    	 updateAll(context);
	       	         return;
	       	       }else{
	       	    	 WeatherClient client= WeatherHolder.getInstance(context).getClient();
	       	    	 if (client != null){
	       	    		try {
							// The city list found for the device location is delivered to the
							// CityListListener.
							client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new CityListListener(context));
						} catch (LocationProviderNotFoundException e) {
				       	    // A missing location provider or a refused location permission both
				       	    // end in FAILED, and the failed frame is pushed right away.
				       	    loadState= LoadState.FAILED;
				       	    RemoteViews remoteviews= buildRemoteViews(context);
				       	    pushWidget(context, remoteviews);
						} catch (SecurityException se){
							loadState= LoadState.FAILED;
				       	    RemoteViews remoteviews= buildRemoteViews(context);
				       	    pushWidget(context, remoteviews);
						}
			  	     }else{
			  	    	 // Without a client no lookup can start, so the state becomes FAILED.
			  	    	 loadState= LoadState.FAILED;
			       	     RemoteViews remoteviews= buildRemoteViews(context);
			       	     pushWidget(context, remoteviews);
			  	     }
	       	       }
	       	  }else{	       		 
	       		// This method leaves loadState at LOADDING after starting the requests.
	       		fetchWeather(context, cur_location);
	       	  }	
	      }
	 }
	 
	 private static void fetchWeather(Context context, String location){
		 WeatherClient client= WeatherHolder.getInstance(context).getClient();
		 WeatherConfig config= WeatherHolder.getInstance(context).getConfig();
		 config.ApiKey= "YOUR_API_KEY";
		 config.maxResult= 3;
		 config.numDays= 3;
		 config.unitSystem= WeatherConfig.UNIT_SYSTEM.I;
		 
		 client.updateWeatherConfig(config);	    
		 WeatherRequest request= new WeatherRequest(location);
		 client.getCurrentCondition(request, new CurrentWeatherListener(context));
		 client.getForecastWeather(request, new ForecastWeatherListener(context));
	     
	 }
	 
    private static void pushWidget(Context context, RemoteViews remoteviews) {
      // A ComponentName for this provider class makes the update reach every placed instance at
      // once.
      ComponentName thisWidget = new ComponentName(context, ClockWidgetProvider.class);
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      manager.updateAppWidget(thisWidget, remoteviews);
    }
    
   /**
    * Opens the weather activity when the weather area is tapped.
    */
   private static PendingIntent weatherIntent(Context context) {
        Intent i = new Intent(context, WeatherActivity.class);
        return PendingIntent.getActivity(context, 0, i, 0);
   }
}

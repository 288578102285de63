/*
 * Builds the views of one clock widget on each service tick. updateWidget picks one of four
 * layouts: analog, the classic image clock with a cycling badge, the digital text clock with
 * weather, or a promo when a purchase is missing. onUpdate runs first on the same tick to refresh
 * the weather icon and check the hourly chime. Settings move between the same fields three ways:
 * through per-widget preference keys suffixed with the widget id, through intent extras for the
 * configuration activity, and through setters that reject bad values. Click actions open the clock
 * app, open configuration with an unlock writer, or speak the time or weather; the chimed flag
 * keeps announcements from overlapping.
 */
package syvavo.spidermanlwp.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.SpidermanAnnouncer;
import syvavo.spidermanlwp.market.PurchaseManager;

import com.syvavo.widget.spiderman.Logging;

import fishnoodle._syvavo.weather.WeatherData;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.EngineLog;
import fishnoodle._engine30.IntentUtils;
import fishnoodle._engine30.appwidget.BaseAppWidgetConfigurationActivity;
import fishnoodle._engine30.appwidget.AppWidgetService;
import fishnoodle._engine30.appwidget.IntentExtrasWriter;
import fishnoodle._engine30.widget.TextBitmap;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * One clock widget instance. It picks the analog, classic (animated badge) or digital layout from
 * clockType and purchase state, keeps its settings in per-widget preference keys, and announces
 * time or weather through the shared announcer.
 */
public class ClockAppWidgetController extends fishnoodle._engine30.appwidget.AppWidget implements fishnoodle._syvavo.AnnouncerListener {
   private static final String TAG = Logging.makeTag("DigitalClockAppWidgetProvider");
   /**
    * Badge frames cycled by updateWidget; the modulo there keeps frameIndex below this length.
    */
   private static final int[] frameImages = new int[]{R.drawable.dcw_spiderman_01, R.drawable.dcw_spiderman_02, R.drawable.dcw_spiderman_03};
   /**
    * Only digital, analog or classic, because setClockType rejects anything else; it starts as
    * digital.
    */
   private String clockType = "digital";
   protected boolean use24Hour = false;
   protected boolean useCelsius = false;
   protected boolean useSound = false;
   protected boolean announceHour = false;
   /**
    * A code that setBadgeFrequency keeps in step with refreshIntervalMillis; "0" pairs with the
    * starting 15000 ms.
    */
   private String badgeFrequency = "0";
   /**
    * Minimum time between badge frames in classic mode; only setBadgeFrequency changes it.
    */
   private long refreshIntervalMillis = 15000L;
   /**
    * Set by loadPreferences and savePreferences; it decides which defaults loadPreferences uses
    * for missing keys.
    */
   private boolean newWidget = true;
   /**
    * Owned here: loadWeatherBitmap recycles the old bitmap before replacing it, and drawWeather
    * reads it.
    */
   protected Bitmap weatherBitmap = null;
   /**
    * The latest data from the service, replaced on every onUpdate, with null too.
    */
   protected WeatherData weatherData = null;
   /**
    * Shared by the digital layout and spoken taps; each user first sets it to the time it needs.
    */
   protected Calendar calendar;
   /**
    * True while an announcement started here is running. It blocks new announcements and is
    * cleared when one finishes, when sound goes off, on resetChime, or in maybeChime once the
    * announcer is no longer busy.
    */
   protected boolean chimed;
   /**
    * Time of the last hourly chime; maybeChime requires more than 60000 ms since then before
    * chiming again.
    */
   protected long lastChimeMillis;
   /**
    * Index into frameImages used by updateDigits for the badge image.
    */
   private int frameIndex;
   private long lastFrameMillis;
   /**
    * One announcer per controller, created with the application context.
    */
   protected final SpidermanAnnouncer chime;

   public ClockAppWidgetController(int widgetId) {
      super(widgetId);
      this.calendar = Calendar.getInstance();
      this.chimed = false;
      this.lastChimeMillis = 0L;
      this.frameIndex = 0;
      this.lastFrameMillis = 0L;
      this.chime = new SpidermanAnnouncer(AppContext.getContext());
      // Registering lets onAnnouncementFinished clear chimed when speech ends.
      this.chime.register(this);
   }

   /**
    * The badge holder sends the widget click action and the layout root sends the clock click
    * action; handleAction and onTypeSelected decide what each does.
    */
   private void bindClickActions(Context context, RemoteViews remoteViews, int widgetId) {
      remoteViews.setOnClickPendingIntent(R.id.dcw_spiderman_layout_holder, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK"));
      remoteViews.setOnClickPendingIntent(R.id.clock_initial_layout_root, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK"));
   }

   private void applyVisibility(RemoteViews remoteViews) {
      // Date and time digits show only with the classic pack unlocked, and the upsell shows only
      // without it. The badge frame is always visible.
      int visible = View.INVISIBLE;
      // Both values come from the same purchase check, so for a given purchase state exactly one
      // of the digit group and the upsell is visible.
      if (PurchaseManager.isClassicPackUnlocked()) {
         visible = View.VISIBLE;
      }

      int upsellVisibility = View.INVISIBLE;
      if (!PurchaseManager.isClassicPackUnlocked()) {
         upsellVisibility = View.VISIBLE;
      }

      remoteViews.setViewVisibility(R.id.dcw_spiderman, View.VISIBLE);
      remoteViews.setViewVisibility(R.id.dcw_day_name, visible);
      remoteViews.setViewVisibility(R.id.dcw_month_name, visible);
      remoteViews.setViewVisibility(R.id.dcw_day_0, visible);
      remoteViews.setViewVisibility(R.id.dcw_day_1, visible);
      remoteViews.setViewVisibility(R.id.dcw_hour_0, visible);
      remoteViews.setViewVisibility(R.id.dcw_hour_1, visible);
      remoteViews.setViewVisibility(R.id.dcw_colon, visible);
      remoteViews.setViewVisibility(R.id.dcw_minute_0, visible);
      remoteViews.setViewVisibility(R.id.dcw_minute_1, visible);
      remoteViews.setViewVisibility(R.id.dcw_am_pm, visible);
      remoteViews.setViewVisibility(R.id.dcw_upsell, upsellVisibility);
   }

   private void updateDigits(RemoteViews remoteViews, int widgetId) {
      // Reads the current time from a new Calendar, not from this.calendar or the millis passed to
      // updateWidget.
      Calendar calendar = Calendar.getInstance();
      // updateWidget moves frameIndex forward before buildViews calls this method.
      remoteViews.setImageViewResource(R.id.dcw_spiderman, frameImages[this.frameIndex]);
      remoteViews.setImageViewResource(R.id.dcw_day_name, com.syvavo.widget.clock.DigitDrawables.dayName(calendar.get(Calendar.DAY_OF_WEEK)));
      remoteViews.setImageViewResource(R.id.dcw_month_name, com.syvavo.widget.clock.DigitDrawables.monthName(calendar.get(Calendar.MONTH)));
      remoteViews.setImageViewResource(R.id.dcw_day_0, com.syvavo.widget.clock.DigitDrawables.dayTens(calendar.get(Calendar.DAY_OF_MONTH)));
      remoteViews.setImageViewResource(R.id.dcw_day_1, com.syvavo.widget.clock.DigitDrawables.dayOnes(calendar.get(Calendar.DAY_OF_MONTH)));
      // HOUR gives 0 to 11, and DigitDrawables shows it as a 12-hour value with 0 read as 12,
      // whatever use24Hour says.
      remoteViews.setImageViewResource(R.id.dcw_hour_0, com.syvavo.widget.clock.DigitDrawables.hourTens(calendar.get(Calendar.HOUR)));
      remoteViews.setImageViewResource(R.id.dcw_hour_1, com.syvavo.widget.clock.DigitDrawables.hourOnes(calendar.get(Calendar.HOUR)));
      remoteViews.setImageViewResource(R.id.dcw_colon, R.drawable.dcw_colon);
      remoteViews.setImageViewResource(R.id.dcw_minute_0, com.syvavo.widget.clock.DigitDrawables.minuteTens(calendar.get(Calendar.MINUTE)));
      remoteViews.setImageViewResource(R.id.dcw_minute_1, com.syvavo.widget.clock.DigitDrawables.minuteOnes(calendar.get(Calendar.MINUTE)));
      remoteViews.setImageViewResource(R.id.dcw_am_pm, com.syvavo.widget.clock.DigitDrawables.amPm(calendar.get(Calendar.AM_PM)));
   }

   /**
    * Maps a condition name to a raw drawable id. night changes the icon only for sunny, partly
    * cloudy, cloudy and storm.
    */
   protected int weatherIconFor(String condition, boolean night) {
      String lowerCondition;
      if (condition != null) {
         // Locale.ENGLISH keeps lowercasing independent of the device locale, for example the
         // Turkish dotless i. Matching is on the whole string, so "partly cloudy" never matches
         // "cloudy". Null and unknown conditions get the "none" icon.
         lowerCondition = condition.toLowerCase(Locale.ENGLISH);
      } else {
         lowerCondition = "";
      }

      if (lowerCondition.contentEquals("sunny")) {
         return night ? R.drawable.appwidget_weather_condition_fair_night : R.drawable.appwidget_weather_condition_fair;
      } else if (lowerCondition.contentEquals("rain")) {
         return R.drawable.appwidget_weather_condition_rain;
      } else if (lowerCondition.contentEquals("overcast")) {
         return R.drawable.appwidget_weather_condition_overcast;
      } else if (lowerCondition.contentEquals("partly cloudy")) {
         return night ? R.drawable.appwidget_weather_condition_partlycloudy_night : R.drawable.appwidget_weather_condition_partlycloudy;
      } else if (lowerCondition.contentEquals("cloudy")) {
         return night ? R.drawable.appwidget_weather_condition_mostlycloudy_night : R.drawable.appwidget_weather_condition_mostlycloudy;
      } else if (lowerCondition.contentEquals("snow")) {
         return R.drawable.appwidget_weather_condition_snow;
      } else if (lowerCondition.contentEquals("icy")) {
         return R.drawable.appwidget_weather_condition_icy;
      } else if (lowerCondition.contentEquals("storm")) {
         return night ? R.drawable.appwidget_weather_condition_storm_night : R.drawable.appwidget_weather_condition_storm;
      } else if (lowerCondition.contentEquals("thunderstorm")) {
         return R.drawable.appwidget_weather_condition_thunderstorm;
      } else if (lowerCondition.contentEquals("mist")) {
         return R.drawable.appwidget_weather_condition_fog;
      }
      return R.drawable.appwidget_weather_condition_none;
   }

   /**
    * Rebuilds the whole classic layout on every call; updateWidget then hands the result to the
    * service in place of the old views.
    */
   public RemoteViews buildViews(Context context, int widgetId, boolean refresh) {
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.digital_clock_initial_layout);
      RemoteViews badgeViews = new RemoteViews(context.getPackageName(), R.layout.dcw_spiderman_layout);
      // The holder is emptied before the badge layout is added, so repeated refreshes never stack
      // copies of it, and every update carries the badge for a host that inflates the views anew.
      remoteViews.removeAllViews(R.id.dcw_spiderman_layout_holder);
      remoteViews.addView(R.id.dcw_spiderman_layout_holder, badgeViews);

      applyVisibility(remoteViews);
      updateDigits(remoteViews, widgetId);
      bindClickActions(context, remoteViews, widgetId);
      return remoteViews;
   }

   protected String formatClock(Calendar calendar, Resources resources) {
      // Example in 24-hour mode: 12:05 AM has HOUR 0 and AM and shows 0, while 12:05 PM has HOUR 0
      // and PM and shows 12.
      int hour = calendar.get(Calendar.HOUR);
      if (this.use24Hour) {
         // HOUR runs 0 to 11, so 24-hour mode adds 12 when AM_PM is PM. For example 3 PM gives
         // HOUR 3, PM, and shows 15. In 12-hour mode HOUR 0 is shown as 12, for both midnight and
         // noon.
         if (calendar.get(Calendar.AM_PM) == Calendar.PM && (hour += 12) >= 24) {
            hour -= 12;
         }
      } else if (hour == 0) {
         hour = 12;
      }
      // The format resource receives the hour first and the minute second.
      return String.format(resources.getString(R.string.appwidget_clock_format), hour, calendar.get(Calendar.MINUTE));
   }

   public void resetChime() {
      // The same announcer reset and flag clear that setUseSound performs when sound is turned
      // off.
      this.chime.reset();
      this.chimed = false;
   }

   /**
    * Called from onUpdate with the service's time; classic widgets never chime here.
    */
   protected void maybeChime(long millis) {
      if (!TextUtils.equals(this.clockType, "classic")) {
         // announce the time once at the top of each hour
         if (!this.chimed && millis - this.lastChimeMillis > 60000L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // Example: an update at 10:00:20 chimes and stores its time, and an update at 10:00:50
            // is within 60 s, so it cannot chime again. If speakTime returns false nothing is
            // stored, so a later update in the same minute tries again.
            if (calendar.get(Calendar.MINUTE) == 0 && this.useSound && this.announceHour && this.chime.speakTime(calendar, this.use24Hour, true)) {
               this.lastChimeMillis = millis;
               this.chimed = true;
            }
         }
         // chimed stays true while the announcer is busy. Clearing it here as well as in
         // onAnnouncementFinished means a missed callback can't block chiming for good.
         if (this.chimed && !this.chime.isBusy()) {
            this.chimed = false;
         }
      }
   }

   public void loadFromIntent(Intent intent) {
      // A missing extra keeps the current value. Booleans default to the current getter, and
      // setClockType and setBadgeFrequency ignore null.
      this.setClockType(intent.getStringExtra("appwidgetclocktype"));
      this.setUse24Hour(intent.getBooleanExtra("appwidgetclock24hour", this.getUse24Hour()));
      this.setUseCelsius(intent.getBooleanExtra("appwidgetclockusecelsius", this.getUseCelsius()));
      this.setUseSound(intent.getBooleanExtra("appwidgetclockusesound", this.getUseSound()));
      this.setAnnounceHour(intent.getBooleanExtra("appwidgetclockannouncehour", this.getAnnounceHour()));
      this.setBadgeFrequency(intent.getStringExtra("appwidgetclockbadgeupdatefrequency"));
   }

   /**
    * The is-new flag is read first because it selects the defaults for the other keys.
    */
   public void loadPreferences(SharedPreferences sharedPreferences) {
      // Widget id 0 is AppWidgetManager's invalid id. Nothing is read, written or removed for it.
      if (this.appWidgetId != 0) {
         this.newWidget = sharedPreferences.getBoolean("pref_appwidget_clock_is_new_appwidget_" + this.appWidgetId, false);
         // A widget without the is-new flag defaults to "classic" and takes its badge frequency
         // from the app's default preferences. savePreferences always writes the flag as true, so
         // saved widgets default to "digital" and "0".
         this.setClockType(sharedPreferences.getString("pref_appwidget_clock_type_" + this.appWidgetId, this.newWidget ? "digital" : "classic"));
         this.setUse24Hour(sharedPreferences.getBoolean("pref_appwidget_clock_24hour_" + this.appWidgetId, false));
         this.setUseCelsius(sharedPreferences.getBoolean("pref_appwidget_clock_usecelsius_" + this.appWidgetId, false));
         this.setUseSound(sharedPreferences.getBoolean("pref_appwidget_clock_usesound_" + this.appWidgetId, false));
         this.setAnnounceHour(sharedPreferences.getBoolean("pref_appwidget_clock_announcehour_" + this.appWidgetId, false));
         String defaultFrequency;
         if (this.newWidget) {
            defaultFrequency = "0";
         } else {
            // Falls back to the app-wide badge frequency preference, and to "0" if that is missing
            // too.
            defaultFrequency = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString("dcw_badge_transition_frequency", "0");
         }
         this.setBadgeFrequency(sharedPreferences.getString("dcw_badge_transition_frequency_" + this.appWidgetId, defaultFrequency));
      }
   }

   /**
    * Fills the digital layout's weather icon and temperature from the weatherData and
    * weatherBitmap kept by onUpdate. Without data nothing is set.
    */
   protected void drawWeather(RemoteViews remoteViews, Typeface typeface) {
      if (this.weatherData != null) {
         Bitmap conditionBitmap = this.weatherBitmap;
         if (conditionBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.appwidget_clock_weather_condition, conditionBitmap);
            remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_weather_condition, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK"));
         }
         // The temperature is drawn only for a non-empty condition other than "none". The icon
         // above is drawn whenever a bitmap exists.
         if (!TextUtils.isEmpty(this.weatherData.condition) && !TextUtils.equals(this.weatherData.condition, "none")) {
            // A 158 by 52 bitmap. The temperature is centred at x 79, half its width, with the
            // baseline at y 49.4, near the bottom.
            TextBitmap temperatureText = new TextBitmap(this, 158, 52, false);
            String temperature = "";
            // The try covers only the formatting; any exception leaves the empty string, which is
            // still drawn and made clickable.
            try {
               int degrees;
               if (this.useCelsius) {
                  degrees = this.weatherData.temperatureCelsius;
               } else {
                  degrees = this.weatherData.temperatureFahrenheit;
               }
               // The shown value is clamped to the range -99 to 199, so it never needs more than
               // three characters plus the degree sign. Locale.ENGLISH keeps the digits ASCII
               // whatever the device locale is.
               if (degrees > 199) {
                  temperature = "199°";
               } else if (degrees < -99) {
                  temperature = "-99°";
               } else {
                  // Example: 72 gives "72°", 250 gives "199°" and -120 gives "-99°".
                  temperature = String.format(Locale.ENGLISH, "%d°", degrees);
               }
            } catch (Exception ex) {
               // the temperature stays empty
            }

            temperatureText.setColor(Color.WHITE);
            temperatureText.setTextAlign(Paint.Align.CENTER);
            temperatureText.setTextSize(62.4F);
            temperatureText.setTypeface(typeface);
            temperatureText.drawText(temperature, 79.0F, 49.399998F);
            temperatureText.applyTo(remoteViews, R.id.appwidget_clock_weather_temperature);
            remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_weather_temperature, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK"));
         }
      }
   }

   /**
    * Renders the time and date as text bitmaps for the digital layout, using the hour format from
    * formatClock and the date from formatDate.
    */
   protected void drawClock(RemoteViews remoteViews, Typeface typeface, Calendar calendar, Resources resources) {
      String clockFormat = this.formatClock(calendar, resources);

      // The time is centred at x 182.75, left of the middle of the 430 px bitmap at 215, and the
      // AM/PM text is drawn to its right further down.
      TextBitmap clockPaint = new TextBitmap(this, 430, 89, false);
      Rect bounds = new Rect();
      clockPaint.setColor(-14935727);
      clockPaint.setTextSize(106.8f);
      clockPaint.setTextAlign(Paint.Align.CENTER);
      clockPaint.setTypeface(typeface);
      // Bounds are measured on the time string alone, before any AM/PM text is added.
      clockPaint.getTextBounds(clockFormat, bounds);
      clockPaint.drawText(clockFormat, 182.75f, 84.549995f);
      if (!this.use24Hour) {
         String amPmText;
         if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            amPmText = resources.getString(R.string.appwidget_clock_pm);
         } else {
            amPmText = resources.getString(R.string.appwidget_clock_am);
         }
         // The AM/PM text starts 4 px to the right of the time's right edge: half the measured
         // width plus 186.75, where 182.75 is the time's centre. Example: a 200 px wide time puts
         // it at x = 286.75. The bounds must be measured before this line.
         clockPaint.drawStyledText(amPmText, (bounds.right - bounds.left) * 0.5f + 186.75f, 51.175f, -14935727, 22.25f, Paint.Align.LEFT, typeface);
      }

      clockPaint.applyTo(remoteViews, R.id.appwidget_clock_time);
      // A tap on the time sends the clock click action.
      remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_time, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK"));
      // The date is centred at x 177.5, half of the 355 px width.
      TextBitmap dateRenderer = new TextBitmap(this, 355, 45, false);
      String date = this.formatDate(calendar, resources);
      dateRenderer.drawStyledText(date, 177.5f, 33.75f, -14935727, 38.25f, Paint.Align.CENTER, typeface);
      dateRenderer.applyTo(remoteViews, R.id.appwidget_clock_date);
   }

   @Override
   protected void launchConfiguration(IntentExtrasWriter intentCreator) {
      Intent intent = new Intent(AppContext.getContext(), ClockAppWidgetConfigurationActivity.class);
      // NEW_TASK is required because the activity is started from the application context, not
      // from an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The widget id and the launched flag come before the current settings.
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
      intent.putExtra("appWidgetLaunched", true);
      // Current settings are written first, so the writer's extras are added after them and can
      // override them.
      this.writeTypeToIntent(intent);
      if (intentCreator != null) {
         intentCreator.writeExtras(intent);
      }
      AppContext.getContext().startActivity(intent);
   }

   /**
    * Runs on each service tick before updateWidget. The engine must be a ClockAppWidgetService, or
    * the cast throws.
    */
   @Override
   public void onUpdate(AppWidgetService engine, long millis) {
      WeatherData newData = ((ClockAppWidgetService) engine).getWeather();

      boolean changed = false;
      // Example: going from sunny by day to sunny at night, or from rain to snow, reloads the
      // icon; going from 20° to 21° with the same condition does not.
      if (this.weatherData == null && newData != null) {
         changed = true;
      }
      // The icon is reloaded only when data first arrives or when the condition or day/night flag
      // changes. A temperature-only change reuses the current bitmap.
      if (this.weatherData != null && newData != null && (!TextUtils.equals(this.weatherData.condition, newData.condition) || this.weatherData.isNight != newData.isNight)) {
         changed = true;
      }

      // A null update clears weatherData, which hides weather drawing even though the old bitmap
      // is kept.
      this.weatherData = newData;
      if (changed) {
         // loadWeatherBitmap reads this.weatherData, so the assignment above has to come first.
         this.loadWeatherBitmap();
      }
      // The chime check runs every tick, after the weather.
      this.maybeChime(millis);
   }

   public void setClockType(String clockType) {
      // Only "digital", "analog" and "classic" are accepted. Anything else, including null, leaves
      // the type unchanged.
      if (TextUtils.equals(clockType, "digital") || TextUtils.equals(clockType, "analog") || TextUtils.equals(clockType, "classic")) {
         this.clockType = clockType;
      }
   }

   public void setUse24Hour(boolean use24Hour) {
      this.use24Hour = use24Hour;
   }

   public String getClockType() {
      return this.clockType;
   }

   protected String formatDate(Calendar calendar, Resources resources) {
      // Month abbreviations are fixed English strings, not localized. An out-of-range month keeps
      // "Jan".
      String month = "Jan";
      switch (calendar.get(Calendar.MONTH)) {
         default: {
            break;
         }
         case 0: {
            month = "Jan";
            break;
         }
         case 1: {
            month = "Feb";
            break;
         }
         case 2: {
            month = "Mar";
            break;
         }
         case 3: {
            month = "Apr";
            break;
         }
         case 4: {
            month = "May";
            break;
         }
         case 5: {
            month = "Jun";
            break;
         }
         case 6: {
            month = "Jul";
            break;
         }
         case 7: {
            month = "Aug";
            break;
         }
         case 8: {
            month = "Sep";
            break;
         }
         case 9: {
            month = "Oct";
            break;
         }
         case 10: {
            month = "Nov";
            break;
         }
         case 11: {
            month = "Dec";
            break;
         }
      }
      // Example of the month switch above: MONTH 2 gives "Mar".
      int year = calendar.get(Calendar.YEAR);
      // The year is capped at 9999 so it never exceeds four digits.
      if (year > 9999) {
         year = 9999;
      }
      // The format resource receives the month abbreviation, the day of month and the year, in
      // that order.
      return String.format(resources.getString(R.string.appwidget_clock_date_format), month, calendar.get(Calendar.DATE), year);
   }

   /**
    * Writes the same extras that loadFromIntent reads, so a round trip through an intent keeps
    * every setting.
    */
   @Override
   protected void writeTypeToIntent(Intent intent) {
      intent.putExtra("appwidgetclocktype", this.getClockType());
      intent.putExtra("appwidgetclock24hour", this.getUse24Hour());
      intent.putExtra("appwidgetclockusecelsius", this.getUseCelsius());
      intent.putExtra("appwidgetclockusesound", this.getUseSound());
      intent.putExtra("appwidgetclockannouncehour", this.getAnnounceHour());
      intent.putExtra("appwidgetclockbadgeupdatefrequency", this.getBadgeFrequency());
   }

   /**
    * Writes every setting under keys suffixed with the widget id; widget id 0 writes nothing.
    */
   public void savePreferences(SharedPreferences sharedPreferences) {
      if (this.appWidgetId != 0) {
         SharedPreferences.Editor edit = sharedPreferences.edit();
         // Every save marks the widget as new, so the next load uses the "digital" and "0"
         // defaults for missing keys.
         newWidget = true;
         edit.putBoolean("pref_appwidget_clock_is_new_appwidget_" + this.appWidgetId, true);
         edit.putString("pref_appwidget_clock_type_" + this.appWidgetId, this.getClockType());
         edit.putBoolean("pref_appwidget_clock_24hour_" + this.appWidgetId, this.getUse24Hour());
         edit.putBoolean("pref_appwidget_clock_usecelsius_" + this.appWidgetId, this.getUseCelsius());
         edit.putBoolean("pref_appwidget_clock_usesound_" + this.appWidgetId, this.getUseSound());
         edit.putBoolean("pref_appwidget_clock_announcehour_" + this.appWidgetId, this.getAnnounceHour());
         edit.putString("dcw_badge_transition_frequency_" + this.appWidgetId, this.getBadgeFrequency());
         // commit writes to storage before returning, so a load right after sees these values.
         edit.commit();
      }

   }

   /**
    * Draws two promo lines, centred at x 210 of a 420 by 103 bitmap with baselines at y 46.35 and
    * 97.85. A tap on the background sends the widget click action.
    */
   protected void drawPromo(RemoteViews remoteViews, Typeface typeface) {
      TextBitmap promoText = new TextBitmap(this, 420, 103, false);
      promoText.setColor(-14935727);
      promoText.setTextSize(61.800003F);
      promoText.setTextAlign(Paint.Align.CENTER);
      promoText.setTypeface(typeface);
      promoText.drawText(AppContext.getString(R.string.appwidget_clock_promo_1), 210.0F, 46.35F);
      promoText.drawText(AppContext.getString(R.string.appwidget_clock_promo_2), 210.0F, 97.85F);
      promoText.applyTo(remoteViews, R.id.appwidget_clock_promo);
      remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_promo_background, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK"));
   }

   /**
    * Analog needs the clock purchase and classic needs the classic pack. Everything else,
    * including classic without the pack, takes the digital path when the clock is purchased and
    * the promo otherwise.
    */
   @Override
   public void updateWidget(AppWidgetService widgetEngine, long millis) {
      if (this.appWidgetId != 0) {
         ClockAppWidgetService clockAppWidgetService = (ClockAppWidgetService) widgetEngine;
         RemoteViews remoteViews;
         if (TextUtils.equals(this.clockType, "analog")) {
            if (PurchaseManager.isAppWidgetClockPurchased()) {
               remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_clock_analog_layout);
               remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_analog_clock, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK"));
            } else {
               remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_clock_promo_layout);
               this.drawPromo(remoteViews, clockAppWidgetService.getClockFont());
            }
         } else if (TextUtils.equals(this.clockType, "classic") && PurchaseManager.isClassicPackUnlocked()) {
            // advance to the next badge image once the chosen interval has passed
            boolean refresh = false;
            // The badge advances only once millis passes the last frame time plus the interval,
            // and it wraps over the three frames. Example: with a 30 s interval and a last frame
            // at 0, millis = 30001 moves to the next frame. Because lastFrameMillis starts at 0,
            // the first update always advances.
            if (millis > this.lastFrameMillis + this.refreshIntervalMillis) {
               ++this.frameIndex;
               this.frameIndex %= frameImages.length;
               this.lastFrameMillis = millis;
               refresh = true;
            }
            remoteViews = this.buildViews(AppContext.getContext(), this.appWidgetId, refresh);
         } else if (PurchaseManager.isAppWidgetClockPurchased()) {
            // Only the digital path sets this.calendar from millis; formatClock and formatDate
            // read the time from it.
            this.calendar.setTimeInMillis(millis);
            remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_clock_digital_layout);
            this.drawClock(remoteViews, clockAppWidgetService.getClockFont(), this.calendar, AppContext.getResources());
            this.drawWeather(remoteViews, clockAppWidgetService.getClockFont());
            remoteViews.setOnClickPendingIntent(R.id.appwidget_clock_logo, this.createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK"));
         } else {
            remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_clock_promo_layout);
            this.drawPromo(remoteViews, clockAppWidgetService.getClockFont());
         }
         // Every path ends here, so each tick replaces the widget's views in full.
         widgetEngine.updateAppWidget(this.appWidgetId, remoteViews);
      }
   }

   public void setBadgeFrequency(String badgeFrequency) {
      String oldFrequency = this.badgeFrequency;
      // A null or empty argument keeps the current frequency, so a missing intent extra does not
      // reset it.
      if (!TextUtils.isEmpty(badgeFrequency)) {
         this.badgeFrequency = badgeFrequency;
      }
      // The interval is recomputed only when the stored value changes. Unknown codes fall back to
      // "0" at 15 seconds. "1" is 30 s, "2" is 1 min, "3" is 15 min, "4" is 30 min and "5" is 1 h.
      // For example "9" becomes "0", and setting "0" again changes nothing.
      if (!TextUtils.equals(oldFrequency, this.badgeFrequency)) {
         if (TextUtils.equals(this.badgeFrequency, "1")) {
            this.refreshIntervalMillis = 30000L;
         }
         else if (TextUtils.equals(this.badgeFrequency, "2")) {
            this.refreshIntervalMillis = 60000L;
         }
         else if (TextUtils.equals(this.badgeFrequency, "3")) {
            this.refreshIntervalMillis = 900000L;
         }
         else if (TextUtils.equals(this.badgeFrequency, "4")) {
            this.refreshIntervalMillis = 1800000L;
         }
         else if (TextUtils.equals(this.badgeFrequency, "5")) {
            this.refreshIntervalMillis = 3600000L;
         }
         else {
            this.refreshIntervalMillis = 15000L;
            this.badgeFrequency = "0";
         }
      }
   }

   public void setUseCelsius(boolean useCelsius) {
      this.useCelsius = useCelsius;
   }

   public void clearPreferences(SharedPreferences sharedPreferences) {
      if (this.appWidgetId != 0) {
         // These are the same per-widget keys savePreferences writes.
         SharedPreferences.Editor edit = sharedPreferences.edit();
         edit.remove("pref_appwidget_clock_is_new_appwidget_" + this.appWidgetId);
         edit.remove("pref_appwidget_clock_type_" + this.appWidgetId);
         edit.remove("pref_appwidget_clock_24hour_" + this.appWidgetId);
         edit.remove("pref_appwidget_clock_usecelsius_" + this.appWidgetId);
         edit.remove("pref_appwidget_clock_usesound_" + this.appWidgetId);
         edit.remove("pref_appwidget_clock_announcehour_" + this.appWidgetId);
         edit.remove("dcw_badge_transition_frequency_" + this.appWidgetId);
         edit.commit();
      }

   }

   /**
    * Acts only for non-classic widgets. A clock click opens the clock app if an intent is
    * returned, and a widget click opens configuration with an unlock writer.
    */
   @Override
   protected void onTypeSelected(String action) {
      if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK")) {
         // Classic widgets ignore both actions here because handleAction covers them.
         if (!TextUtils.equals(this.clockType, "classic")) {
            Intent launchIntent = IntentUtils.getClockIntent(AppContext.getContext());
            if (launchIntent != null) {
               // NEW_TASK is needed because the start goes through the application context.
               launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               AppContext.getContext().startActivity(launchIntent);
            }
         }
      }
      else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK") && !TextUtils.equals(this.clockType, "classic")) {
         this.launchConfiguration(new UnlockExtraIntentWriter(this));
      }
   }

   public void setUseSound(boolean useSound) {
      this.useSound = useSound;
      // Turning sound off resets the announcer and clears chimed, so a later re-enable is not
      // blocked by an old announcement.
      if (!this.useSound) {
         this.chime.reset();
         this.chimed = false;
      }
   }

   public boolean getUse24Hour() {
      return this.use24Hour;
   }

   /**
    * Taps on a non-classic digital widget open configuration. Other non-classic taps speak the
    * time or weather only while sound is on and no announcement is running.
    */
   @Override
   protected void handleAction(String action) {
      // For classic, a clock tap opens the clock app only once the pack is unlocked and otherwise
      // leads to unlocking. A widget tap always shows the upsell.
      if (TextUtils.equals(this.clockType, "classic")) {
         if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_SINGLE_CLICK")) {
            if (PurchaseManager.isClassicPackUnlocked()) {
               Intent appIntent = IntentUtils.getClockIntent(AppContext.getContext());
               if (appIntent != null) {
                  appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  AppContext.getContext().startActivity(appIntent);
               }
            } else {
               this.launchConfiguration(new ClassicUnlockIntentWriter(this));
            }
         } else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_SINGLE_CLICK")) {
            this.launchConfiguration(new ClassicUpsellIntentWriter(this));
         }
      }
      else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_SINGLE_CLICK")) {
         // A digital widget tap opens configuration. The other types speak the time instead.
         if (TextUtils.equals(this.clockType, "digital")) {
            // Digital widget taps open configuration even when sound is on.
            this.launchConfiguration(new UnlockRequestIntentWriter(this));
         }
         else if (this.useSound && !this.chimed) {
            // Taps come outside the update tick, so the shared calendar is set to now. chimed
            // takes speakTime's result, so a refused request leaves it false.
            this.calendar.setTimeInMillis(System.currentTimeMillis());
            this.chimed = this.chime.speakTime(this.calendar, this.use24Hour, true);
         }
      }
      else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_SINGLE_CLICK")) {
         // A tap on the time speaks it for digital and analog widgets alike.
         if (this.useSound && !this.chimed) {
            this.calendar.setTimeInMillis(System.currentTimeMillis());
            this.chimed = this.chime.speakTime(this.calendar, this.use24Hour, true);
         }
      }
      else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK") && this.useSound && !this.chimed) {
         // weatherData is passed as it is, including null when the last update had none.
         this.calendar.setTimeInMillis(System.currentTimeMillis());
         this.chimed = this.chime.speakWeather(this.weatherData, this.calendar, this.useCelsius);
      }
   }

   public void setAnnounceHour(boolean announceHour) {
      this.announceHour = announceHour;
   }

   public boolean getUseCelsius() {
      return this.useCelsius;
   }

   public boolean getUseSound() {
      return this.useSound;
   }

   public boolean getAnnounceHour() {
      return this.announceHour;
   }

   public String getBadgeFrequency() {
      return this.badgeFrequency;
   }

   /**
    * Called by the announcer this controller registered with; it lets taps and the hourly chime
    * speak again.
    */
   @Override
   public void onAnnouncementFinished() {
      this.chimed = false;
   }

   @Override
   protected Class<? extends AppWidgetService> getServiceClass() {
      return ClockAppWidgetService.class;
   }

   /**
    * No configuration class is given to the base class; launchConfiguration starts
    * ClockAppWidgetConfigurationActivity directly.
    */
   @Override
   protected Class<? extends BaseAppWidgetConfigurationActivity> getConfigurationClass() {
      return null;
   }

   protected void loadWeatherBitmap() {
      // The previous bitmap is recycled before it is replaced. If decoding throws, weatherBitmap
      // stays null.
      if (this.weatherBitmap != null) {
         this.weatherBitmap.recycle();
      }
      this.weatherBitmap = null;
      if (this.weatherData != null) {
         boolean decoded = false;
         Bitmap bitmap = null;
         // The resource comes from weatherIconFor, so an unknown or null condition decodes the
         // "none" icon.
         InputStream weatherInputStream = AppContext.openRawResource(this.weatherIconFor(this.weatherData.condition, this.weatherData.isNight));
         try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            bitmap = BitmapFactory.decodeStream(weatherInputStream, null, options);
            decoded = true;
         }
         catch (Exception ex) {
            // without a decoded icon no weather bitmap is made
         }
         finally {
            try {
               weatherInputStream.close();
            }
            catch (Exception ex) {
               EngineLog.error(" - ERROR: failed at BitmapFactory.decodeStream!");
            }
         }
         if (decoded) {
            // tint the icon white into a fixed-size bitmap
            Paint weatherPaint = new Paint();
            // The icon is drawn unscaled at the origin, so pixels beyond 128x128 are cropped.
            // SRC_ATOP with opaque white paints white over the icon's opaque pixels and keeps
            // its alpha.
            this.weatherBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            Canvas weatherCanvas = new Canvas(this.weatherBitmap);
            weatherPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            weatherCanvas.drawBitmap(bitmap, 0.0f, 0.0f, weatherPaint);
            // The decoded source is recycled once it has been drawn, leaving only the 128 by 128
            // tinted copy.
            bitmap.recycle();
         }
      }
   }
}

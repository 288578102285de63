/*
 * Runs whole widget flows on the HomeScreen helper: adding clock, search bar and sticker widgets
 * and driving their services through onStartCommand and onUnlockStateChanged. It also opens
 * configuration activities, clicks widget views and checks the drawables, preferences, activities,
 * alarms and sounds that result. Ownership comes from TestHost.own and is reset around each test.
 * WeatherManager holds its weather statically, so tests that set weather put it back to null at
 * the end.
 */
package syvavo.spidermanlwp.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.syvavo.widget.spiderman.DigitalClockAppWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.TestHost;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private HomeScreen home;

    @Before
    public void setUp() {
        TestHost.own();
        TestHost.media();
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        TestHost.own();
    }

    private ImageView image(int id, int viewId) {
        return (ImageView) home.view(id, viewId);
    }

    @Test
    public void theClockShowsItsPromoWhileLockedAndTheDigitalTimeOnceOwned() {
        // A new clock widget with nothing owned shows the promo, and the bitmap's width tells the
        // promo image apart.
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        BitmapDrawable promo = (BitmapDrawable) image(id, R.id.appwidget_clock_promo).getDrawable();
        assertEquals(420, promo.getBitmap().getWidth());

        TestHost.own("spiderman2014_widget_clock");
        // The test calls onUnlockStateChanged itself after changing ownership. runServices then
        // hands the resulting start to the service, which redraws the time and date images.
        home.service(ClockAppWidgetService.class).onUnlockStateChanged();
        home.runServices();
        assertEquals(430, ((BitmapDrawable) image(id, R.id.appwidget_clock_time).getDrawable()).getBitmap().getWidth());
        assertEquals(355, ((BitmapDrawable) image(id, R.id.appwidget_clock_date).getDrawable()).getBitmap().getWidth());
    }

    /**
     * Uses the same action and widget id extra the system puts in a configuration intent.
     */
    private static android.content.Intent configure(int id) {
        return new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    private <A extends syvavo.spidermanlwp.fragment.BasePagerActivity> A open(Class<A> type, android.content.Intent intent) {
        // setup() takes the activity through create, start and resume. Idling afterwards runs any
        // work it posted.
        A activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        TestHost.idle();
        return activity;
    }

    private static android.view.View ok(android.app.Activity activity) {
        // The OK button is looked up by resource name at runtime instead of through R.
        return activity.findViewById(activity.getResources().getIdentifier("baseappwidget_configurationactivity_ok_button", "id", activity.getPackageName()));
    }

    private static int resource(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theClockConfigurationStoresTheSettingsOfItsWidgetAndRedrawsIt() {
        TestHost.own("spiderman2014_widget_clock");
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        ClockAppWidgetConfigurationActivity activity = open(ClockAppWidgetConfigurationActivity.class, configure(id));
        assertTrue(activity.getFragment(0) instanceof DigitalClockSettingsFragment);
        assertTrue(activity.isCurrent(activity.getFragment(0)));

        ((DigitalClockSettingsFragment) activity.getFragment(0)).getPreferenceScreen().findPreference("pref_appwidget_clock_24hour")
                .performClick(((DigitalClockSettingsFragment) activity.getFragment(0)).getPreferenceScreen());
        // With the clock pack owned, the click flips the 24-hour box. OK then saves and finishes
        // with RESULT_OK.
        ok(activity).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Delivers any service start the OK click queued, so the widget is redrawn before the
        // image is read.
        home.runServices();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("WallpaperPrefs", syvavo.spidermanlwp.AnalyticsHelper.MODE_FLAGS);
        assertTrue(prefs.getBoolean("pref_appwidget_clock_24hour_" + id, false));
        // The type was never touched, yet "digital" is stored under this widget's id.
        assertEquals("digital", prefs.getString("pref_appwidget_clock_type_" + id, null));
        assertNotNull(image(id, R.id.appwidget_clock_time).getDrawable());
    }

    @Test
    public void aLockedClockChoiceOpensTheStoreOnTheClockPageEachTime() {
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        ClockAppWidgetConfigurationActivity activity = open(ClockAppWidgetConfigurationActivity.class, configure(id));
        DigitalClockSettingsFragment page = (DigitalClockSettingsFragment) activity.getFragment(0);
        android.preference.CheckBoxPreference hours = (android.preference.CheckBoxPreference) page.getPreferenceScreen().findPreference("pref_appwidget_clock_24hour");
        // Without the clock pack, the click must leave the box as it was and bring the store,
        // fragment 3, forward on its clock item, index 2.
        boolean before = hours.isChecked();
        hours.performClick(page.getPreferenceScreen());
        TestHost.idle();
        assertEquals(before, hours.isChecked());
        assertTrue(activity.isCurrent(activity.getFragment(3)));
        android.support.v4.view.ViewPager store = activity.getFragment(3).getView().findViewById(R.id.storefront_pager);
        assertEquals("the clock page", 2, store.getCurrentItem());

        activity.onBackPressed();
        TestHost.idle();
        hours.performClick(page.getPreferenceScreen());
        TestHost.idle();
        assertTrue("again, with the classic page attached anew", activity.isCurrent(activity.getFragment(3)));
    }

    @Test
    public void analogAndClassicClocksDrawTheirFacesOnceOwned() {
        // Both clock packs are owned. The service is then driven with intents that carry the
        // widget id and, where needed, the clock type extra.
        TestHost.own("spiderman2014_widget_clock", "spiderman_clock");
        int analog = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, analog).putExtra("appwidgetclocktype", "analog"), 0, 0);
        assertTrue(home.view(analog, R.id.appwidget_clock_analog_clock) instanceof android.widget.AnalogClock);

        int classic = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, classic).putExtra("appwidgetclocktype", "classic"), 0, 0);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // HOUR runs from 0 to 11, and hourOnes maps it as the digit test showed; for example, 0
        // gives digit 2.
        assertEquals(com.syvavo.widget.clock.DigitDrawables.hourOnes(now.get(java.util.Calendar.HOUR)),
                resource(image(classic, R.id.dcw_hour_1).getDrawable()));
        assertEquals(com.syvavo.widget.clock.DigitDrawables.dayName(now.get(java.util.Calendar.DAY_OF_WEEK)),
                resource(image(classic, R.id.dcw_day_name).getDrawable()));
        assertEquals(android.view.View.INVISIBLE, home.view(classic, R.id.dcw_upsell).getVisibility());
        // From here the host inflates fresh views on each update, so nothing drawn by an earlier
        // update survives into the check below.
        home.widgets.setAlwaysRecreateViewsDuringUpdate(true);
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, classic), 0, 0);
        assertNotNull("a host inflating anew still gets the badge", home.view(classic, R.id.dcw_spiderman));

        // With the classic clock present, the next scheduled alarm must repeat every 60000 ms.
        home.service(ClockAppWidgetService.class).onUnlockStateChanged();
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((android.app.AlarmManager)
                home.app.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("the classic clock's update alarm", 60000L, alarm.interval);
    }

    @Test
    public void clockTapsSpeakTheTimeOpenTheClockAppAndSpeakTheWeather() {
        TestHost.own("spiderman2014_widget_clock");
        // Registers a clock app for ACTION_SHOW_ALARMS, so a double tap has an activity to resolve
        // to.
        android.content.Intent alarms = new android.content.Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
        android.content.pm.ResolveInfo clockApp = new android.content.pm.ResolveInfo();
        clockApp.activityInfo = new android.content.pm.ActivityInfo();
        clockApp.activityInfo.packageName = "com.example.clock";
        clockApp.activityInfo.name = "Alarms";
        shadowOf(home.app.getPackageManager()).addResolveInfoForIntent(alarms, clockApp);
        fishnoodle._syvavo.weather.WeatherData weather = new fishnoodle._syvavo.weather.WeatherData();
        weather.condition = "rain";
        weather.temperatureFahrenheit = 60;
        // The weather is in place before the widget is added, so every update sees it.
        fishnoodle._syvavo.weather.WeatherManager.setWeather(weather);

        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("appwidgetclocktype", "digital")
                .putExtra("appwidgetclockusesound", true), 0, 0);

        // After one tap, 500 ms of looper time pass with no second tap, so it counts as a single
        // tap. The time is spoken and no activity starts.
        home.click(id, R.id.appwidget_clock_time);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("a single tap speaks the time", 1, TestHost.played(R.raw.spiderman_time_now));
        assertNull(shadowOf(home.app).getNextStartedActivity());

        // Five seconds pass so the next taps don't pair with the first one. Back to back, the two
        // taps count as a double tap and open the alarms screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        home.click(id, R.id.appwidget_clock_time);
        home.click(id, R.id.appwidget_clock_time);
        assertEquals(android.provider.AlarmClock.ACTION_SHOW_ALARMS, shadowOf(home.app).getNextStartedActivity().getAction());

        home.click(id, R.id.appwidget_clock_weather_condition);
        // Either the condition clip or the temperature clip counts.
        assertTrue("the weather the manager gave is spoken", TestHost.played(R.raw.spiderman_weather_rain)
                + TestHost.played(R.raw.spiderman_weather_temperature_is) > 0);
        // Cleared because WeatherManager's state outlives the test.
        fishnoodle._syvavo.weather.WeatherManager.setWeather(null);
    }

    /**
     * Sets only the condition and restarts the service for this widget with no other extras. It
     * then returns the weather bitmap that was drawn.
     */
    private android.graphics.Bitmap weatherIcon(int id, String condition) {
        fishnoodle._syvavo.weather.WeatherData weather = new fishnoodle._syvavo.weather.WeatherData();
        weather.condition = condition;
        fishnoodle._syvavo.weather.WeatherManager.setWeather(weather);
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id), 0, 0);
        return ((BitmapDrawable) image(id, R.id.appwidget_clock_weather_condition).getDrawable()).getBitmap();
    }

    @Test
    public void eachWeatherConditionShowsItsOwnIcon() {
        TestHost.own("spiderman2014_widget_clock");
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        android.graphics.Bitmap rain = weatherIcon(id, "rain").extractAlpha();
        // Comparing alpha masks makes the check rest on each icon's shape, not its colour.
        assertFalse("the white tint keeps only the shape", rain.sameAs(weatherIcon(id, "snow").extractAlpha()));
        fishnoodle._syvavo.weather.WeatherManager.setWeather(null);
    }

    @Test
    public void theSearchBarShowsItsPromoWhileLockedAndSearchesOnceUnlocked() {
        int id = home.add(SearchBarAppWidgetProvider.class, R.layout.appwidget_searchbar_promo_layout);
        // While locked, the search bar shows its promo, known by its 372-pixel width. Tapping the
        // background opens its configuration with the unlock request set.
        assertEquals(372, ((BitmapDrawable) image(id, R.id.appwidget_searchbar_promo_text).getDrawable()).getBitmap().getWidth());
        home.click(id, R.id.appwidget_searchbar_promo_background);
        android.content.Intent configuration = shadowOf(home.app).getNextStartedActivity();
        assertEquals(SearchBarAppWidgetConfigurationActivity.class.getName(), configuration.getComponent().getClassName());
        assertTrue(configuration.getBooleanExtra("appwidgetsearchbarrequestunlock", false));

        TestHost.own("spiderman2014_utilities");
        // Once the utilities pack is owned, the redraw uses the type1 background, and the search
        // button sends ACTION_ASSIST.
        home.service(SearchBarAppWidgetService.class).onUnlockStateChanged();
        home.runServices();
        assertEquals(R.drawable.appwidget_searchbar_type1_background, resource(image(id, R.id.appwidget_searchbar_background).getDrawable()));
        home.click(id, R.id.appwidget_searchbar_search);
        assertEquals(android.content.Intent.ACTION_ASSIST, shadowOf(home.app).getNextStartedActivity().getAction());
    }

    @Test
    public void stickersShowTheChosenTypeAndExclusiveOnesOnlyWithTheirUnlock() {
        int id = home.add(StickerAppWidgetProvider.class, R.layout.appwidget_sticker_promo_layout);
        assertEquals(510, ((BitmapDrawable) image(id, R.id.appwidget_sticker_promo).getDrawable()).getBitmap().getWidth());

        TestHost.own("spiderman2014_widget_sticker");
        StickerAppWidgetConfigurationActivity activity = open(StickerAppWidgetConfigurationActivity.class, configure(id));
        StickerSettingsActivity page = (StickerSettingsActivity) activity.getFragment(0);
        ((android.preference.ListPreference) page.getPreferenceScreen().findPreference("pref_appwidget_sticker_type")).setValue("type16");
        // type16 is chosen while only the sticker pack is owned, and after OK the widget draws
        // type01 instead.
        ok(activity).performClick();
        home.runServices();
        assertEquals("exclusive types need their unlock", R.drawable.appwidget_sticker_type01, resource(image(id, R.id.appwidget_sticker_background).getDrawable()));

        TestHost.own("spiderman2014_unlock_all");
        // With unlock-all, the same saved choice is drawn as type16, so the choice was kept
        // through the fallback.
        home.service(StickerAppWidgetService.class).onUnlockStateChanged();
        home.runServices();
        assertEquals(R.drawable.appwidget_sticker_type16, resource(image(id, R.id.appwidget_sticker_background).getDrawable()));
    }

    @Test
    public void removingAWidgetClearsItsSettings() {
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        // Setting the type through the service also saves it under the widget's id, which the next
        // assertion reads.
        home.service(ClockAppWidgetService.class).onStartCommand(new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("appwidgetclocktype", "analog"), 0, 0);
        android.content.SharedPreferences prefs = home.app.getSharedPreferences("WallpaperPrefs", syvavo.spidermanlwp.AnalyticsHelper.MODE_FLAGS);
        assertEquals("analog", prefs.getString("pref_appwidget_clock_type_" + id, null));
        // remove() runs the provider's onDeleted, which must delete every key for this id,
        // including the is-new flag.
        home.remove(id);
        assertTrue(!prefs.contains("pref_appwidget_clock_type_" + id));
        assertTrue(!prefs.contains("pref_appwidget_clock_is_new_appwidget_" + id));
    }

    @Test
    public void aLockedSearchBarChoiceOpensTheStoreOnTheUtilitiesPage() {
        int id = home.add(SearchBarAppWidgetProvider.class, R.layout.appwidget_searchbar_promo_layout);
        SearchBarAppWidgetConfigurationActivity activity = open(SearchBarAppWidgetConfigurationActivity.class, configure(id));
        assertTrue(activity.isCurrent(activity.getFragment(0)));
        SearchBarSettingsActivity page = (SearchBarSettingsActivity) activity.getFragment(0);
        // Without the utilities pack, choosing a search bar type opens the store, fragment 1, on
        // its item 5.
        page.getPreferenceScreen().findPreference("pref_appwidget_searchbar_type").performClick(page.getPreferenceScreen());
        TestHost.idle();
        assertTrue(activity.isCurrent(activity.getFragment(1)));
        android.support.v4.view.ViewPager store = activity.getFragment(1).getView().findViewById(R.id.storefront_pager);
        assertEquals("the utilities page", 5, store.getCurrentItem());
    }
}

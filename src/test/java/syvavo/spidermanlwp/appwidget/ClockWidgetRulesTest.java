/*
 * Checks ClockAppWidgetController's rules outside the full update cycle: per-widget settings under
 * keys ending in the widget id, the hourly announcement, badge timing, and which face each
 * purchase allows, plus the DigitDrawables lookups. setUp builds a HomeScreen, points the engine's
 * AppContext at its application and opens the "WallpaperPrefs" file the controller loads from and
 * saves to. TestHost.played counts how often a raw resource played.
 */
package syvavo.spidermanlwp.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.syvavo.widget.clock.DigitDrawables;
import com.syvavo.widget.spiderman.DigitalClockAppWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.TestHost;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetRulesTest {

    private HomeScreen home;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // own() with no products runs here and in tearDown, so each test starts from the same
        // ownership before granting what it needs.
        TestHost.own();
        TestHost.media();
        home = new HomeScreen();
        fishnoodle._engine30.AppContext.setContext(home.app);
        prefs = home.app.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
    }

    @After
    public void tearDown() {
        TestHost.own();
    }

    @Test
    public void settingsAreKeptPerWidgetAndOldWidgetsDefaultToTheClassicClock() {
        // Only the default preferences hold a badge frequency here, and widget 7 has no keys of
        // its own. Loading must then give the classic face and take "3" from the defaults.
        PreferenceManager.getDefaultSharedPreferences(home.app).edit().putString("dcw_badge_transition_frequency", "3").commit();
        ClockAppWidgetController legacy = new ClockAppWidgetController(7);
        legacy.loadPreferences(prefs);
        assertEquals("classic", legacy.getClockType());
        assertEquals("3", legacy.getBadgeFrequency());

        legacy.setClockType("analog");
        legacy.setUse24Hour(true);
        legacy.savePreferences(prefs);
        // Widget 8 reads the same file after widget 7 saved, and it still gets the classic
        // default, so a save touches only its own id.
        ClockAppWidgetController other = new ClockAppWidgetController(8);
        other.loadPreferences(prefs);
        assertEquals("classic", other.getClockType());
        ClockAppWidgetController reloaded = new ClockAppWidgetController(7);
        reloaded.loadPreferences(prefs);
        assertEquals("analog", reloaded.getClockType());
        assertTrue(reloaded.getUse24Hour());

        // Only the type key is removed, so the other keys widget 7 saved remain. The default then
        // becomes digital instead of classic, which means it depends on whether the widget has
        // saved settings.
        prefs.edit().remove("pref_appwidget_clock_type_7").commit();
        reloaded.loadPreferences(prefs);
        assertEquals("a saved widget defaults to digital", "digital", reloaded.getClockType());
    }

    /**
     * Builds a time at the given hour and minute with seconds at zero, so maybeChime can be fed
     * exact minute boundaries.
     */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.MARCH, 3, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void theHourIsAnnouncedOnceAtMinuteZeroWhenSoundAndTheAnnouncementAreOn() {
        ClockAppWidgetController clock = new ClockAppWidgetController(3);
        clock.setUseSound(true);
        clock.setAnnounceHour(true);
        clock.maybeChime(at(14, 1));
        assertEquals(0, TestHost.played(R.raw.spiderman_time_now));
        clock.maybeChime(at(14, 0));
        assertEquals(1, TestHost.played(R.raw.spiderman_time_now));
        // The rest of the announcement is posted to the main looper, and one second of looper time
        // lets it play. 14:00 is read as 2 in 12-hour form, and no minute clip follows on the
        // hour.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("12-hour time on the hour", 1, TestHost.played(R.raw.spiderman_time_hour_2));
        assertEquals(0, TestHost.played(R.raw.spiderman_time_min_1));
        clock.maybeChime(at(14, 0) + 30000);
        assertEquals("not again within the minute", 1, TestHost.played(R.raw.spiderman_time_now));

        clock.setAnnounceHour(false);
        clock.maybeChime(at(15, 0));
        assertEquals(1, TestHost.played(R.raw.spiderman_time_now));
        clock.setClockType("classic");
        clock.setAnnounceHour(true);
        clock.maybeChime(at(16, 0));
        assertEquals("the classic clock never chimes", 1, TestHost.played(R.raw.spiderman_time_now));
    }

    /**
     * Returns the resource id the badge image was created from, read through its Robolectric
     * shadow.
     */
    private int badge(int id) {
        return shadowOf(((ImageView) home.view(id, R.id.dcw_spiderman)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theClassicBadgeChangesAfterItsChosenInterval() {
        TestHost.own("spiderman_clock");
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        ClockAppWidgetService service = home.service(ClockAppWidgetService.class);
        ClockAppWidgetController clock = new ClockAppWidgetController(id);
        clock.setClockType("classic");
        clock.setBadgeFrequency("1");

        // Times are in milliseconds. 1029000 is 29 s after the first update and keeps badge 02,
        // while 1031000 is 31 s after it and moves to 03, so code "1" switches between 29 and 31
        // s.
        clock.updateWidget(service, 1000000L);
        assertEquals(R.drawable.dcw_spiderman_02, badge(id));
        clock.updateWidget(service, 1029000L);
        assertEquals(R.drawable.dcw_spiderman_02, badge(id));
        clock.updateWidget(service, 1031000L);
        assertEquals(R.drawable.dcw_spiderman_03, badge(id));

        // 1047000 is 16 s after the last change, past the 15 s fallback, so the badge moves on
        // from 03 to 01.
        clock.setBadgeFrequency("9");
        assertEquals("unknown codes fall back to 15 s", "0", clock.getBadgeFrequency());
        clock.updateWidget(service, 1047000L);
        assertEquals(R.drawable.dcw_spiderman_01, badge(id));
    }

    @Test
    public void purchasesChooseBetweenTheClassicDigitalAndPromoFaces() {
        int id = home.add(DigitalClockAppWidgetProvider.class, R.layout.digital_clock_initial_layout);
        ClockAppWidgetService service = home.service(ClockAppWidgetService.class);
        ClockAppWidgetController clock = new ClockAppWidgetController(id);
        clock.setClockType("classic");

        clock.updateWidget(service, System.currentTimeMillis());
        assertTrue(home.view(id, R.id.appwidget_clock_promo) != null);
        // Each own(...) call changes what is owned, and the face follows: first the widget pack
        // alone, then unlock-all, then the classic pack.
        TestHost.own("spiderman2014_widget_clock");
        clock.updateWidget(service, System.currentTimeMillis());
        assertTrue("classic without its pack shows the digital face", home.view(id, R.id.appwidget_clock_time) != null);
        TestHost.own("spiderman2014_unlock_all");
        clock.setClockType("analog");
        clock.updateWidget(service, System.currentTimeMillis());
        assertTrue(home.view(id, R.id.appwidget_clock_analog_clock) != null);
        clock.setClockType("classic");
        clock.updateWidget(service, System.currentTimeMillis());
        assertTrue("unlock-all leaves out the classic pack", home.view(id, R.id.appwidget_clock_time) != null);
        TestHost.own("spiderman_clock");
        clock.updateWidget(service, System.currentTimeMillis());
        assertTrue(home.view(id, R.id.dcw_hour_1) != null);
        // With the classic pack owned, the upsell view is still in the layout but not shown.
        assertFalse(home.view(id, R.id.dcw_upsell).isShown());
    }

    @Test
    public void digitDrawablesMapEachCalendarField() {
        assertEquals(R.drawable.dcw_day_sun, DigitDrawables.dayName(Calendar.SUNDAY));
        assertEquals(R.drawable.dcw_day_sat, DigitDrawables.dayName(Calendar.SATURDAY));
        assertEquals(R.drawable.dcw_month_jan, DigitDrawables.monthName(Calendar.JANUARY));
        assertEquals(R.drawable.dcw_month_dec, DigitDrawables.monthName(Calendar.DECEMBER));
        // Zero means no drawable, so a day or hour below ten has no tens digit. Minutes keep a
        // leading dcw_digit_0, and hour 0 splits into tens 1 and ones 2.
        assertEquals(0, DigitDrawables.dayTens(9));
        assertEquals(R.drawable.dcw_digit_3, DigitDrawables.dayTens(31));
        assertEquals(R.drawable.dcw_digit_1, DigitDrawables.dayOnes(31));
        assertEquals("hour 0 reads 12", R.drawable.dcw_digit_1, DigitDrawables.hourTens(0));
        assertEquals(R.drawable.dcw_digit_2, DigitDrawables.hourOnes(0));
        assertEquals(0, DigitDrawables.hourTens(7));
        assertEquals(R.drawable.dcw_digit_7, DigitDrawables.hourOnes(7));
        assertEquals(R.drawable.dcw_digit_0, DigitDrawables.minuteTens(5));
        assertEquals(R.drawable.dcw_digit_5, DigitDrawables.minuteOnes(5));
        assertEquals(R.drawable.dcw_am, DigitDrawables.amPm(Calendar.AM));
        assertEquals(R.drawable.dcw_pm, DigitDrawables.amPm(Calendar.PM));
    }
}

/*
 * Tests the announcer's choice of sound codes for time, weather, holidays, notifications,
 * storefront sections and quotes. A subclass captures each list instead of playing it and asserts
 * that every code has a raw resource. Because many announcements pick a phrasing at random, most
 * checks run a call 400 times on fresh announcers and compare the set of distinct lists that come
 * back.
 */
package syvavo.spidermanlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fishnoodle._syvavo.weather.WeatherData;
import syvavo.spidermanlwp.market.StoreSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SpidermanAnnouncerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Records each list the announcer would speak, and checks that every code has its sound. */
    static class Recorder extends SpidermanAnnouncer {
        final List<String> spoken = new ArrayList<String>();

        Recorder() {
            super(app());
        }

        @Override
        public boolean speak(List<String> phrases) {
            for (String code : phrases) {
                assertNotEquals("no res/raw for " + code, 0,
                        app().getResources().getIdentifier(code, "raw", app().getPackageName()));
            }
            spoken.clear();
            spoken.addAll(phrases);
            return true;
        }

        /**
         * The false flag is passed straight to addHolidayPhrase, and only the codes that call adds
         * are returned.
         */
        List<String> holidays(Calendar c) {
            List<String> phrases = new ArrayList<String>();
            addHolidayPhrase(phrases, c, false);
            return phrases;
        }
    }

    interface Speech {
        void speak(Recorder announcer);
    }

    /** Every distinct list one call can give, over enough tries to see each random branch. */
    private static Set<String> outcomes(Speech speech) {
        Set<String> seen = new TreeSet<String>();
        for (int i = 0; i < 400; i++) {
            Recorder announcer = new Recorder();
            speech.speak(announcer);
            seen.add(String.join(" ", announcer.spoken).replace("spiderman_", ""));
        }
        return seen;
    }

    private static Set<String> set(String... lists) {
        return new TreeSet<String>(Arrays.asList(lists));
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds. Months are 0-based, so at(2025, 2, 3, …) is
        // 3 March 2025.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    private static Set<String> time(final Calendar c, final boolean use24h) {
        return outcomes(new Speech() {
            public void speak(Recorder a) {
                // The third argument is false, so these checks never depend on holiday greetings.
                a.speakTime(c, use24h, false);
            }
        });
    }

    private static WeatherData weather(String condition, int fahrenheit, int celsius) {
        WeatherData w = new WeatherData();
        w.condition = condition;
        w.temperatureFahrenheit = fahrenheit;
        w.temperatureCelsius = celsius;
        return w;
    }

    private static Set<String> weather(final WeatherData w, final int hour, final boolean celsius) {
        return outcomes(new Speech() {
            public void speak(Recorder a) {
                // Every weather check uses the same date and varies only the hour.
                a.speakWeather(w, at(2025, Calendar.MARCH, 3, hour, 0), celsius);
            }
        });
    }

    @Test
    public void twentyFourHourTimeUsesTheHourPhraseOnTheHour() {
        // On the hour a 24-hour time is one code, for example time_1400. Midnight gives time_000.
        assertEquals(set("time_now time_1400"), time(at(2025, 2, 3, 14, 0), true));
        assertEquals(set("time_now time_000"), time(at(2025, 2, 3, 0, 0), true));
        assertEquals(set("time_now time_hour_14 time_min_5"), time(at(2025, 2, 3, 14, 5), true));
    }

    @Test
    public void twelveHourTimeReadsTwelveForZeroAndSometimesQuarters() {
        // In 12-hour mode, hour 0 is read as 12 with "am". At 15:00 no minute code is added.
        assertEquals(set("time_now time_hour_12 time_min_7 time_am"), time(at(2025, 2, 3, 0, 7), false));
        assertEquals(set("time_now time_hour_3 time_pm"), time(at(2025, 2, 3, 15, 0), false));
        assertEquals(set("time_now time_hour_3 time_min_15 time_pm", "time_now time_quarterafter time_hour_3 time_pm"),
                time(at(2025, 2, 3, 15, 15), false));
        assertEquals(set("time_now time_hour_9 time_min_30 time_am", "time_now time_halfpast time_hour_9 time_am"),
                time(at(2025, 2, 3, 9, 30), false));
        // 12:45 may be read as "quarter to 1 pm", so the hour moves forward past noon.
        assertEquals(set("time_now time_hour_12 time_min_45 time_pm", "time_now time_quaterto time_hour_1 time_pm"),
                time(at(2025, 2, 3, 12, 45), false));
    }

    @Test
    public void weatherConditionsAreSpokenOnlyByDayAndOtherwiseTheTemperatureIsRead() {
        WeatherData rain = weather("Rain", 60, 16);
        // At 10:00 rain may be named, or the temperature read with or without a unit. At 03:00
        // only the temperature is read, in Celsius because the flag is true.
        assertEquals(set("weather_rain", "weather_temperature_is weather_degrees_60",
                "weather_temperature_is weather_degrees_60 weather_fahrenheit"), weather(rain, 10, false));
        assertEquals(set("weather_temperature_is weather_degrees_16", "weather_temperature_is weather_degrees_16 weather_celsius"),
                weather(rain, 3, true));
        assertEquals(set("weather_clear", "weather_clear_afternoon", "weather_temperature_is weather_degrees_70",
                "weather_temperature_is weather_degrees_70 weather_fahrenheit"), weather(weather("sunny", 70, 21), 14, false));
    }

    @Test
    public void hotAndColdAreJudgedInFahrenheitAndNegativeOrOutOfRangeTemperatures() {
        // The cold-night phrase comes from 19°F even though Celsius is asked for. A negative
        // reading adds its own code and speaks the magnitude, 7.
        assertEquals(set("weather_cold_night", "weather_temperature_is weather_negative weather_degrees_7",
                "weather_temperature_is weather_negative weather_degrees_7 weather_celsius"),
                weather(weather("none", 19, -7), 22, true));
        // At 130°F no temperature reading appears at all. By day the choice is between hot and the
        // condition, and at 21:00 only hot-night remains.
        assertEquals(set("weather_hot_day", "weather_clear"), weather(weather("sunny", 130, 54), 10, false));
        assertEquals(set("weather_hot_night"), weather(weather("sunny", 130, 54), 21, false));
        assertEquals(set("weather_cold_day", "weather_snow", "weather_temperature_is weather_degrees_20",
                "weather_temperature_is weather_degrees_20 weather_fahrenheit"), weather(weather("icy", 20, -6), 8, false));
    }

    @Test
    public void holidaysFallOnFixedDatesAndOnMothersAndFathersDaySundays() {
        Recorder a = new Recorder();
        assertEquals(Arrays.asList("spiderman_holiday_christmas"), a.holidays(at(2025, Calendar.DECEMBER, 25, 9, 0)));
        assertEquals(Arrays.asList("spiderman_holiday_valentinesday"), a.holidays(at(2025, Calendar.FEBRUARY, 14, 9, 0)));
        assertEquals(Arrays.asList("spiderman_holiday_aprilfoolsday"), a.holidays(at(2025, Calendar.APRIL, 1, 9, 0)));
        assertEquals(Arrays.asList("spiderman_holiday_halloween"), a.holidays(at(2025, Calendar.OCTOBER, 31, 9, 0)));
        assertEquals(Arrays.asList("spiderman_holiday_newyearsday"), a.holidays(at(2025, Calendar.JANUARY, 1, 9, 0)));
        // In 2025, 11 May is the second Sunday of May and 15 June the third Sunday of June. The
        // checks on 4 May and 22 June show that other Sundays in those months are not matched.
        assertEquals(Arrays.asList("spiderman_hoilday_mothersday"), a.holidays(at(2025, Calendar.MAY, 11, 9, 0)));
        assertEquals(Arrays.asList("spiderman_holiday_fathersday"), a.holidays(at(2025, Calendar.JUNE, 15, 9, 0)));
        assertEquals(Arrays.asList(), a.holidays(at(2025, Calendar.MAY, 4, 9, 0)));
        assertEquals(Arrays.asList(), a.holidays(at(2025, Calendar.JUNE, 22, 9, 0)));
    }

    @Test
    public void theTimeGreetsAHolidayOnACoinFlipAndWaitsLongerAfterEachGreeting() {
        final Calendar christmas = at(2025, Calendar.DECEMBER, 25, 15, 0);
        // With the greeting flag set, the time may be followed by the holiday code, so both lists
        // appear.
        assertEquals(set("time_now time_1500", "time_now time_1500 holiday_christmas"), outcomes(new Speech() {
            public void speak(Recorder a) {
                a.speakTime(christmas, true, true);
            }
        }));
        // One announcer is kept for all 180 minutes, so whatever it remembers between calls
        // decides the count. The test expects exactly 10 greetings from 15:00 to 17:59.
        Recorder a = new Recorder();
        int greetings = 0;
        for (int minute = 0; minute < 3 * 60; minute++) {
            a.speakTime(at(2025, Calendar.DECEMBER, 25, 15 + minute / 60, minute % 60), true, true);
            // spoken keeps the full code, so the prefix is part of the match here.
            greetings += a.spoken.contains("spiderman_holiday_christmas") ? 1 : 0;
        }
        assertEquals(10, greetings);
    }

    @Test
    public void notificationsStorefrontSectionsAndQuotes() {
        Recorder a = new Recorder();
        a.announceGmail();
        assertEquals(Arrays.asList("spiderman_notification_gmail"), a.spoken);
        a.announceSms();
        assertEquals(Arrays.asList("spiderman_notification_sms"), a.spoken);
        a.announceMissedCall();
        assertEquals(Arrays.asList("spiderman_notification_missedcall"), a.spoken);

        assertEquals(set("storefront_wallpaper", "storefront_notifications"), store(StoreSection.Wallpaper));
        assertEquals(set("storefront_appwidgetsticker", "storefront_contactavatars"), store(StoreSection.AppWidgetSticker));
        assertEquals(set("storefront_wallpaper"), store(StoreSection.UnlockAll));
        assertEquals(set("storefront_keyboard"), store(StoreSection.Keyboard));
        assertEquals(set("storefront_utilities"), store(StoreSection.Utilities));
        assertEquals(set("storefront_appwidgetclock"), store(StoreSection.AppWidgetClock));
        // Classic produces an empty list, which joins to the empty string.
        assertEquals(set(""), store(StoreSection.Classic));

        Set<String> quotes = outcomes(new Speech() {
            public void speak(Recorder r) {
                r.speakQuote();
            }
        });
        Set<String> expected = new HashSet<String>();
        for (int i = 1; i <= 20; i++) {
            expected.add("quote_" + i);
        }
        // 400 tries are expected to reach all twenty quotes and nothing else. Set equality holds
        // across HashSet and TreeSet.
        assertEquals(expected, quotes);
    }

    private static Set<String> store(final StoreSection section) {
        return outcomes(new Speech() {
            public void speak(Recorder a) {
                a.speakMarketStorefront(section);
            }
        });
    }
}

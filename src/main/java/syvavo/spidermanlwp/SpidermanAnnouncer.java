/*
 * Builds lists of spoken-clip keys for a live wallpaper's Spider-Man voice and hands each list to
 * the inherited speak method, which plays it and reports success. Each public speak or announce
 * method makes a fresh list, fills it through one or more protected add helpers, and returns what
 * speak returns. The add helpers pick among alternatives with RandomUtil, so one call can produce
 * different phrases. Holiday greetings keep per-day counters in fields that live across calls, and
 * the three notification flags record which alert was spoken so a later reset call can clear them
 * through reset.
 */
package syvavo.spidermanlwp;

import android.content.Context;
import android.text.TextUtils;

import syvavo.spidermanlwp.market.StoreSection;
import fishnoodle._syvavo.PhraseAnnouncer;
import fishnoodle._syvavo.weather.WeatherData;
import fishnoodle._engine30.RandomUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SpidermanAnnouncer extends PhraseAnnouncer {
    /**
     * Each of these three flags is set only when speak returns true for its alert; all three are
     * cleared together by reset.
     */
    protected boolean gmailAnnounced = false;
    protected boolean smsAnnounced = false;
    protected boolean missedCallAnnounced = false;
    /**
     * Day of month on which the holiday counters were last reset; only the day number is stored,
     * and it starts at 0, which no real date has.
     */
    protected int lastDayOfMonth = 0;
    /**
     * Time of the last holiday greeting, read only on the throttled path to space out greetings; 0
     * lets the first greeting of a day pass at once.
     */
    protected long lastHolidayTimeMillis = 0;
    /**
     * Holiday greetings given since lastDayOfMonth changed; the throttled path stops at 10 and
     * uses this value in minutes as the required gap.
     */
    protected int holidayAnnounceCount = 0;

    public SpidermanAnnouncer(Context context) {
        super(context);
    }

    protected void addGmailNotification(List<String> phrases) {
        phrases.add("spiderman_notification_gmail");
    }

    /**
     * Adds one storefront key for the section; Wallpaper and AppWidgetSticker each choose between
     * two keys by coin flip, and UnlockAll reuses the wallpaper key. A null section makes the enum
     * switch throw a NullPointerException.
     */
    protected void addMarketStorefront(List<String> phrases, StoreSection section) {
        switch (section) {
            case Wallpaper:
                if (RandomUtil.randomBoolean()) {
                    phrases.add("spiderman_storefront_wallpaper");
                } else {
                    phrases.add("spiderman_storefront_notifications");
                }
                break;
            case Keyboard:
                phrases.add("spiderman_storefront_keyboard");
                break;
            case Utilities:
                phrases.add("spiderman_storefront_utilities");
                break;
            case AppWidgetClock:
                phrases.add("spiderman_storefront_appwidgetclock");
                break;
            case AppWidgetSticker:
                if (RandomUtil.randomBoolean()) {
                    phrases.add("spiderman_storefront_appwidgetsticker");
                } else {
                    phrases.add("spiderman_storefront_contactavatars");
                }
                break;
            case UnlockAll:
                phrases.add("spiderman_storefront_wallpaper");
                break;
        }
    }

    /**
     * Adds at most one descriptive clip (condition or temperature feel), and may then add a spoken
     * numeric temperature. Example at 14:00, condition "sunny", 85°F, celsius false: condition
     * becomes clear or clear_afternoon, temperature becomes hot_day, and 85 lies in the speakable
     * range, so the first branch below chooses between them.
     */
    protected void addWeatherPhrase(List<String> phrases, WeatherData weather, Calendar c, boolean celsius) {
        boolean speakTemperature = true;
        // A null condition becomes the empty string, which matches no case below, so only
        // temperature phrases remain possible.
        final String conditionCode = weather.condition != null ? weather.condition.toLowerCase(Locale.ENGLISH) : "";
        String speechConditionCode = "";
        String speechTemperatureCode = "";
        final int hour = c.get(Calendar.HOUR_OF_DAY);

        // Daytime is hour 6 through 19; outside it no condition phrase is chosen at all.
        if (hour > 5 && hour < 20) {
            if (TextUtils.equals(conditionCode, "sunny")) {
                if (hour > 11 && hour < 18 && RandomUtil.randomBoolean()) {
                    speechConditionCode = "spiderman_weather_clear_afternoon";
                } else {
                    speechConditionCode = "spiderman_weather_clear";
                }
            } else if (TextUtils.equals(conditionCode, "rain")) {
                speechConditionCode = "spiderman_weather_rain";
            } else if (TextUtils.equals(conditionCode, "snow")) {
                speechConditionCode = "spiderman_weather_snow";
            } else if (TextUtils.equals(conditionCode, "icy")) {
                speechConditionCode = "spiderman_weather_snow";
            } else if (TextUtils.equals(conditionCode, "storm")) {
                speechConditionCode = "spiderman_weather_rain";
            } else if (TextUtils.equals(conditionCode, "thunderstorm")) {
                speechConditionCode = "spiderman_weather_rain";
            }
        }

        // Hot and cold are judged in Fahrenheit even when celsius is true, so the choice of phrase
        // does not depend on the display unit.
        if (weather.temperatureFahrenheit > 80) {
            if (hour > 5 && hour < 20) {
                speechTemperatureCode = "spiderman_weather_hot_day";
            } else {
                speechTemperatureCode = "spiderman_weather_hot_night";
            }
        } else if (weather.temperatureFahrenheit < 50) {
            // Between 50 and 80°F inclusive no temperature phrase is chosen.
            if (hour > 5 && hour < 20) {
                if (hour > 11 && hour < 18 && RandomUtil.randomBoolean()) {
                    speechTemperatureCode = "spiderman_weather_cold_afternoon";
                } else {
                    speechTemperatureCode = "spiderman_weather_cold_day";
                }
            } else {
                speechTemperatureCode = "spiderman_weather_cold_night";
            }
        }

        // Only temperatures with a recorded phrase can be spoken
        if (celsius) {
            speakTemperature = weather.temperatureCelsius >= -120 && weather.temperatureCelsius <= 120;
        } else {
            speakTemperature = weather.temperatureFahrenheit >= -120 && weather.temperatureFahrenheit <= 120;
        }

        // The cascade below decides which descriptive clip, if any, to add; any branch that adds
        // one clears speakTemperature so the numeric reading is skipped.
        if (!TextUtils.isEmpty(speechTemperatureCode) && !TextUtils.isEmpty(speechConditionCode) && speakTemperature) {
            // Case 1 adds the condition only and case 2 the temperature only; any other value adds
            // neither and leaves speakTemperature true, so the number is spoken.
            switch (RandomUtil.randomInt(0, 3)) {
                case 1:
                    phrases.add(speechConditionCode);
                    speakTemperature = false;
                    break;
                case 2:
                    phrases.add(speechTemperatureCode);
                    speakTemperature = false;
                    break;
            }
        } else if (!TextUtils.isEmpty(speechTemperatureCode) && !TextUtils.isEmpty(speechConditionCode)) {
            if (RandomUtil.randomBoolean()) {
                phrases.add(speechTemperatureCode);
                speakTemperature = false;
            } else {
                phrases.add(speechConditionCode);
                speakTemperature = false;
            }

       } else if (!TextUtils.isEmpty(speechTemperatureCode) && speakTemperature) {
            if (RandomUtil.randomBoolean()) {
                phrases.add(speechTemperatureCode);
                speakTemperature = false;
            } else {
                speakTemperature = true;
            }
        } else if (!TextUtils.isEmpty(speechConditionCode) && speakTemperature) {
            if (RandomUtil.randomBoolean()) {
                phrases.add(speechConditionCode);
                speakTemperature = false;
            } else {
                speakTemperature = true;
            }
        } else if (!TextUtils.isEmpty(speechConditionCode)) {
            phrases.add(speechConditionCode);
            speakTemperature = false;
        } else if (!TextUtils.isEmpty(speechTemperatureCode)) {
            phrases.add(speechTemperatureCode);
            speakTemperature = false;
        }

        if (speakTemperature) {
            phrases.add("spiderman_weather_temperature_is");

            // && binds tighter than ||, so this tests the sign of whichever unit is selected. For
            // -5°C the keys become negative then degrees_5.
            if (celsius && weather.temperatureCelsius < 0 || !celsius && weather.temperatureFahrenheit < 0) {
                phrases.add("spiderman_weather_negative");
                phrases.add(String.format(Locale.US, "spiderman_weather_degrees_%d", celsius ? weather.temperatureCelsius * -1 : weather.temperatureFahrenheit * -1));
            } else {
                phrases.add(String.format(Locale.US, "spiderman_weather_degrees_%d", celsius ? weather.temperatureCelsius : weather.temperatureFahrenheit));
            }

            // The unit word is optional and added on a coin flip.
            if (RandomUtil.randomBoolean()) {
                if (celsius) {
                    phrases.add("spiderman_weather_celsius");
                } else {
                    phrases.add("spiderman_weather_fahrenheit");
                }
            }
        }
    }

    /**
     * Collects a phrase list for every holiday matching the date, then adds one chosen list's
     * keys. With throttled true, greetings are capped and spaced; with false, one is always added
     * but the daily count is left unchanged.
     */
    protected void addHolidayPhrase(List<String> phrases, Calendar c, boolean throttled) {
        final ArrayList<ArrayList<String>> holidayPhrases = new ArrayList<ArrayList<String>>();
        final int month = c.get(Calendar.MONTH);
        final int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        final long currentTimestamp = c.getTimeInMillis();

        if (month == Calendar.FEBRUARY && dayOfMonth == 14) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_valentinesday");
            holidayPhrases.add(phraseParts);
        }

        if (month == Calendar.APRIL && dayOfMonth == 1) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_aprilfoolsday");
            holidayPhrases.add(phraseParts);
        }

        if (month == Calendar.OCTOBER && dayOfMonth == 31) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_halloween");
            holidayPhrases.add(phraseParts);
        }

        if (month == Calendar.DECEMBER && dayOfMonth == 25) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_christmas");
            holidayPhrases.add(phraseParts);
        }

        if (month == Calendar.JANUARY && dayOfMonth == 1) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_newyearsday");
            holidayPhrases.add(phraseParts);
        }

        if (isMothersDay(dayOfMonth, dayOfWeek, month)) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_hoilday_mothersday");
            holidayPhrases.add(phraseParts);
        }

        if (isFathersDay(dayOfMonth, dayOfWeek, month)) {
            final ArrayList<String> phraseParts = new ArrayList<String>();
            phraseParts.add("spiderman_holiday_fathersday");
            holidayPhrases.add(phraseParts);
        }

        // Counters reset only on a day that has a holiday, and only when the day number differs
        // from the stored one.
        if (holidayPhrases.size() > 0) {
            if (dayOfMonth != lastDayOfMonth) {
                lastDayOfMonth = dayOfMonth;
                holidayAnnounceCount = 0;
                lastHolidayTimeMillis = 0;
            }

            if (throttled) {
                // At most 10 greetings a day, each one waiting a minute longer than the last
                if ((holidayAnnounceCount < 10) && (currentTimestamp - lastHolidayTimeMillis > (holidayAnnounceCount * 60000L)) && RandomUtil.randomBoolean()) {
                    holidayAnnounceCount++;
                    lastHolidayTimeMillis = currentTimestamp;
                    final ArrayList<String> phraseParts = holidayPhrases.get(RandomUtil.randomInt(0, holidayPhrases.size()));

                    for (final String partPhraseCode : phraseParts) {
                        phrases.add(partPhraseCode);
                    }
                }
            } else {
                // Recording the time here also delays the next throttled greeting, although the
                // count does not rise.
                lastHolidayTimeMillis = currentTimestamp;
                final ArrayList<String> phraseParts = holidayPhrases.get(RandomUtil.randomInt(0, holidayPhrases.size()));

                for (final String partPhraseCode : phraseParts) {
                    phrases.add(partPhraseCode);
                }
            }
        }
    }

    /**
     * Adds the current time as clip keys, then optionally a throttled holiday greeting after it.
     */
    protected void addTimePhrase(List<String> phrases, final Calendar c, final boolean use24HourFormat, boolean canAddHolidayPhrase) {
        if (use24HourFormat) {
            final int hour = c.get(Calendar.HOUR_OF_DAY);
            final int minute = c.get(Calendar.MINUTE);

            phrases.add("spiderman_time_now");

            // On the hour one combined key is used, e.g. 14:00 gives spiderman_time_1400; 14:07
            // gives hour_14 then min_7.
            if (minute == 0) {
                phrases.add(String.format(Locale.ENGLISH, "spiderman_time_%d00", hour));
            } else {
                phrases.add(String.format(Locale.ENGLISH, "spiderman_time_hour_%d", hour));
                phrases.add(String.format(Locale.ENGLISH, "spiderman_time_min_%d", minute));
            }
        } else {
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12 below for both midnight and noon.
            final int hour = c.get(Calendar.HOUR);
            final int minute = c.get(Calendar.MINUTE);
            final boolean am = c.get(Calendar.AM_PM) == Calendar.AM;
            final boolean complexPhrases = RandomUtil.randomBoolean();
            int displayHour;

            if (hour == 0) {
                displayHour = 12;
            } else {
                displayHour = hour;
            }

            // Quarter and half hours use word forms only when the coin flip for complexPhrases
            // succeeds; otherwise the plain hour and minute form below is used.
            if (complexPhrases && (minute == 15 || minute == 30 || minute == 45)) {
                switch (minute) {
                    case 15:
                        phrases.add("spiderman_time_now");
                        phrases.add("spiderman_time_quarterafter");
                        phrases.add(String.format(Locale.ENGLISH, "spiderman_time_hour_%d", displayHour));

                        if (am) {
                            phrases.add("spiderman_time_am");
                        } else {
                            phrases.add("spiderman_time_pm");
                        }

                        break;

                    case 30:
                        phrases.add("spiderman_time_now");
                        phrases.add("spiderman_time_halfpast");
                        phrases.add(String.format(Locale.ENGLISH, "spiderman_time_hour_%d", displayHour));

                        if (am) {
                            phrases.add("spiderman_time_am");
                        } else {
                            phrases.add("spiderman_time_pm");
                        }

                        break;

                    case 45:
                        // Quarter-to names the next hour, wrapping after 12: at 12:45 (hour 0,
                        // displayHour 12) this gives 13, which becomes 1.
                        displayHour += 1;

                        if (displayHour > 12) {
                            displayHour = 1;
                        }

                        phrases.add("spiderman_time_now");
                        phrases.add("spiderman_time_quaterto");
                        phrases.add(String.format(Locale.ENGLISH, "spiderman_time_hour_%d", displayHour));

                        if (am) {
                            phrases.add("spiderman_time_am");
                        } else {
                            phrases.add("spiderman_time_pm");
                        }

                        break;
                }
            } else {
                phrases.add("spiderman_time_now");
                phrases.add(String.format(Locale.ENGLISH, "spiderman_time_hour_%d", displayHour));

                // No minute key on the hour, so 3:00 PM gives time_now, hour_3, pm.
                if (minute != 0) {
                    phrases.add(String.format(Locale.ENGLISH, "spiderman_time_min_%d", minute));
                }

                if (am) {
                    phrases.add("spiderman_time_am");
                } else {
                    phrases.add("spiderman_time_pm");
                }
            }
        }

        // Holiday greeting goes through the throttled path, so repeated time announcements on a
        // holiday do not repeat it every time.
        if (canAddHolidayPhrase) {
            addHolidayPhrase(phrases, c, true);
        }
    }

    /**
     * Sets gmailAnnounced only when speak reports success, so resetGmailAnnouncement has an effect
     * only after a spoken alert.
     */
    public boolean announceGmail() {
        boolean announced = false;
        final ArrayList<String> phrases = new ArrayList<String>();
        addGmailNotification(phrases);

        if (speak(phrases)) {
            gmailAnnounced = true;
            announced = true;
        }

        return announced;
    }

    /**
     * Sunday falling on day 8 to 14 of May is the second Sunday of May.
     */
    protected boolean isMothersDay(int dayOfMonth, int dayOfWeek, int month) {
        return (month == Calendar.MAY) && (dayOfWeek == Calendar.SUNDAY) && (dayOfMonth >= 8 && dayOfMonth <= 14);
    }

    public boolean speakMarketStorefront(StoreSection section) {
        final ArrayList<String> phrases = new ArrayList<String>();
        addMarketStorefront(phrases, section);
        return speak(phrases);
    }

    /**
     * A null weather returns false without calling speak; the calendar and unit are passed through
     * unchanged.
     */
    public boolean speakWeather(WeatherData weather, Calendar c, boolean celsius) {
        boolean created = false;

        if (weather == null) {
            created = false;
        } else {
            final ArrayList<String> phrases = new ArrayList<String>();
            addWeatherPhrase(phrases, weather, c, celsius);
            created = speak(phrases);
        }

        return created;
    }

    /**
     * Chooses storefront, quote or time; case 0 and any other value give the storefront, and the
     * time is always in 12-hour form without a holiday greeting.
     */
    public boolean speakRandomCategory(Calendar c, StoreSection section) {
        final ArrayList<String> phrases = new ArrayList<String>();

        switch (RandomUtil.randomInt(0, 3)) {
            case 0:
            default:
                addMarketStorefront(phrases, section);
                break;

            case 1:
                addQuote(phrases);
                break;

            case 2:
                addTimePhrase(phrases, c, false, false);
                break;
        }

        return speak(phrases);
    }

    public boolean speakTime(Calendar c, boolean use24HourFormat, boolean canSpeakHoliday) {
        final ArrayList<String> phrases = new ArrayList<String>();
        addTimePhrase(phrases, c, use24HourFormat, canSpeakHoliday);
        return speak(phrases);
    }

    protected void addSmsNotification(List<String> phrases) {
        phrases.add("spiderman_notification_sms");
    }

    public boolean announceSms() {
        boolean announced = false;
        final ArrayList<String> phrases = new ArrayList<String>();
        addSmsNotification(phrases);

        if (speak(phrases)) {
            smsAnnounced = true;
            announced = true;
        }

        return announced;
    }

    /**
     * Sunday falling on day 15 to 21 of June is the third Sunday of June.
     */
    protected boolean isFathersDay(int dayOfMonth, int dayOfWeek, int month) {
        return (month == Calendar.JUNE) && (dayOfWeek == Calendar.SUNDAY) && (dayOfMonth >= 15 && dayOfMonth <= 21);
    }

    protected void addMissedCallNotification(List<String> phrases) {
        phrases.add("spiderman_notification_missedcall");
    }

    public boolean announceMissedCall() {
        boolean announced = false;
        final ArrayList<String> phrases = new ArrayList<String>();
        addMissedCallNotification(phrases);

        if (speak(phrases)) {
            missedCallAnnounced = true;
            announced = true;
        }

        return announced;
    }

    protected void addQuote(List<String> phrases) {
        // The quote number comes from RandomUtil.randomInt(1, 21) and is placed straight into the
        // key.
        phrases.add(String.format(Locale.US, "spiderman_quote_%d", RandomUtil.randomInt(1, 21)));
    }

    public boolean speakQuote() {
        final ArrayList<String> phrases = new ArrayList<String>();
        addQuote(phrases);
        return speak(phrases);
    }

    /**
     * Clears all three notification flags after the parent's reset, so each reset helper below
     * also clears the other two flags.
     */
    @Override
    public void reset() {
        super.reset();
        gmailAnnounced = false;
        smsAnnounced = false;
        missedCallAnnounced = false;
    }

    /**
     * Calls the full reset only when the Gmail alert was spoken; otherwise the announcer state is
     * left untouched.
     */
    public void resetGmailAnnouncement() {
        if (gmailAnnounced) {
            reset();
        }
    }

    /**
     * Same rule as resetGmailAnnouncement, keyed on smsAnnounced.
     */
    public void resetSmsAnnouncement() {
        if (smsAnnounced) {
            reset();
        }
    }

    /**
     * Same rule again, keyed on missedCallAnnounced.
     */
    public void resetMissedCallAnnouncement() {
        if (missedCallAnnounced) {
            reset();
        }
    }
}

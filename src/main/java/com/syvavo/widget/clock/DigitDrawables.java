/*
 * Maps Calendar field values to drawable resource ids so a caller can fill each image slot of the
 * classic clock from one field. The tens helpers return 0 where a leading digit is suppressed, and
 * every lookup indexes a fixed array directly. A value outside a field's range therefore throws
 * ArrayIndexOutOfBoundsException.
 */
package com.syvavo.widget.clock;

import syvavo.spidermanlwp.R;

import java.util.Calendar;

/**
 * The classic clock's images for Calendar fields. 0 leaves a place blank.
 */
public final class DigitDrawables {
	/**
	 * Indexed by the digit itself, so entry n is the image for n; the tens and ones helpers all
	 * depend on this order.
	 */
	private static final int[] DIGITS = {R.drawable.dcw_digit_0, R.drawable.dcw_digit_1, R.drawable.dcw_digit_2,
			R.drawable.dcw_digit_3, R.drawable.dcw_digit_4, R.drawable.dcw_digit_5, R.drawable.dcw_digit_6,
			R.drawable.dcw_digit_7, R.drawable.dcw_digit_8, R.drawable.dcw_digit_9};
	private static final int[] DAYS = {R.drawable.dcw_day_sun, R.drawable.dcw_day_mon, R.drawable.dcw_day_tue,
			R.drawable.dcw_day_wed, R.drawable.dcw_day_thu, R.drawable.dcw_day_fri, R.drawable.dcw_day_sat};
	private static final int[] MONTHS = {R.drawable.dcw_month_jan, R.drawable.dcw_month_feb, R.drawable.dcw_month_mar,
			R.drawable.dcw_month_apr, R.drawable.dcw_month_may, R.drawable.dcw_month_jun, R.drawable.dcw_month_jul,
			R.drawable.dcw_month_aug, R.drawable.dcw_month_sep, R.drawable.dcw_month_oct, R.drawable.dcw_month_nov,
			R.drawable.dcw_month_dec};

	private DigitDrawables() {
	}

	/** DAY_OF_WEEK, Sunday 1 to Saturday 7. */
	public static int dayName(int dayOfWeek) {
		// Calendar numbers the days from 1, so 1 is subtracted to index DAYS; for example,
		// Calendar.SUNDAY (1) gives entry 0.
		return DAYS[dayOfWeek - 1];
	}

	/** MONTH, January 0 to December 11. */
	public static int monthName(int month) {
		// MONTH is already zero-based, so it indexes MONTHS directly.
		return MONTHS[month];
	}

	/** The tens of DAY_OF_MONTH; blank for days 1 to 9. */
	public static int dayTens(int dayOfMonth) {
		// Example: 23 gives DIGITS[2], and 7 gives 0, so the tens place stays empty.
		return dayOfMonth < 10 ? 0 : DIGITS[dayOfMonth / 10];
	}

	public static int dayOnes(int dayOfMonth) {
		// Uses the remainder by 10, so 23 gives DIGITS[3] and 7 gives DIGITS[7].
		return DIGITS[dayOfMonth % 10];
	}

	/** The tens of HOUR (0 to 11, 0 read as 12); blank for 1 to 9. */
	public static int hourTens(int hour) {
		// Example: hour 0 becomes 12 and gives DIGITS[1], hour 11 also gives DIGITS[1], and hour 5
		// gives 0.
		int shown = hour == 0 ? 12 : hour;
		return shown < 10 ? 0 : DIGITS[shown / 10];
	}

	public static int hourOnes(int hour) {
		int shown = hour == 0 ? 12 : hour;
		return DIGITS[shown % 10];
	}

	public static int minuteTens(int minute) {
		// Minutes keep a leading zero; for example, minute 5 gives DIGITS[0] here and DIGITS[5]
		// from minuteOnes.
		return DIGITS[minute / 10];
	}

	public static int minuteOnes(int minute) {
		return DIGITS[minute % 10];
	}

	/** AM_PM, AM 0 and PM 1. */
	public static int amPm(int amPm) {
		// Any value other than Calendar.AM picks the PM image, not only 1.
		return amPm == Calendar.AM ? R.drawable.dcw_am : R.drawable.dcw_pm;
	}
}

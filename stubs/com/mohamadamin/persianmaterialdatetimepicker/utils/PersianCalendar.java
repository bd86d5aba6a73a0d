// Stand-in for the Persian date picker library's PersianCalendar: a small working replacement written for this project from its callers.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * The Jalali (Iranian solar) date of an instant, in the device time zone. Months are zero-based
 * (0 = Farvardin ... 11 = Esfand), as the date picker takes and reports them.
 * Leap years follow the 33-year arithmetic rule, which matches the official calendar for the
 * years this app meets; days are counted from 1 Farvardin 1403 = 20 March 2024.
 */
public class PersianCalendar {
    private static final long FARVARDIN_1_1403 = LocalDate.of(2024, 3, 20).toEpochDay();

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    /**
     * Computed once here; the library class extends GregorianCalendar and follows later set()
     * calls.
     */
    public PersianCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        long days = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay() - FARVARDIN_1_1403;
        int year = 1403;
        while (days < 0) {
            year--;
            days += yearLength(year);
        }
        while (days >= yearLength(year)) {
            days -= yearLength(year);
            year++;
        }
        int month = 0;
        while (days >= getMonthLength(year, month)) {
            days -= getMonthLength(year, month);
            month++;
        }
        persianYear = year;
        persianMonth = month;
        persianDay = (int) days + 1;
    }

    public int getPersianYear() {
        return persianYear;
    }

    /**
     * Zero-based: 0 is Farvardin.
     */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    private static boolean isLeapYear(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    /**
     * Days in the zero-based month of year: 31 for the first six, 30 for the next five, and 29 for
     * Esfand (30 in a leap year).
     */
    public static int getMonthLength(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return isLeapYear(year) ? 30 : 29;
    }

    private static int yearLength(int year) {
        return isLeapYear(year) ? 366 : 365;
    }
}

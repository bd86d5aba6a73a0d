package com.example.nazemi.atiranhamrah.util;

import java.time.LocalDate;

/**
 * Holds one day and gives it as a Gregorian or an Iranian (Jalali) date, both as "y/m/d" with
 * unpadded parts (e.g. 2021-03-21 is "2021/3/21" and "1400/1/1").
 * Iranian leap years follow the 33-year cycle: years whose remainder by 33 is 1, 5, 9, 13, 17, 22,
 * 26 or 30 have 366 days (e.g. 1399 and 1403). The first six months have 31 days, the next five
 * 30, and Esfand 29 (30 in a leap year).
 */
public class CalendarTool {

    /**
     * Must stay declared above ANCHOR_IRANIAN_DAYS: static fields are set in source order, and
     * iranianDays reads this array while that field is being set.
     */
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    // 1400/1/1 fell on 2021-03-21; every conversion counts days from there.
    private static final long ANCHOR_EPOCH_DAY = LocalDate.of(2021, 3, 21).toEpochDay();
    /**
     * 510975 = 1399 * 365 + 340 leap days before 1400.
     */
    private static final long ANCHOR_IRANIAN_DAYS = iranianDays(1400, 1, 1);

    // the held day, as days since 1970-01-01
    private long epochDay;

    /**
     * Today.
     */
    public CalendarTool() {
        epochDay = LocalDate.now().toEpochDay();
    }

    /**
     * The given Gregorian day.
     */
    public CalendarTool(int year, int month, int day) {
        setGregorianDate(year, month, day);
    }

    public void setGregorianDate(int year, int month, int day) {
        epochDay = LocalDate.of(year, month, day).toEpochDay();
    }

    public void setIranianDate(int year, int month, int day) {
        epochDay = iranianDays(year, month, day) - ANCHOR_IRANIAN_DAYS + ANCHOR_EPOCH_DAY;
    }

    public String getGregorianDate() {
        LocalDate d = LocalDate.ofEpochDay(epochDay);
        return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    public String getIranianDate() {
        long n = epochDay - ANCHOR_EPOCH_DAY + ANCHOR_IRANIAN_DAYS;
        // 12053 days in each 33-year cycle; the estimate is then corrected by whole years
        int year = (int) (n * 33 / 12053) + 1;
        while (iranianDays(year + 1, 1, 1) <= n)
            year++;
        while (iranianDays(year, 1, 1) > n)
            year--;
        int dayOfYear = (int) (n - iranianDays(year, 1, 1));
        int month, day;
        // 186 = 6 * 31 days in the first six months: day 185 is 6/31 and day 186 is 7/1. Day 365
        // of a leap year gives 12/30.
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
        return year + "/" + month + "/" + day;
    }

    /**
     * Days from 1/1/1 of the Iranian calendar to the given day.
     */
    private static long iranianDays(int year, int month, int day) {
        long past = year - 1;
        long leaps = past / 33 * LEAP_REMAINDERS.length;
        // For 1400: 42 full cycles give 336 leaps, and the rest 13 adds 1, 5, 9 and 13, so 340.
        long rest = past % 33;
        for (int r : LEAP_REMAINDERS) {
            if (r <= rest)
                leaps++;
        }
        // Month 7 gives 186 by either formula, the days of months 1 to 6.
        int monthDays = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        return past * 365 + leaps + monthDays + day - 1;
    }
}

/*
 * Builds Persian-calendar date picker dialogs from a date string, a TextView's text or a
 * millisecond time, and formats picked dates as "year/MM/dd" text. Every overload ends in
 * newInstance(long, listener), which reads the Persian year, month and day from a PersianCalendar
 * built on that time. getTime parses text holding "/" as Iranian year, month and day, converts
 * them through CalendarTool to a Gregorian date, and turns that into millis with Joda. Any other
 * text, including empty text, falls back to the current time.
 */
package com.example.nazemi.atiranhamrah.util;

import android.widget.TextView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class AtiranDatePicker {
    public static DatePickerDialog newInstance(String currentDate, DatePickerDialog.OnDateSetListener callBack) {
        return newInstance(getTime(currentDate), callBack);
    }

    public static DatePickerDialog newInstance(final TextView currentDateSource) {
        return newInstance(currentDateSource, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The listener's monthOfYear gets 1 added before it is stored as text, so a pick
                // of 1402, month 0, day 5 shows as "1402/01/05".
                currentDateSource.setText(getDateString(year,monthOfYear + 1,dayOfMonth));
            }
        });
    }

    public static DatePickerDialog newInstance(final TextView currentDateSource, final boolean autoSet,
                                               final DatePickerDialog.OnDateSetListener callBack) {
        return newInstance(currentDateSource, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // autoSet only decides whether the TextView is rewritten. callBack always runs
                // afterwards, so it must not be null.
                if (autoSet) {
                    currentDateSource.setText(getDateString(year, monthOfYear + 1, dayOfMonth));
                }
                callBack.onDateSet(view, year, monthOfYear, dayOfMonth);
            }
        });
    }

    public static DatePickerDialog newInstance(final TextView currentDateSource, DatePickerDialog.OnDateSetListener callBack) {
        return newInstance(getTime(currentDateSource), callBack);
    }
    public static String getDateString(int year,int monthOfYear, int dayOfMonth) {
        // Only month and day are zero-padded. The year is written as is, so 1402, 3, 9 gives
        // "1402/03/09".
        return year+"/"+get2Digit(monthOfYear)+"/"+get2Digit(dayOfMonth);
    }

    private static String get2Digit(int input) {
        // Values up to 9 get a leading zero, so 7 becomes "07" and 12 stays "12".
        return (input > 9 ? "" : "0") + input;
    }

    public static DatePickerDialog newInstance(long time, DatePickerDialog.OnDateSetListener callBack) {
        PersianCalendar persianCalendar = new PersianCalendar(time);
        return DatePickerDialog.newInstance(callBack, persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay());
    }

    private static long getTime(TextView currentDateSource) {
        return getTime(currentDateSource.getText().toString());
    }

    private static long getTime(String text) {
        long time = System.currentTimeMillis();
        // Text with "/" must have at least three integer parts. Otherwise parseInt or the array
        // index throws.
        if (text.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] t = text.split("/");
            c.setIranianDate(Integer.parseInt(t[0]),Integer.parseInt(t[1]),Integer.parseInt(t[2]));
            // The Gregorian parts are joined with "-" so that Joda's string constructor can parse
            // them as an ISO-style date.
            time = new DateTime(StringUtils.join(c.getGregorianDate().split("/"),"-")).getMillis();
        }
        return time;
    }
}

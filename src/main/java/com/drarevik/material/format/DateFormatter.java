/*
 * Formats a Date or Calendar as text with a SimpleDateFormat pattern; the three shorter methods
 * supply the default locale and either the default zone, the calendar's own zone or UTC, then
 * delegate to the four-argument format.
 */
package com.drarevik.material.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {

    public static String formatCalendar(String format, Calendar calendar) {
        return format(format, calendar.getTime(), Locale.getDefault(), calendar.getTimeZone());
    }

    public static String format(String format, Date date) {
        return format(format, date, Locale.getDefault(), TimeZone.getDefault());
    }

    public static String format(String format, Date date, Locale locale, TimeZone timeZone) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(date);
    }

    public static String formatUtc(String format, Date date) {
        return format(format, date, Locale.getDefault(), TimeZone.getTimeZone("UTC"));
    }

}

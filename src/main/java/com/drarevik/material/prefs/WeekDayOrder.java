/*
 * Holds the days of the week as Calendar constants in Monday-first order, set once in a static
 * block: index 0 is Monday and index 6 is Sunday.
 */
package com.drarevik.material.prefs;

import java.util.Calendar;

/**
 * Week days order
 */
public final class WeekDayOrder {

    public static int[] weekDayOrder;

    static {
        weekDayOrder = new int[]{
                Calendar.MONDAY,
                Calendar.TUESDAY,
                Calendar.WEDNESDAY,
                Calendar.THURSDAY,
                Calendar.FRIDAY,
                Calendar.SATURDAY,
                Calendar.SUNDAY
        };
    }
}

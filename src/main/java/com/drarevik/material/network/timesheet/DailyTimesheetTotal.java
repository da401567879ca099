/*
 * Gson model of one day's total, pairing the day as a millisecond timestamp with its count of
 * minutes.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyTimesheetTotal implements Serializable {
    /**
     * The JSON key is "date" but the value is stored as milliseconds; the fields are
     * package-private.
     */
    @SerializedName("date")
    long dateMillis;
    @SerializedName("minutes")
    long minutes;

    public long getDateMillis() {
        return dateMillis;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }
}

/*
 * Gson fills this from the timesheet reply. All three fields are primitives or a String with
 * getters only.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A task of a timesheet project, with the time booked on it that day.
 */
public class TimesheetTask implements Serializable {
    /**
     * A primitive long, so a task with no "dailyTotal" key reads as 0. The unit is whatever the
     * server sends.
     */
    @SerializedName("dailyTotal")
    private long dailyTotal;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public long getDailyTotal() {
        return dailyTotal;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

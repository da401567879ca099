/*
 * Gson model of a timesheet project: its id, name and daily total, read from the JSON keys of the
 * same names.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimesheetProject implements Serializable {
    /**
     * Stored as a long and left at 0 when the key is absent; the id likewise defaults to 0.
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

    public void setDailyTotal(long dailyTotal) {
        this.dailyTotal = dailyTotal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

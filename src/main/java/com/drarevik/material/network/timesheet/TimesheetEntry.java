/*
 * Gson model of a single timesheet entry, holding a comment, a minute count and a numeric status,
 * each exposed through a plain getter and setter.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimesheetEntry implements Serializable {
    @SerializedName("comment")
    String comment;
    @SerializedName("minutes")
    long minutes;
    /**
     * A primitive int, so it stays 0 when the JSON has no status key, just as minutes stays 0.
     */
    @SerializedName("status")
    int status;

    public String getComment() {
        return comment;
    }

    public long getMinutes() {
        return minutes;
    }

    public int getStatus() {
        return status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Gson-mapped, Serializable report of a time slot's start and end hours, the actual in hour, and
 * lists of in and out hours, all kept as strings with plain accessors.
 */
package com.drarevik.material.network.in_out;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InOutReport implements Serializable {

    @SerializedName("timeslotEndHour")
    private String timeslotEndHour;
    @SerializedName("timeslotStartHour")
    private String timeslotStartHour;
    /**
     * These have no SerializedName, so Gson matches them by field name; the empty-list
     * initializers leave them empty rather than null when the JSON omits them.
     */
    private ArrayList<String> outHours = new ArrayList<>();
    private ArrayList<String> inHours = new ArrayList<>();
    @SerializedName("actualInHour")
    private String actualInHour;


    public String getActualInHour() {
        return actualInHour;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this report.
     */
    public ArrayList<String> getInHours() {
        return inHours;
    }

    public ArrayList<String> getOutHours() {
        return outHours;
    }

    public String getTimeslotEndHour() {
        return timeslotEndHour;
    }

    public String getTimeslotStartHour() {
        return timeslotStartHour;
    }

    public void setActualInHour(String actualInHour) {
        this.actualInHour = actualInHour;
    }

    public void setInHours(ArrayList<String> inHours) {
        this.inHours = inHours;
    }

    public void setOutHours(ArrayList<String> outHours) {
        this.outHours = outHours;
    }

    public void setTimeslotEndHour(String timeslotEndHour) {
        this.timeslotEndHour = timeslotEndHour;
    }

    public void setTimeslotStartHour(String timeslotStartHour) {
        this.timeslotStartHour = timeslotStartHour;
    }

}

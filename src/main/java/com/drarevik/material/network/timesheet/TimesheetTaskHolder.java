/*
 * Gson model grouping one TimesheetTask with the list of TimesheetEntry items logged against it,
 * the lowest level of the daily timesheet.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimesheetTaskHolder implements Serializable {
    @SerializedName("entries")
    private List<TimesheetEntry> entries;
    @SerializedName("task")
    private TimesheetTask task;

    public List<TimesheetEntry> getEntries() {
        return entries;
    }

    public TimesheetTask getTask() {
        return task;
    }

    public void setEntries(List<TimesheetEntry> entries) {
        this.entries = entries;
    }

    public void setTask(TimesheetTask task) {
        this.task = task;
    }
}

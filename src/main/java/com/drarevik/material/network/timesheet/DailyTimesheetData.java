/*
 * Gson model of one day's timesheet: the date plus projects, each holding a project and its tasks,
 * whose entries carry the logged minutes.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyTimesheetData implements Serializable {
    @SerializedName("projects")
    private List<TimesheetProjectHolder> projects;
    /**
     * A primitive long, so it stays 0 if the JSON has no selectedDate key.
     */
    @SerializedName("selectedDate")
    private long selectedDate;

    public List<TimesheetProjectHolder> getProjects() {
        return projects;
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    public void setProjects(List<TimesheetProjectHolder> projects) {
        this.projects = projects;
    }

    public void setSelectedDate(long selectedDate) {
        this.selectedDate = selectedDate;
    }
}

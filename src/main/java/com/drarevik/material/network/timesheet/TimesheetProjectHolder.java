/*
 * Gson model that pairs one TimesheetProject with the list of task holders under it, forming the
 * middle level of DailyTimesheetData.
 */
package com.drarevik.material.network.timesheet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimesheetProjectHolder implements Serializable {
    @SerializedName("project")
    private TimesheetProject project;
    /**
     * Read from the JSON key "tasks" but exposed as getTaskHolders and setTaskHolders; the list is
     * null if the key is absent.
     */
    @SerializedName("tasks")
    private List<TimesheetTaskHolder> tasks;

    public TimesheetProject getProject() {
        return project;
    }

    public List<TimesheetTaskHolder> getTaskHolders() {
        return tasks;
    }

    public void setProject(TimesheetProject project) {
        this.project = project;
    }

    public void setTaskHolders(List<TimesheetTaskHolder> tasks) {
        this.tasks = tasks;
    }
}

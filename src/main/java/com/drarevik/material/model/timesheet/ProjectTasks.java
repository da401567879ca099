/*
 * Pairs one TimesheetProject with its list of TimesheetTask entries, as a Serializable holder
 * without behaviour.
 */
package com.drarevik.material.model.timesheet;

import com.drarevik.material.network.timesheet.TimesheetProject;
import com.drarevik.material.network.timesheet.TimesheetTask;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for project/task data
 */
public final class ProjectTasks implements Serializable {
    public TimesheetProject project;
    public List<TimesheetTask> tasks;
}

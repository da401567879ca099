/*
 * Pairs one TimesheetProject with a list of TimesheetTaskHolder entries. It is a Serializable
 * holder with public fields and no behaviour.
 */
package com.drarevik.material.model.timesheet;

import com.drarevik.material.network.timesheet.TimesheetProject;
import com.drarevik.material.network.timesheet.TimesheetTaskHolder;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for project/task-holder data
 */
public final class ProjectTaskHolders implements Serializable {
    public TimesheetProject project;
    public List<TimesheetTaskHolder> taskHolders;
}

/*
 * Empty Serializable type for the save-timesheet reply; Gson maps no fields into it.
 */
package com.drarevik.material.network.timesheet;

import java.io.Serializable;

public class SaveTimesheetResponse implements Serializable {

}

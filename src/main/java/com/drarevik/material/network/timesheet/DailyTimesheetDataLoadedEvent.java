/*
 * Wraps the Retrofit response carrying a day's DailyTimesheetData in a BaseEvent for the timesheet
 * screens.
 */
package com.drarevik.material.network.timesheet;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class DailyTimesheetDataLoadedEvent extends BaseEvent<DailyTimesheetData> {
    public DailyTimesheetDataLoadedEvent(Response<DailyTimesheetData> data) {
        super(data);
    }
}

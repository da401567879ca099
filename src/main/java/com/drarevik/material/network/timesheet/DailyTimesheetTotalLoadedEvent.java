/*
 * Wraps the Retrofit response holding the week's list of DailyTimesheetTotal items in a BaseEvent.
 */
package com.drarevik.material.network.timesheet;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class DailyTimesheetTotalLoadedEvent extends BaseEvent<List<DailyTimesheetTotal>> {
    public DailyTimesheetTotalLoadedEvent(Response<List<DailyTimesheetTotal>> data) {
        super(data);
    }
}

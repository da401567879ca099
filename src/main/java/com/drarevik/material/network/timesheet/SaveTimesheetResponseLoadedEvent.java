/*
 * Wraps the Retrofit response of the save-timesheet request, typed as SaveTimesheetResponse, in a
 * BaseEvent.
 */
package com.drarevik.material.network.timesheet;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class SaveTimesheetResponseLoadedEvent extends BaseEvent<SaveTimesheetResponse> {
    public SaveTimesheetResponseLoadedEvent(Response<SaveTimesheetResponse> data) {
        super(data);
    }
}

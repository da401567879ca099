/*
 * Event whose body is the single LeaveRequest carried by the wrapped response.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class LeaveRequestLoadedEvent extends BaseEvent<LeaveRequest> {

    public LeaveRequestLoadedEvent(Response<LeaveRequest> response) {
        super(response);
    }

}

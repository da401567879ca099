/*
 * Carries a Retrofit response holding a list of LeaveRequest; LeaveRequestsAdapter reads its
 * success flag and body when it appends a page.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class LeaveRequestsLoadedEvent extends BaseEvent<List<LeaveRequest>> {

    public LeaveRequestsLoadedEvent(Response<List<LeaveRequest>> response) {
        super(response);
    }

}

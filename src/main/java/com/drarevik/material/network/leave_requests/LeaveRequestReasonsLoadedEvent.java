/*
 * Event whose body is the list of LeaveRequestReason values carried by the wrapped response.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class LeaveRequestReasonsLoadedEvent extends BaseEvent<List<LeaveRequestReason>> {

    public LeaveRequestReasonsLoadedEvent(Response<List<LeaveRequestReason>> response) {
        super(response);
    }

}

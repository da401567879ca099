/*
 * Event whose body is the list of LeaveRequestType values carried by the wrapped response.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class LeaveRequestTypesLoadedEvent extends BaseEvent<List<LeaveRequestType>> {

    public LeaveRequestTypesLoadedEvent(Response<List<LeaveRequestType>> response) {
        super(response);
    }

}

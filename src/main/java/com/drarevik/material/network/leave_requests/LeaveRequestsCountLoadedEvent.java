/*
 * Carries a Retrofit response whose body is a single Integer, through the shared BaseEvent type.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class LeaveRequestsCountLoadedEvent extends BaseEvent<Integer> {

    public LeaveRequestsCountLoadedEvent(Response<Integer> response) {
        super(response);
    }
}

/*
 * Event with a Void body; its status code and success flag report the outcome.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class LeaveRequestDeletedEvent extends BaseEvent<Void> {

    public LeaveRequestDeletedEvent(Response<Void> response) {
        super(response);
    }

}

/*
 * Event for a request whose body is Void, so only the status code and success flag carry
 * information.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class LeaveRequestCreatedEvent extends BaseEvent<Void> {

    public LeaveRequestCreatedEvent(Response<Void> response) {
        super(response);
    }

}

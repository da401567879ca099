package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Its own type lets bus subscribers pick out a completed create request.
 */
public class LeaveRequestCreatedEvent extends BaseEvent<Void> {

    public LeaveRequestCreatedEvent(l<Void> response) {
        super(response);
    }

}

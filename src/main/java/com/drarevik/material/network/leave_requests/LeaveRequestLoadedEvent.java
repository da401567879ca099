package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Its own type lets bus subscribers pick out a single loaded leave request.
 */
public class LeaveRequestLoadedEvent extends BaseEvent<LeaveRequest> {

    public LeaveRequestLoadedEvent(l<LeaveRequest> response) {
        super(response);
    }

}

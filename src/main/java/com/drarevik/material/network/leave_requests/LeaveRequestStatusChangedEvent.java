/*
 * Event with a Void body that also carries an isApproved flag set by whoever creates it, not read
 * from the response.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class LeaveRequestStatusChangedEvent extends BaseEvent<Void> {

    private boolean isApproved;

    public LeaveRequestStatusChangedEvent(Response<Void> response, boolean isApproved) {
        super(response);
        this.isApproved = isApproved;
    }

    public boolean isApproved() {
        return isApproved;
    }

}

/*
 * Carries an approvers reply together with the step it answers, so one handler can serve several
 * steps.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

/**
 * Approvers of one approval step; the index is that step's spinner position.
 */
public class ApproversLoadedEvent extends BaseEvent<List<LeaveRequestApprover>> {

    /**
     * The handler uses this index to decide which step's spinner receives the list.
     */
    private int index;

    public ApproversLoadedEvent(Response<List<LeaveRequestApprover>> response, int index) {
        super(response);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

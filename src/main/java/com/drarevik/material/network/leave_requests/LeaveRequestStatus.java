/*
 * Both fields are set only by Gson and are read-only to callers.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Overall status of a leave request: the server's code (see LeaveRequest's STATUS_ constants) and
 * its display name.
 */
public class LeaveRequestStatus implements Serializable {
    /**
     * ViewLeaveRequestActivity compares this code with LeaveRequest.STATUS_REJECTED to pick its
     * rejected label.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

/*
 * Gson fills this from each entry of the approvers reply. The id and name are nullable and stay
 * null when absent.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An approver that a leave request step can be sent to.
 */
public class LeaveRequestApprover implements Serializable {
    /**
     * Boxed Integer, so an entry without an id gives null rather than 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

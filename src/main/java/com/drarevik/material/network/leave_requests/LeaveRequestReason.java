/*
 * Gson fills this from a reasons reply. The id and name come from their own keys, and the raw
 * reasonType string is kept only to test for OTHER.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reason for leave. The reason whose type is OTHER takes a free-text reason instead.
 */
public class LeaveRequestReason implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * There is no getter for this field; isReasonTypeOther is its only reader.
     */
    @SerializedName("reasonType")
    private String reasonType;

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

    public boolean isReasonTypeOther() {
        // The literal is the receiver of equals, so a missing reasonType (null) gives false, not
        // an exception.
        return "OTHER".equals(reasonType);
    }
}

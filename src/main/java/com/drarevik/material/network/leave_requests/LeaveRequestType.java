/*
 * Gson fills all three fields, but only paid is exposed to callers.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A leave type: paid or unpaid.
 */
public class LeaveRequestType implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * A primitive field, so a reply without the key reads as false, meaning unpaid.
     */
    @SerializedName("paid")
    private boolean paid;

    public boolean isPaid() {
        return paid;
    }
}

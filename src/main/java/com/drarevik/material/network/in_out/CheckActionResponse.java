package com.drarevik.material.network.in_out;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to a check-in or check-out: the action that was recorded and its time.
 */
public class CheckActionResponse implements Serializable {
    @SerializedName("actionType")
    private String actionType;
    @SerializedName("time")
    private String time;

    public String getActionType() {
        return actionType;
    }

    public String getTime() {
        return time;
    }
}

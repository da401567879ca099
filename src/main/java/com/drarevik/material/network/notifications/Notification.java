/*
 * Holds one notification as read by Gson, with the JSON "date" kept as a millisecond timestamp and
 * "name" kept as the message. A Date built from that timestamp is cached in a transient field,
 * which both Gson and Java serialization skip, so getDate rebuilds it after a restore.
 */
package com.drarevik.material.network.notifications;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.UserProfile;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("date")
    private long timeStamp;

    @SerializedName("read")
    private Boolean read;

    @SerializedName("user")
    private UserProfile user;

    @SerializedName("name")
    private String message;

    private transient Date date;

    public Date getDate() {
        if (date == null) {
            date = new Date(timeStamp);
        }
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getRead() {
        return read;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public UserProfile getUser() {
        return user;
    }

    /**
     * Stores the Date together with its millisecond value, so getDate and getTimeStamp agree;
     * setTimeStamp keeps them in step the same way.
     */
    public void setDate(Date date) {
        this.date = date;
        this.timeStamp = date.getTime();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        this.date = new Date(timeStamp);
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}

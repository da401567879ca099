/*
 * Gson target for a login reply, holding the session string, the company id and a nested
 * UserProfile under the key user.
 */
package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for login service
 */
public final class LoginResponse implements Serializable {

    @SerializedName("session")
    public String session;
    @SerializedName("companyId")
    public Integer companyId;
    @SerializedName("user")
    public UserProfile user;
}

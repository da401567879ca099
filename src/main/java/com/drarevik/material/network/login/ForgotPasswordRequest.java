/*
 * Gson serializes this one-field request body, set once by the constructor.
 */
package com.drarevik.material.network.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the forgot-password request: the user's email or username.
 */
public class ForgotPasswordRequest implements Serializable {
    /**
     * A single value is sent under "username", whether the user typed an email or a username.
     */
    @SerializedName("username")
    private String username;

    public ForgotPasswordRequest(String username) {
        this.username = username;
    }
}

/*
 * Gson serializes this request body. Its fields are set once by the constructor and have no
 * getters.
 */
package com.drarevik.material.network.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the authenticate request.
 */
public class AuthRequest implements Serializable {
    /**
     * The keys are lowercase "username" and "password", whatever the Java names.
     */
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public AuthRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}

/*
 * Holds the body that UserLoginEvent carries: a user profile, a session string and a company id,
 * each read by Gson from the JSON key named in its annotation. It implements Serializable, so a
 * whole result can be stored or passed on.
 */
package com.drarevik.material.network.login;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.UserProfile;

import java.io.Serializable;

public class AuthResult implements Serializable {

    @SerializedName("user")
    private UserProfile user;

    @SerializedName("session")
    private String session;

    @SerializedName("companyId")
    private int companyId;

    public int getCompanyId() {
        return companyId;
    }

    public String getSession() {
        return session;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}

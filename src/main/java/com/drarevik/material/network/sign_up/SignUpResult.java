/*
 * Gson model of the sign-up reply. Each @SerializedName maps a JSON key to a differently named
 * field, and the getters and setters expose every field unchanged.
 */
package com.drarevik.material.network.sign_up;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.LoginResponse;

import java.io.Serializable;

public class SignUpResult implements Serializable {
    private LoginResponse authInfo;
    @SerializedName("name")
    private String companyName;
    /**
     * The JSON key uses a capital "ID"; as a primitive long, it stays 0 when the key is absent.
     */
    @SerializedName("countryID")
    private long countryId;
    /**
     * The email, first name and last name all describe the company admin, read from the
     * adminEmail, adminFName and adminLName keys.
     */
    @SerializedName("adminEmail")
    private String email;
    @SerializedName("adminFName")
    private String firstName;
    @SerializedName("host")
    private String host;
    @SerializedName("adminLName")
    private String lastName;
    @SerializedName("phone")
    private String phone;

    public LoginResponse getAuthInfo() {
        return authInfo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getCountryId() {
        return countryId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHost() {
        return host;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setAuthInfo(LoginResponse authInfo) {
        this.authInfo = authInfo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

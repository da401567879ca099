/*
 * Gson serializes this sign-up body. The Java field names differ from the JSON keys, and the
 * @SerializedName values decide what is sent.
 */
package com.drarevik.material.network.sign_up;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the sign-up request. The keys are the ones SignUpResult echoes, plus the password.
 */
public class SignUpRequest implements Serializable {
    /**
     * The company name goes out as "name", not as "companyName".
     */
    @SerializedName("name")
    private String companyName;
    /**
     * The country id is a primitive long, so it is always sent. It should come from the server's
     * country list.
     */
    @SerializedName("countryID")
    private long countryId;
    @SerializedName("adminEmail")
    private String email;
    @SerializedName("adminFName")
    private String firstName;
    @SerializedName("adminLName")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;

    /**
     * Callers must keep this argument order. The three middle values are Strings, so swapping
     * email and firstName still compiles.
     */
    public SignUpRequest(String companyName, long countryId, String email, String firstName,
                         String lastName, String phone, String password) {
        this.companyName = companyName;
        this.countryId = countryId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.password = password;
    }
}

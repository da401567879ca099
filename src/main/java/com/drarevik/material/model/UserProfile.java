/*
 * Gson-mapped user profile: JSON id and name fill userId and userName, and the other keys match
 * the field names. SessionPreferences.saveUser unboxes userId, so a null id throws there.
 */
package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for user profile
 */
public final class UserProfile implements Serializable {
    @SerializedName("id")
    public Integer userId;
    @SerializedName("name")
    public String userName;
    @SerializedName("email")
    public String email;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("imageUrl")
    public String imageUrl;
}

/*
 * Filter sent with list and count requests. Its boxed fields stay null unless set: the home screen
 * sets only employeeId for one count and only active for the other.
 */
package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for list filters
 */
public final class ListFilter implements Serializable {
    @SerializedName("objectId")
    public Integer objectId;
    @SerializedName("employeeId")
    public Integer employeeId;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("searchKey")
    public String searchKey;
    @SerializedName("start")
    public Integer start;
    @SerializedName("limit")
    public Integer limit;
    @SerializedName("categoryId")
    public Integer categoryId;
    @SerializedName("status")
    public String status;
}

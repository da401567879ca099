/*
 * A Gson-mapped item whose JSON keys id, code and name fill itemId, itemCode and itemName.
 */
package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for base coded item
 */
public final class CodeItem implements Serializable {
    @SerializedName("id")
    public Integer itemId;
    @SerializedName("code")
    public String itemCode;
    @SerializedName("name")
    public String itemName;
}

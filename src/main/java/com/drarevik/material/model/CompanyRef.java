package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for company/organization reference data
 */
public final class CompanyRef implements Serializable {

    /**
     * JSON "id" and "name" map to the fields companyId and companyName.
     */
    @SerializedName("id")
    public Integer companyId;
    @SerializedName("name")
    public String companyName;
}

/*
 * Gson maps each company entry of the companies reply onto this class. The fields are boxed or
 * object types, so any key missing from the JSON leaves its field null.
 */
package com.drarevik.material.network.companies;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One company of the signed-in user, as the companies list sends it.
 */
public class CompanyInfo implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * The logo string is kept exactly as the server sends it, and nothing here checks or converts
     * it.
     */
    @SerializedName("logo")
    private String logo;

    public Integer getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}

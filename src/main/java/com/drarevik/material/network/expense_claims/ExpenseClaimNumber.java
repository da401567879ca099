/*
 * Gson-mapped, Serializable value with an id, a name and a descriptions text, each under the JSON
 * key of its own name, with plain accessors.
 */
package com.drarevik.material.network.expense_claims;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseClaimNumber implements Serializable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("descriptions")
    private String descriptions;
    @SerializedName("name")
    private String name;

    public String getDescriptions() {
        return descriptions;
    }

    /**
     * Returns the boxed Integer, so a missing id arrives as null instead of failing.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}

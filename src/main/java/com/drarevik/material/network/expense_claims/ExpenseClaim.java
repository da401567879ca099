/*
 * Serializable expense claim that Gson maps from its JSON keys: employee, number, description,
 * title, id, and a date stored as an Integer timestamp.
 */
package com.drarevik.material.network.expense_claims;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.NamedItem;

import java.io.Serializable;
import java.util.Date;

public class ExpenseClaim implements Serializable {

    /**
     * Transient, so neither Gson nor Java serialization fills or writes it.
     */
    private transient Date date;
    @SerializedName("employee")
    private NamedItem employee;
    @SerializedName("date")
    private Integer timestamp;
    @SerializedName("number")
    private ExpenseClaimNumber number;
    @SerializedName("description")
    private String description;
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private Integer id;

}

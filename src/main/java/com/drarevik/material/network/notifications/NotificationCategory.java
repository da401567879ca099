/*
 * Gson fills this from a categories reply. Both fields are read-only.
 */
package com.drarevik.material.network.notifications;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category that notifications can be narrowed by, through ListFilter.categoryId.
 */
public class NotificationCategory implements Serializable {
    /**
     * This id is the value a filter passes to narrow notifications to this category.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.drarevik.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for base named item
 */
public final class NamedItem implements Serializable {
    /**
     * Gson reads the JSON "name" key. The field is null when the key is absent.
     */
    @SerializedName("name")
    public String name;
}

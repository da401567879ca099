package com.drarevik.material.model.local;

/**
 * POJO class for label pairs
 */
public final class LabelPair {
    /**
     * Plain holder with no Gson mapping, and it is not Serializable.
     */
    public String key;
    public String value;
}

/*
 * Gson-mapped holiday with a name, description, id, and a from and to instant sent as millisecond
 * timestamps. Each timestamp has a transient Date twin that its getter builds on first use and
 * caches. Every setter writes both members of its pair, so the two stay in step.
 */
package com.drarevik.material.network.holidays;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Holiday implements Serializable {

    /**
     * Boxed, so when the key is missing the getters below throw NullPointerException on unboxing.
     */
    @SerializedName("fromDate")
    private Long fromTimestamp;
    @SerializedName("toDate")
    private Long toTimestamp;
    @SerializedName("description")
    private String description;
    private transient Date fromDate;
    private transient Date toDate;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private Long id;

    public String getDescription() {
        return description;
    }

    public Date getFromDate() {
        // Null after Gson or Java deserialization, since transient members are skipped; for
        // example, 86400000 becomes the instant one day after the epoch.
        if (fromDate == null) {
            fromDate = new Date(fromTimestamp);
        }
        return fromDate;
    }

    public long getFromTimestamp() {
        return fromTimestamp;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getToDate() {
        if (toDate == null) {
            toDate = new Date(toTimestamp);
        }
        return toDate;
    }

    public long getToTimestamp() {
        return toTimestamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Updates both members; a null date throws NullPointerException.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
        this.fromTimestamp = fromDate.getTime();
    }

    public void setFromTimestamp(Long fromTimestamp) {
        this.fromTimestamp = fromTimestamp;
        this.fromDate = new Date(fromTimestamp);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
        this.toTimestamp = toDate.getTime();
    }

    public void setToTimestamp(long toTimestamp) {
        this.toTimestamp = toTimestamp;
        this.toDate = new Date(toTimestamp);
    }

}

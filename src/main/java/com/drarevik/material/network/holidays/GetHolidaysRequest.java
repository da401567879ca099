/*
 * Gson turns this into the holidays request body, with the two bounds under the keys fromDate and
 * toDate.
 */
package com.drarevik.material.network.holidays;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the holidays request: the period whose public holidays are listed, in millis.
 */
public class GetHolidaysRequest implements Serializable {
    /**
     * The bounds are sent as given. Nothing here checks that fromDate is not after toDate.
     */
    @SerializedName("fromDate")
    private long fromDate;
    @SerializedName("toDate")
    private long toDate;

    public GetHolidaysRequest(long fromDate, long toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
}

/*
 * Checks that a LeaveRequest given Dates keeps the same millisecond values, both from
 * getFromTimestamp and after a Gson round trip.
 */
package com.drarevik.material.network.leave_requests;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Date;

public class LeaveRequestTest {

    @Test
    public void datesSetAsDatesKeepTheirTimestampsThroughJson() {
        LeaveRequest request = new LeaveRequest();
        request.setFromDate(new Date(1762761600000L));
        request.setToDate(new Date(1762934400000L));
        assertEquals(1762761600000L, request.getFromTimestamp());

        // A fresh Gson writes and then reads the request, so the dates must survive in whatever
        // form the fields are serialised.
        LeaveRequest sent = new Gson().fromJson(new Gson().toJson(request), LeaveRequest.class);
        assertEquals(new Date(1762761600000L), sent.getFromDate());
        assertEquals(new Date(1762934400000L), sent.getToDate());
    }
}

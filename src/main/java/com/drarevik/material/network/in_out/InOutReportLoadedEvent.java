/*
 * Event whose body is the InOutReport carried by the wrapped response.
 */
package com.drarevik.material.network.in_out;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class InOutReportLoadedEvent extends BaseEvent<InOutReport> {

    public InOutReportLoadedEvent(Response<InOutReport> response) {

        super(response);
    }

}

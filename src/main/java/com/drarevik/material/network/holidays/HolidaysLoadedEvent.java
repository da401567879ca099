/*
 * Event whose body is the list of Holiday records carried by the wrapped response.
 */
package com.drarevik.material.network.holidays;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class HolidaysLoadedEvent extends BaseEvent<List<Holiday>> {

    public HolidaysLoadedEvent(Response<List<Holiday>> response) {
        super(response);
    }

}

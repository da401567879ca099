package com.drarevik.material.network.holidays;

import com.drarevik.material.network.BaseEvent;

import e.l;

import java.util.List;

/**
 * Its own type lets bus subscribers pick out the holiday list response.
 */
public class HolidaysLoadedEvent extends BaseEvent<List<Holiday>> {

    public HolidaysLoadedEvent(l<List<Holiday>> response) {
        super(response);
    }

}

package com.drarevik.material.network.timeslot;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

/**
 * Event holding a loaded Timeslot. The response goes to BaseEvent unchanged.
 */
public class TimeslotLoadedEvent extends BaseEvent<Timeslot> {

	public TimeslotLoadedEvent(Response<Timeslot> response) {
		super(response);
	}

}

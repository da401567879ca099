package com.drarevik.material.network.timeslot;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Event holding a loaded Timeslot. The l argument goes to BaseEvent unchanged.
 */
public class TimeslotLoadedEvent extends BaseEvent<Timeslot> {

	public TimeslotLoadedEvent(l<Timeslot> api) {
		super(api);
	}

}

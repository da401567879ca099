/*
 * Event whose body is the CheckActionResponse carried by the wrapped response; nothing else is
 * added.
 */
package com.drarevik.material.network.in_out;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class CheckActionResponseLoadedEvent extends BaseEvent<CheckActionResponse> {

    public CheckActionResponseLoadedEvent(Response<CheckActionResponse> response) {
        super(response);
    }

}

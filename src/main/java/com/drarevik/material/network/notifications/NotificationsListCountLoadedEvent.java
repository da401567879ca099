/*
 * Carries a Retrofit response whose body is a single Integer, through the shared BaseEvent type.
 */
package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class NotificationsListCountLoadedEvent extends BaseEvent<Integer> {

    public NotificationsListCountLoadedEvent(Response<Integer> response) {
        super(response);
    }
}

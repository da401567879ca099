/*
 * Carries a Retrofit response holding a NotificatonsList page, which NotificationsAdapter reads
 * when it appends items.
 */
package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class NotificationsLoadedEvent extends BaseEvent<NotificatonsList> {

    public NotificationsLoadedEvent(Response<NotificatonsList> response) {
        super(response);
    }
}

package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Carries one page of notifications to NotificationsAdapter subscribers.
 */
public class NotificationsLoadedEvent extends BaseEvent<NotificatonsList> {

    public NotificationsLoadedEvent(l<NotificatonsList> response) {
        super(response);
    }
}

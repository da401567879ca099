package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import e.l;

import java.util.List;

/**
 * Posted on EventBus with a response whose body is a list of notification categories.
 */
public class NotificationCategoriesLoadedEvent extends BaseEvent<List<NotificationCategory>> {

    public NotificationCategoriesLoadedEvent(l<List<NotificationCategory>> response) {
        super(response);
    }
}

/*
 * Carries a Retrofit response whose body is a list of NotificationCategory, through the shared
 * BaseEvent type.
 */
package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class NotificationCategoriesLoadedEvent extends BaseEvent<List<NotificationCategory>> {

    public NotificationCategoriesLoadedEvent(Response<List<NotificationCategory>> response) {
        super(response);
    }
}

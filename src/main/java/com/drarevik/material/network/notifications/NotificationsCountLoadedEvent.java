/*
 * Carries a Retrofit response whose body maps String keys to Integer values, through the shared
 * BaseEvent type.
 */
package com.drarevik.material.network.notifications;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.HashMap;

public class NotificationsCountLoadedEvent extends BaseEvent<HashMap<String, Integer>> {

    public NotificationsCountLoadedEvent(Response<HashMap<String, Integer>> response) {
        super(response);
    }
}

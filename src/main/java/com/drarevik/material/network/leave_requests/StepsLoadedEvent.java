/*
 * Carries a Retrofit response whose body is a list of CodeItem, through the shared BaseEvent type.
 */
package com.drarevik.material.network.leave_requests;

import com.drarevik.material.model.CodeItem;
import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class StepsLoadedEvent extends BaseEvent<List<CodeItem>> {

    public StepsLoadedEvent(Response<List<CodeItem>> response) {
        super(response);
    }
}

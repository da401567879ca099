/*
 * Wraps one Retrofit response so an event can expose its body, status code and success flag;
 * subclasses only fix the body type.
 */
package com.drarevik.material.network;

import retrofit2.Response;

public class BaseEvent<T> {

    private Response<T> response;

    public BaseEvent(Response<T> response) {
        this.response = response;
    }

    public T getBody() {
        // Null when the response failed, since Retrofit puts that payload in errorBody.
        return response.body();
    }

    public Response<T> getResponse() {
        return response;
    }

    public int getResponseCode() {
        return response.code();
    }

    /**
     * Success is judged by response.errorBody() being null, not by getResponseCode.
     */
    public boolean isSuccess() {
        return response.errorBody() == null;
    }

}

package com.drarevik.material.network;

import e.l;

public class BaseEvent<T> {

    private l<T> response;

    public BaseEvent(l<T> response) {
        this.response = response;
    }

    public T getBody() {
        return response.b;
    }

    public l<T> getResponse() {
        return response;
    }

    public int getResponseCode() {
        return response.a.c_4;
    }

    /**
     * Success is judged by response.c being null, not by getResponseCode.
     */
    public boolean isSuccess() {
        return response.c == null;
    }

}

/*
 * Carries a Retrofit response whose body is a single Boolean, through the shared BaseEvent type.
 */
package com.drarevik.material.network.login;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class ForgotPasswordRequestSendEvent extends BaseEvent<Boolean> {
    public ForgotPasswordRequestSendEvent(Response<Boolean> response) {
        super(response);
    }
}

/*
 * Carries a Retrofit response whose body is an AuthResult, through the shared BaseEvent type.
 */
package com.drarevik.material.network.login;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class UserLoginEvent extends BaseEvent<AuthResult> {

    public UserLoginEvent(Response<AuthResult> response) {
        super(response);
    }

}

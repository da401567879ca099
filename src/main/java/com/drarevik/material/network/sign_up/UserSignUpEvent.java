/*
 * Wraps the Retrofit response of the sign-up request, typed as SignUpResult, in a BaseEvent.
 */
package com.drarevik.material.network.sign_up;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class UserSignUpEvent extends BaseEvent<SignUpResult> {
    public UserSignUpEvent(Response<SignUpResult> response) {
        super(response);
    }
}

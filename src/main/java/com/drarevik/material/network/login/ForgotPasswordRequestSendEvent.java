package com.drarevik.material.network.login;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Posted on EventBus with a response whose body is a Boolean.
 */
public class ForgotPasswordRequestSendEvent extends BaseEvent<Boolean> {
    public ForgotPasswordRequestSendEvent(l<Boolean> response) {
        super(response);
    }
}

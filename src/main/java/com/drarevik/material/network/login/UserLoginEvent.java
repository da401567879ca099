package com.drarevik.material.network.login;

import com.drarevik.material.network.BaseEvent;

import e.l;

/**
 * Posted on EventBus carrying the AuthResult from a login response.
 */
public class UserLoginEvent extends BaseEvent<AuthResult> {

    public UserLoginEvent(l<AuthResult> response) {
        super(response);
    }

}

/*
 * Event whose body is the AuthResult carried by the wrapped response; it adds nothing else.
 */
package com.drarevik.material.network.companies;

import com.drarevik.material.network.BaseEvent;
import com.drarevik.material.network.login.AuthResult;

import retrofit2.Response;

public class CompanySelectedEvent extends BaseEvent<AuthResult> {

    public CompanySelectedEvent(Response<AuthResult> response) {
        super(response);
    }

}

/*
 * Event whose body is the list of CompanyInfo records carried by the wrapped response.
 */
package com.drarevik.material.network.companies;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class CompaniesLoadedEvent extends BaseEvent<List<CompanyInfo>> {

    public CompaniesLoadedEvent(Response<List<CompanyInfo>> response) {
        super(response);
    }

}

/*
 * Wraps the Retrofit response holding the CompanyRef list from the countries request in a
 * BaseEvent.
 */
package com.drarevik.material.network.sign_up;

import com.drarevik.material.model.CompanyRef;
import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

import java.util.List;

public class CountriesLoadedEvent extends BaseEvent<List<CompanyRef>>{
    public CountriesLoadedEvent(Response<List<CompanyRef>> responseData) {
        super(responseData);
    }
}

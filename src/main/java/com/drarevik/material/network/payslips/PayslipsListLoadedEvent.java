/*
 * Wraps a Retrofit response holding one page of payslips. PayslipsAdapter builds it in onSuccess
 * and reads its body.
 */
package com.drarevik.material.network.payslips;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class PayslipsListLoadedEvent extends BaseEvent<PayslipsList> {
    public PayslipsListLoadedEvent(Response<PayslipsList> response) {
        super(response);
    }
}

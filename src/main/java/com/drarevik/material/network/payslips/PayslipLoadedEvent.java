/*
 * Wraps a Retrofit response carrying a single Payslip as a BaseEvent typed to Payslip.
 */
package com.drarevik.material.network.payslips;

import com.drarevik.material.network.BaseEvent;

import retrofit2.Response;

public class PayslipLoadedEvent extends BaseEvent<Payslip> {
    public PayslipLoadedEvent(Response<Payslip> response) {
        super(response);
    }
}

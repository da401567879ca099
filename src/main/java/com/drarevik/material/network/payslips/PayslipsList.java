/*
 * Holds one page of payslips from the list request: the items and a totalNumber count.
 * PayslipsAdapter does not read that count and ends paging on a short or null page instead.
 */
package com.drarevik.material.network.payslips;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayslipsList implements Serializable {

    @SerializedName("items")
    private List<Payslip> items;

    @SerializedName("totalNumber")
    private int totalNumber;

    public List<Payslip> getItems() {
        return items;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setItems(List<Payslip> items) {
        this.items = items;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}

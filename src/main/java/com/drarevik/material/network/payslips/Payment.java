/*
 * Holds one payslip line as Gson reads it: an exact decimal amount plus category and type code
 * items, each under the JSON key of the same name. Payslip keeps lists of these for payments and
 * deductions, and Expense extends it.
 */
package com.drarevik.material.network.payslips;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.CodeItem;

import java.io.Serializable;
import java.math.BigDecimal;

public class Payment implements Serializable {

    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("category")
    private CodeItem category;
    @SerializedName("type")
    private CodeItem type;

    public BigDecimal getAmount() {
        return amount;
    }

    public CodeItem getCategory() {
        return category;
    }

    public CodeItem getType() {
        return type;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCategory(CodeItem category) {
        this.category = category;
    }

    public void setType(CodeItem type) {
        this.type = type;
    }
}

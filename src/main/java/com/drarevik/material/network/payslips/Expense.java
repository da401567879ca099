/*
 * A payment line that also carries an account code item, which Gson reads and writes under the
 * JSON key account.
 */
package com.drarevik.material.network.payslips;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.CodeItem;

public class Expense extends Payment {

    @SerializedName("account")
    private CodeItem account;

    public CodeItem getAccount() {
        return account;
    }

    public void setAccount(CodeItem account) {
        this.account = account;
    }
}

/*
 * Models one payslip as Gson reads it: the people involved, currencies, status, period, lists of
 * payments, deductions and expenses, and a set of totals. The from, to and process dates come over
 * JSON as epoch-millisecond Long values under the keys fromDate, toDate and processDate. The
 * matching Date fields are transient, so neither Gson nor Java serialization fills or writes them.
 * Each Date getter builds its Date from the timestamp on first call and caches it. Each setter
 * keeps both forms in step. Being Serializable lets whole lists of payslips go into a Bundle.
 */
package com.drarevik.material.network.payslips;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.CodeItem;
import com.drarevik.material.model.NamedItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Payslip implements Serializable {
    /**
     * Fields without a SerializedName annotation map to JSON keys spelled like the field under
     * Gson's default naming.
     */
    private NamedItem approver;

    private CodeItem baseCurrency;

    /**
     * Boolean wrappers stay null when the JSON omits them, so callers must not unbox them without
     * a check.
     */
    private Boolean canApprove;

    private Boolean canSubmit;

    private NamedItem creator;

    private CodeItem currency;

    private List<Payment> deductions;

    private NamedItem employee;

    /**
     * Gson builds these elements as Expense, so each one also gets its account.
     */
    private List<Expense> expenses;

    private CodeItem frequency;

    /**
     * Gson sets fromTimestamp directly, bypassing the setters, so after parsing this is null until
     * getFromDate builds it.
     */
    private transient Date fromDate;
    @SerializedName("fromDate")
    private Long fromTimestamp;

    /**
     * PayslipsAdapter uses this as the row id.
     */
    private Integer id;

    private Integer month;

    /**
     * The JSON key payMethod lands in a field with a different name.
     */
    @SerializedName("payMethod")
    private CodeItem paymentMethod;

    private List<Payment> payments;

    private transient Date processDate;
    @SerializedName("processDate")
    private Long processTimestamp;

    private CodeItem status;

    private transient Date toDate;
    @SerializedName("toDate")
    private Long toTimestamp;

    /**
     * PayslipsAdapter shows this via toString, so the decimal digits appear exactly as received.
     */
    private BigDecimal total;

    private BigDecimal totalDeduction;

    private BigDecimal totalExpense;

    private BigDecimal totalExpenseDeduction;

    private BigDecimal totalExpensePayment;

    private BigDecimal totalInBase;

    private BigDecimal totalPayment;

    private BigDecimal totalPension;

    private Integer year;

    public NamedItem getApprover() {
        return approver;
    }

    public CodeItem getBaseCurrency() {
        return baseCurrency;
    }

    public Boolean getCanApprove() {
        return canApprove;
    }

    public Boolean getCanSubmit() {
        return canSubmit;
    }

    public NamedItem getCreator() {
        return creator;
    }

    public CodeItem getCurrency() {
        return currency;
    }

    public List<Payment> getDeductions() {
        return deductions;
    }

    public NamedItem getEmployee() {
        return employee;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    public CodeItem getFrequency() {
        return frequency;
    }

    public Date getFromDate() {
        // A null timestamp leaves the result null. Otherwise the Date is made once and reused on
        // later calls. For example, a timestamp of 0 gives midnight UTC at the start of the epoch.
        if (fromDate == null && fromTimestamp != null) {
            fromDate = new Date(fromTimestamp);
        }
        return fromDate;
    }

    public Long getFromTimestamp() {
        return fromTimestamp;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMonth() {
        return month;
    }

    public CodeItem getPaymentMethod() {
        return paymentMethod;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public Date getProcessDate() {
        // Same lazy build as getFromDate, for the process date.
        if (processDate == null && processTimestamp != null) {
            processDate = new Date(processTimestamp);
        }
        return processDate;
    }

    public Long getProcessTimestamp() {
        return processTimestamp;
    }

    public CodeItem getStatus() {
        return status;
    }

    public Date getToDate() {
        // Same lazy build as getFromDate, for the to date.
        if (toDate == null && toTimestamp != null) {
            toDate = new Date(toTimestamp);
        }
        return toDate;
    }

    public Long getToTimestamp() {
        return toTimestamp;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getTotalDeduction() {
        return totalDeduction;
    }

    public BigDecimal getTotalExpense() {
        return totalExpense;
    }

    public BigDecimal getTotalExpenseDeduction() {
        return totalExpenseDeduction;
    }

    public BigDecimal getTotalExpensePayment() {
        return totalExpensePayment;
    }

    public BigDecimal getTotalInBase() {
        return totalInBase;
    }

    public BigDecimal getTotalPayment() {
        return totalPayment;
    }

    public BigDecimal getTotalPension() {
        return totalPension;
    }

    public Integer getYear() {
        return year;
    }

    public void setApprover(NamedItem approver) {
        this.approver = approver;
    }

    public void setBaseCurrency(CodeItem baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public void setCanApprove(Boolean canApprove) {
        this.canApprove = canApprove;
    }

    public void setCanSubmit(Boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public void setCreator(NamedItem creator) {
        this.creator = creator;
    }

    public void setCurrency(CodeItem currency) {
        this.currency = currency;
    }

    public void setDeductions(List<Payment> deductions) {
        this.deductions = deductions;
    }

    public void setEmployee(NamedItem employee) {
        this.employee = employee;
    }

    public void setExpenses(List<Expense> expenses) {
        this.expenses = expenses;
    }

    public void setFrequency(CodeItem frequency) {
        this.frequency = frequency;
    }

    /**
     * The Date must be non-null because getTime is called on it. The timestamp and the cached Date
     * are set together so getFromDate and getFromTimestamp agree.
     */
    public void setFromDate(Date fromDate) {
        this.fromTimestamp = fromDate.getTime();
        this.fromDate = fromDate;
    }

    /**
     * The value must be non-null, since new Date unboxes it. The cached Date is replaced at once
     * rather than rebuilt lazily.
     */
    public void setFromTimestamp(Long fromTimestamp) {
        this.fromTimestamp = fromTimestamp;
        this.fromDate = new Date(fromTimestamp);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setPaymentMethod(CodeItem paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    /**
     * The Date must be non-null. Both forms are updated together.
     */
    public void setProcessDate(Date processDate) {
        this.processDate = processDate;
        this.processTimestamp = processDate.getTime();
    }

    public void setProcessTimestamp(Long processTimestamp) {
        this.processTimestamp = processTimestamp;
        this.processDate = new Date(processTimestamp);
    }

    public void setStatus(CodeItem status) {
        this.status = status;
    }

    /**
     * The Date must be non-null. Both forms are updated together.
     */
    public void setToDate(Date toDate) {
        this.toTimestamp = toDate.getTime();
        this.toDate = toDate;
    }

    /**
     * The value must be non-null for the Date to be built from it.
     */
    public void setToTimestamp(Long toTimestamp) {
        this.toTimestamp = toTimestamp;
        this.toDate = new Date(toTimestamp);
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setTotalDeduction(BigDecimal totalDeduction) {
        this.totalDeduction = totalDeduction;
    }

    public void setTotalExpense(BigDecimal totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalExpenseDeduction(BigDecimal totalExpenseDeduction) {
        this.totalExpenseDeduction = totalExpenseDeduction;
    }

    public void setTotalExpensePayment(BigDecimal totalExpensePayment) {
        this.totalExpensePayment = totalExpensePayment;
    }

    public void setTotalInBase(BigDecimal totalInBase) {
        this.totalInBase = totalInBase;
    }

    public void setTotalPayment(BigDecimal totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setTotalPension(BigDecimal totalPension) {
        this.totalPension = totalPension;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}

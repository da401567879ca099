/*
 * Gson-mapped body for a leave request holding the reason and its name, a description, approvers,
 * a money flag, and a from and to day with separate hours and minutes. Every field is boxed and
 * starts as null, and by default Gson leaves null fields out of the JSON it writes. The Date
 * overloads of setFromDate and setToDate split one moment into the hour and minute fields plus a
 * day-only timestamp, while the Long overloads store the timestamp unchanged.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.CodeItem;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveRequestBody implements Serializable {

    @SerializedName("startHour")
    private Integer startHour;
    /**
     * The JSON keys are startMinut and endMinut; the annotations keep them when the Java names
     * change.
     */
    @SerializedName("startMinut")
    private Integer startMinute;
    @SerializedName("description")
    private String description;
    @SerializedName("reason")
    private LeaveRequestReason reason;
    @SerializedName("reasonName")
    private String reasonName;
    /**
     * Millisecond timestamps; after the Date setters they hold only the day, while the clock time
     * goes to the hour and minute fields.
     */
    @SerializedName("toDate")
    private Long toDate;
    @SerializedName("fromDate")
    private Long fromDate;
    @SerializedName("takeByMoney")
    private Boolean takeByMoney;
    /**
     * Two approver lists with different element types, stored as given without copying.
     */
    @SerializedName("approvers")
    private List<LeaveRequestApprover> approvers;
    @SerializedName("endMinut")
    private Integer endMinute;
    @SerializedName("approverItems")
    private List<CodeItem> approverItems;
    @SerializedName("endHour")
    private Integer endHour;
    @SerializedName("typeBoolean")
    private Boolean typeBoolean;

    public List<CodeItem> getApproverItems() {
        return approverItems;
    }

    public List<LeaveRequestApprover> getApprovers() {
        return approvers;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public Integer getEndMinute() {
        return endMinute;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public LeaveRequestReason getReason() {
        return reason;
    }

    public String getReasonName() {
        return reasonName;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public Integer getStartMinute() {
        return startMinute;
    }

    public Boolean getTakeByMoney() {
        return takeByMoney;
    }

    public Long getToDate() {
        return toDate;
    }

    public Boolean getTypeBoolean() {
        return typeBoolean;
    }

    public void setApproverItems(List<CodeItem> approverItems) {
        this.approverItems = approverItems;
    }

    public void setApprovers(List<LeaveRequestApprover> approvers) {
        this.approvers = approvers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Splits the moment into startHour/startMinute and a fromDate that holds only the day. Year,
     * month and day must be read before setTime replaces them.
     */
    public void setFromDate(Date date) {
        // Uses the default zone and locale, so the hour and minute are read on the device's local
        // clock.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
        setStartMinute(calendar.get(Calendar.MINUTE));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Resets every time field to its value at epoch zero; in a UTC zone that is 00:00:00.000,
        // so 14:35 on some day gives startHour 14, startMinute 35 and the millisecond value of
        // that day's UTC midnight.
        calendar.setTime(new Date(0));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // A long argument matches only the Long overload, so this stores the value instead of
        // recursing into setFromDate(Date).
        setFromDate(calendar.getTime().getTime());
    }

    public void setReason(LeaveRequestReason reason) {
        this.reason = reason;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    public void setTakeByMoney(Boolean takeByMoney) {
        this.takeByMoney = takeByMoney;
    }

    public void setToDate(Long toDate) {
        this.toDate = toDate;
    }

    /**
     * Performs the same split as setFromDate(Date), filling endHour/endMinute and toDate.
     */
    public void setToDate(Date date) {
        // Reads the local clock again, so the start and end fields use the same zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
        setEndMinute(calendar.get(Calendar.MINUTE));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(new Date(0));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Resolves to setToDate(Long), as in setFromDate.
        setToDate(calendar.getTime().getTime());
    }

    public void setTypeBoolean(Boolean typeBoolean) {
        this.typeBoolean = typeBoolean;
    }

}

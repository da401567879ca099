/*
 * Gson-mapped, Serializable leave request with employee, department, reason, status, allowance and
 * pending flags, a from and to day as millisecond timestamps, and separate start and end hours and
 * minutes. Each timestamp has a transient Date that its getter builds lazily and that both of its
 * setters keep in step. Several Boolean fields are read through primitive getters, so those
 * getters require the JSON to have carried the value.
 */
package com.drarevik.material.network.leave_requests;

import com.google.gson.annotations.SerializedName;
import com.drarevik.material.model.NamedItem;

import java.io.Serializable;
import java.util.Date;

public class LeaveRequest implements Serializable {

    public static final String LEAVE_REQUEST_DESCRIPTION_CODE = "LeaveRequests";
    /**
     * These are the server spellings of the three statuses; the strings differ from the constant
     * names, so compare against the constants.
     */
    public static final String STATUS_PENDING = "NOT_DEFINED";
    public static final String STATUS_APPROVED = "SS_APPROVED";
    public static final String STATUS_REJECTED = "DENIED";

    @SerializedName("action")
    private Boolean action;
    @SerializedName("department")
    private String department;
    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private String duration;
    @SerializedName("employee")
    private NamedItem employee;
    @SerializedName("endHour")
    private int endHour;
    /**
     * The JSON key is spelled endMinut, as is startMinut below; the annotation keeps the Java
     * names independent of it.
     */
    @SerializedName("endMinut")
    private int endMinute;
    private transient Date fromDate;
    /**
     * Primitive, so a missing key leaves 0 and getFromDate then returns the epoch instant.
     */
    @SerializedName("fromDate")
    private long fromTimestamp;
    @SerializedName("id")
    private Integer id;
    @SerializedName("overallStatus")
    private LeaveRequestStatus overallStatus;
    @SerializedName("pending")
    private Boolean pending;
    @SerializedName("reason")
    private LeaveRequestReason reason;
    /**
     * Primitive ints, so a missing hour or minute reads as 0, the same as midnight.
     */
    @SerializedName("startHour")
    private int startHour;
    @SerializedName("startMinut")
    private int startMinute;
    @SerializedName("takenFromAllowance")
    private Boolean takenFromAllowance;
    private transient Date toDate;
    @SerializedName("toDate")
    private long toTimestamp;
    @SerializedName("totalUsedRequest")
    private String totalUsedRequest;
    @SerializedName("typeBoolean")
    private Boolean typeBoolean;

    /**
     * Unboxes action, so it throws NullPointerException when the JSON had no action value.
     */
    public boolean getAction() {
        return action;
    }

    public String getDepartment() {
        return department;
    }


    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public NamedItem getEmployee() {
        return employee;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public Date getFromDate() {
        // Built once from the timestamp and cached; after deserialization the transient field is
        // null, so the first call rebuilds it.
        if (fromDate == null) {
            fromDate = new Date(fromTimestamp);
        }
        return fromDate;
    }

    public long getFromTimestamp() {
        return fromTimestamp;
    }

    public Integer getId() {
        return id;
    }

    public LeaveRequestStatus getOverallStatus() {
        return overallStatus;
    }

    public LeaveRequestReason getReason() {
        return reason;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public Date getToDate() {
        if (toDate == null) {
            toDate = new Date(toTimestamp);
        }
        return toDate;
    }

    public long getToTimestamp() {
        return toTimestamp;
    }

    public String getTotalUsedRequest() {
        return totalUsedRequest;
    }

    /**
     * Returns the wrapper, so a missing value comes back as null instead of throwing like the
     * other Boolean getters.
     */
    public Boolean getTypeBoolean() {
        return typeBoolean;
    }

    /**
     * Same unboxing as getAction: pending must be present.
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * takenFromAllowance must be present, for the same reason.
     */
    public boolean isTakenFromAllowance() {
        return takenFromAllowance;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmployee(NamedItem employee) {
        this.employee = employee;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Sets the cached Date and its timestamp together; a null date throws NullPointerException
     * from getTime.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
        this.fromTimestamp = fromDate.getTime();
    }

    /**
     * Replaces the cached Date too, so getFromDate reflects the new value at once.
     */
    public void setFromTimestamp(long fromTimestamp) {
        this.fromTimestamp = fromTimestamp;
        this.fromDate = new Date(fromTimestamp);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOverallStatus(LeaveRequestStatus overallStatus) {
        this.overallStatus = overallStatus;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setReason(LeaveRequestReason reason) {
        this.reason = reason;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setTakenFromAllowance(boolean takenFromAllowance) {
        this.takenFromAllowance = takenFromAllowance;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
        this.toTimestamp = toDate.getTime();
    }

    public void setToTimestamp(long toTimestamp) {
        this.toTimestamp = toTimestamp;
        this.toDate = new Date(toTimestamp);
    }

    public void setTotalUsedRequest(String totalUsedRequest) {
        this.totalUsedRequest = totalUsedRequest;
    }

    public void setTypeBoolean(Boolean typeBoolean) {
        this.typeBoolean = typeBoolean;
    }

}

package com.drarevik.material.network.services;

import com.drarevik.material.model.CodeItem;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.network.holidays.GetHolidaysRequest;
import com.drarevik.material.network.holidays.Holiday;
import com.drarevik.material.network.in_out.CheckActionResponse;
import com.drarevik.material.network.in_out.InOutReport;
import com.drarevik.material.network.leave_requests.LeaveRequest;
import com.drarevik.material.network.leave_requests.LeaveRequestApprover;
import com.drarevik.material.network.leave_requests.LeaveRequestBody;
import com.drarevik.material.network.leave_requests.LeaveRequestReason;
import com.drarevik.material.network.leave_requests.LeaveRequestType;
import com.drarevik.material.network.notifications.NotificationCategory;
import com.drarevik.material.network.notifications.NotificatonsList;
import com.drarevik.material.network.payslips.Payslip;
import com.drarevik.material.network.payslips.PayslipsList;
import com.drarevik.material.network.timesheet.DailyTimesheetData;
import com.drarevik.material.network.timesheet.DailyTimesheetTotal;
import com.drarevik.material.network.timesheet.SaveTimesheetResponse;
import com.drarevik.material.network.timeslot.Timeslot;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import java.util.HashMap;
import java.util.List;

/**
 * The interface declares requests based on REST architecture that user can perform.
 */
public interface UserService {
    // Availability

    /*
    * This function performs check-in/check-out action for the employee.
    * @param {employeeId} Employee ID to perform the action for.
    * @param {actionType} Type of the action.
    * */
    @POST("services/api/v1/availability/checkInOut/{employeeId}/{actionType}")
    Call<CheckActionResponse> setCheckInOut(@Path("employeeId") int employeeId, @Path("actionType") String actionType);

    /*
    * This function retreives in/out report for given date
    * @param {employeeId} Employee ID to get report for.
    * @param {date} Date as unix time (and milliseconds)
    * */
    @GET("services/api/v1/availability/report/{employeeId}/{date}")
    Call<InOutReport> getInOutReport(@Path("employeeId") int employeeId, @Path("date") long date);


    // Currencies

    /*
    * This function retreives currencies to choose from aviable while performing money reliated transactions.
    * */
    @GET("services/api/v1/expenseclaim/currencies")
    Call<List<CodeItem>> getCurrencies();


    // Holidays

    /*
    * This function retreives holidays matching the given request.
    * */
    @POST("services/api/v1/employee/holidays")
    Call<List<Holiday>> getHolidays(@Body GetHolidaysRequest body);


    // Leave requests

    /*
    * Approve leave requests.
    * @param {id} ID of leave request to be approved.
    * @param {isTakenFromAnnualLeaveAllowance} Choose whether leave should be taken from user's annual allowed leave days.
    * @param {isPaid} Choose whether days off should be paid.
    * */
    @POST("services/api/v1/leaverequest/{id}/APPROVE/{isTakenFromAnnualLeaveAllowance}/{isPaid}")
    Call<Void> approveLeaveRequest(@Path("id") long leaveRequestId,
                                    @Path("isTakenFromAnnualLeaveAllowance") boolean isTakenFromAnnualLeaveAllowance,
                                    @Path("isPaid") boolean isPaid);

    /*
    * Create leave request.
    * @param {employeeId} Employee id to create request for.
    * @param {body} Leave request data.
    * */
    @POST("services/api/v1/leaverequest/{employeeId}")
    Call<Void> createLeaveRequest(@Path("employeeId") Integer employeeId, @Body LeaveRequestBody body);

    /*
    * Delete leave request with given id.
    * @param {id} Id leave request to be deleted.
    * */
    @DELETE("services/api/v1/leaverequest/{id}")
    Call<Void> deleteLeaveRequest(@Path("id") long leaveRequestId);

    /*
    * Returns the approval steps for leaves, one approver each.
    * */
    @GET("services/api/v1/leaverequest/approverscount")
    Call<List<CodeItem>> getApprovalSteps();

    /*
    * Returns approvers for leaves.
    * */
    @POST("services/api/v1/leaverequest/approvers")
    Call<List<LeaveRequestApprover>> getApprovers(@Body ListFilter body);

    /*
    * Returns single leave request.
    * @param {employeeId} Employee ID to get request for.
    * @param {id} Leave request ID.
    * */
    @GET("services/api/v1/leaverequest/{employeeId}/{id}")
    Call<LeaveRequest> getLeaveRequest(
            @Path("employeeId") Integer employeeId,
            @Path("id") Integer id);

    /*
    * Returns leave requests reasons to choose.
    * */
    @GET("services/api/v1/leaverequest/reasons")
    Call<List<LeaveRequestReason>> getLeaveRequestReasons();

    /*
    * Returns leave requests types to choose.
     * */
    @GET("services/api/v1/leaverequest/types")
    Call<List<LeaveRequestType>> getLeaveRequestTypes();

    /*
    * Returns list of leave requests matching the filter.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/leaverequest/list")
    Call<List<LeaveRequest>> getLeaveRequests(@Body ListFilter body);

    /*
    * Returns number of leave requests matching the filter.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/leaverequest/listcount")
    Call<Integer> getLeaveRequestsCount(@Body ListFilter body);

    /*
    * Reject leave requests.
    * @param {id} ID of leave request to be rejected.
    * @param {isTakenFromAnnualLeaveAllowance} Choose whether leave should not be taken from user's annual allowed leave days.
    * @param {isPaid} Choose whether days off should not be paid.
    * */
    @POST("services/api/v1/leaverequest/{id}/REJECT/{isTakenFromAnnualLeaveAllowance}/{isPaid}")
    Call<Void> rejectLeaveRequest(
            @Path("id") long leaveRequestId,
            @Path("isTakenFromAnnualLeaveAllowance") boolean isTakenFromAnnualLeaveAllowance,
            @Path("isPaid") boolean isPaid);


    // Notifications

    /*
    * Returns list of notification categories.
    * */
    @GET("services/api/v1/notification/categories")
    Call<List<NotificationCategory>> getNotificationCategories();

    /*
    * Returns total number of notifications matching the filter.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/notification/listcount")
    Call<Integer> getNotificationListCount(@Body ListFilter body);

    /*
    * This function returns list of notifications matching the filter.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/notification/list")
    Call<NotificatonsList> getNotifications(@Body ListFilter body);

    /*
    * This function returns numbers of notifications by key.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/notification/count")
    Call<HashMap<String, Integer>> getNotificationsCount(@Body ListFilter body);


    // Payroll

    /*
    * This function returns payslip with particular id.
    * @param {id} unique ID of payslip
    * */
    @GET("services/api/v1/payroll/single-payrun/{id}")
    Call<Payslip> getPayslip(@Path("id") Integer id);

    /*
    * Returns payslips list matching the filter.
    * @param {body} Filter parameters.
    * */
    @POST("services/api/v1/payroll/single-payrun/list")
    Call<PayslipsList> getPayslipsList(@Body ListFilter body);

    /*
    * Applies the given action to the payslip.
    * @param {status} Action type to apply.
    * */
    @POST("services/api/v1/payroll/single-payrun/{id}/{actionType}/true")
    Call<Void> setPayslipStatus(@Path("id") int payslipId, @Path("actionType") String status);


    // Timeslot

    /*
    * This function retreives timeslot data diffined as working time in particular days.
    * @param {employeeId} Employee ID.
    * */
    @GET("services/api/v1/employee/{employeeId}/timeslot")
    Call<Timeslot> getTimeslot(@Path("employeeId") long employeeId);


    // Timesheet

    /*
     * This function retreives daily timesheet data.
     * @param {date} Date as millis.
     * */
    @GET("services/api/v1/timesheet/daily/{date}")
    Call<DailyTimesheetData> getDailyTimesheet(@Path("date") long date);

    /*
     * This function retreives daily working totals of the week
     * @param {date} Date as millis.
     * */
    @GET("services/api/v1/timesheet/weekly/daytotals/{date}")
    Call<List<DailyTimesheetTotal>> getWeeklyTimesheetTotal(@Path("date") long date);

    /*
    * This function saves timesheet for given date and task.
    * @param {date} Date.
    * @param {taskId} Task ID.
    * */
    @PUT("services/api/v1/timesheet/{date}/{taskId}")
    Call<SaveTimesheetResponse> saveTimesheet(@Path("date") int date, @Path("taskId") int taskId);
}

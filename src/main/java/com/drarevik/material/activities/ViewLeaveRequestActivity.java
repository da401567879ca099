/*
 * Shows one leave request and lets the user act on it. onCreate reads the id from the intent and
 * enqueues the fetch, and success posts LeaveRequestLoadedEvent. handleLeaveRequestLoaded fills
 * the views, sets canChangeStatus and canDelete, and invalidates the options menu.
 * onCreateOptionsMenu then shows the "more" item only if some action is allowed. Tapping it builds
 * a bottom sheet with just the permitted entries, and a choice runs changeStatus or delete. Their
 * success events toast, return RESULT_OK and finish. The two flags and the dialog are state shared
 * across these callbacks, so their order matters.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.model.UserProfile;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.leave_requests.LeaveRequest;
import com.drarevik.material.network.leave_requests.LeaveRequestDeletedEvent;
import com.drarevik.material.network.leave_requests.LeaveRequestLoadedEvent;
import com.drarevik.material.network.leave_requests.LeaveRequestStatusChangedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.bottom_menu.BottomMenuAdapter;
import com.drarevik.material.ui.bottom_menu.BottomMenuItem;
import com.drarevik.material.ui.bottom_menu.BottomMenuListView;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one leave request loaded by the "leave_request_id" extra. From a bottom sheet the user
 * approves or rejects it when its action flag allows, or deletes it when it is the user's own
 * pending request; each returns RESULT_OK.
 */
public class ViewLeaveRequestActivity extends BaseActivity implements BottomMenuListView.OnMenuItemSelectedListener {

    /**
     * Built in onCreate from the stored session id and reused for the load, approve, reject and
     * delete calls.
     */
    private UserService userService;
    /**
     * The id from the "leave_request_id" extra. -1 means it was absent, and the activity closes at
     * once.
     */
    private int leaveRequestId;

    private TextView employeeView, reasonView, fromDateView, toDateView,
            durationView, statusView, descriptionView;
    private CheckBox takenFromAllowanceCheck, paidCheck;

    /**
     * Copied from the loaded request's action flag. It stays false until the load event arrives,
     * so no status entries are offered before then.
     */
    private boolean canChangeStatus;
    /**
     * True only for a pending request whose employee name equals the signed-in user's userName.
     */
    private boolean canDelete;
    /**
     * Created anew each time "more" is tapped, and dismissed in onMenuItemSelected before the
     * chosen action runs.
     */
    private BottomSheetDialog bottomMenuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_leave_request);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        SessionPreferences prefs = SessionPreferences.getInstance(this);
        userService = ServiceProvider.getInstance().getUserService(prefs.getSessionId());

        employeeView = (TextView) findViewById(R.id.employee);
        reasonView = (TextView) findViewById(R.id.reason);
        fromDateView = (TextView) findViewById(R.id.from_date);
        toDateView = (TextView) findViewById(R.id.to_date);
        durationView = (TextView) findViewById(R.id.duration);
        statusView = (TextView) findViewById(R.id.status);
        descriptionView = (TextView) findViewById(R.id.description);
        takenFromAllowanceCheck = (CheckBox) findViewById(R.id.taken_from_allowance);
        paidCheck = (CheckBox) findViewById(R.id.paid);

        // getIntExtra returns the default -1 when the extra is missing, so a valid id must never
        // be -1.
        leaveRequestId = getIntent().getIntExtra("leave_request_id", -1);
        if (leaveRequestId == -1) {
            // The return matters because finish does not stop onCreate. Without it the request
            // would be sent with id -1.
            finish();
            return;
        }

        showLoading(R.string.loading);
        userService.getLeaveRequest(prefs.getUserId(), leaveRequestId).enqueue(
                new BaseCallBack<LeaveRequest>(this) {
                    @Override
                    public void onDone(Call<LeaveRequest> call, RequestStatus status) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Call<LeaveRequest> call, Response<LeaveRequest> response) {
                        EventBus.getDefault()
                                .post(new LeaveRequestLoadedEvent(response));
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_more, menu);
        // Shown once a loaded request allows an action (the menu is rebuilt then).
        menu.findItem(R.id.action_more).setVisible(canChangeStatus || canDelete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_more) {
            // The sheet is rebuilt on every tap, so its entries always match the current
            // canChangeStatus and canDelete.
            bottomMenuDialog = new BottomSheetDialog(this);
            bottomMenuDialog.setContentView(R.layout.bottom_menu_layout);
            BottomMenuListView listView =
                    (BottomMenuListView) bottomMenuDialog.findViewById(R.id.bottom_sheet_menu_list);
            // This activity receives the choice through onMenuItemSelected.
            listView.setOnMenuItemSelectedListener(this);
            // Each entry's id is the string resource of its label.
            BottomMenuAdapter adapter = new BottomMenuAdapter(this);
            if (canChangeStatus) {
                adapter.add(new BottomMenuItem(R.string.approve, getString(R.string.approve)));
                adapter.add(new BottomMenuItem(R.string.reject, getString(R.string.reject)));
            }
            if (canDelete) {
                adapter.add(new BottomMenuItem(R.string.delete, getString(R.string.delete)));
            }
            listView.setAdapter(adapter);
            bottomMenuDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemSelected(BottomMenuItem menuItem) {
        bottomMenuDialog.dismiss();
        // The ids compared here are the string resources used as entry ids when the sheet was
        // built. Approve therefore maps to changeStatus(true).
        switch (menuItem.id) {
            case R.string.approve:
                changeStatus(true);
                break;
            case R.string.reject:
                changeStatus(false);
                break;
            case R.string.delete:
                delete();
                break;
        }
    }

    /**
     * The two checkbox states are read at call time and sent with either approval or rejection.
     * approve is final because the callback captures it for the status event.
     */
    private void changeStatus(final boolean approve) {
        boolean taken = takenFromAllowanceCheck.isChecked();
        boolean paid = paidCheck.isChecked();
        Call<Void> call = approve
                ? userService.approveLeaveRequest(leaveRequestId, taken, paid)
                : userService.rejectLeaveRequest(leaveRequestId, taken, paid);

        // The saving indicator stays up until onDone. On success the status event closes the
        // screen.
        showLoading(R.string.saving);
        call.enqueue(new BaseCallBack<Void>(this) {
            @Override
            public void onDone(Call<Void> call, RequestStatus status) {
                hideLoading();
            }

            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                EventBus.getDefault()
                        .post(new LeaveRequestStatusChangedEvent(response, approve));
            }
        });
    }

    /**
     * Sends the delete for the same request id. Success posts LeaveRequestDeletedEvent, whose
     * handler returns RESULT_OK.
     */
    private void delete() {
        showLoading(R.string.saving);
        userService.deleteLeaveRequest(leaveRequestId).enqueue(new BaseCallBack<Void>(this) {
            @Override
            public void onDone(Call<Void> call, RequestStatus status) {
                hideLoading();
            }

            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                EventBus.getDefault()
                        .post(new LeaveRequestDeletedEvent(response));
            }
        });
    }

    /**
     * The string format combines the UTC-formatted day with the hour and minute. For example, a
     * date of 3 March with hour 9 and minute 30 gives "3 March 2024" plus 9 and 30 for the format
     * to place.
     */
    private String formatDateTime(Date date, int hour, int minute) {
        // The date holds only the day, at midnight UTC; the time comes in its own fields.
        return getString(R.string.leave_date_time_format, DateFormatter.formatUtc("d MMMM yyyy", date), hour, minute);
    }

    // region Subscription handlers
    @Subscribe
    public void handleLeaveRequestLoaded(LeaveRequestLoadedEvent event) {
        // Every field below is read from this body. getEmployee and getReason are dereferenced
        // without a null check.
        LeaveRequest request = event.getBody();

        employeeView.setText(request.getEmployee().name);
        reasonView.setText(request.getReason().getName());
        fromDateView.setText(formatDateTime(request.getFromDate(), request.getStartHour(), request.getStartMinute()));
        toDateView.setText(formatDateTime(request.getToDate(), request.getEndHour(), request.getEndMinute()));
        // Duration is a string. Exactly "1" picks the singular format, and any other value, such
        // as "2" or "1.5", picks the plural one.
        if (request.getDuration() != null)
            durationView.setText(getString(request.getDuration().equals("1") ? R.string.day_format : R.string.days_format, request.getDuration()));
        // A rejected status shows the app's own rejected label. Any other status shows the name
        // sent by the server.
        if (request.getOverallStatus() != null)
            statusView.setText(LeaveRequest.STATUS_REJECTED.equals(request.getOverallStatus().getCode())
                    ? getString(R.string.rejected) : request.getOverallStatus().getName());
        descriptionView.setText(request.getDescription());

        // Own requests are told apart by the employee's name, the only part of the employee sent.
        UserProfile user = SessionPreferences.getInstance(this).getUser();
        // Whether approve and reject are offered comes from the server's flag, not from anything
        // worked out here.
        canChangeStatus = request.getAction();
        canDelete = request.isPending() && user.userName.equals(request.getEmployee().name);

        // The checkboxes are only made visible when a status change is possible. paid starts
        // checked only when getTypeBoolean is TRUE, so a null value leaves it unchecked.
        if (canChangeStatus) {
            takenFromAllowanceCheck.setVisibility(View.VISIBLE);
            paidCheck.setVisibility(View.VISIBLE);
            paidCheck.setChecked(Boolean.TRUE.equals(request.getTypeBoolean()));
        }
        // This rebuilds the menu so onCreateOptionsMenu sees the new flags and can reveal the
        // "more" item.
        supportInvalidateOptionsMenu();
    }

    @Subscribe
    public void handleLeaveRequestStatusChanged(LeaveRequestStatusChangedEvent event) {
        Toast.makeText(this, event.isApproved() ? R.string.leave_request_approved : R.string.leave_request_rejected,
                Toast.LENGTH_SHORT).show();
        // The launching intent is returned as the result data, so the caller gets back the extras
        // it sent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Subscribe
    public void handleLeaveRequestDeleted(LeaveRequestDeletedEvent event) {
        Toast.makeText(this, R.string.leave_request_deleted, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, getIntent());
        finish();
    }
    // endregion
}

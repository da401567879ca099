/*
 * Shows leave requests for the user id in the session preferences as a paged list, one row per
 * request. loadNextPage enqueues a call with the shared filter. onSuccess passes the response to
 * handleLeaveRequestsLoaded, which appends the page, and onDone clears the in-flight flag and the
 * loader and shows a toast on failure. reload cancels the live call and starts again from start 0.
 * The save and restore pair carries items, hasMore and the loader state across a recreated screen.
 */
package com.drarevik.material.network.leave_requests;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.adapters.PagedAdapter;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.format.ColorUtils;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Pages leave requests through the shared filter and hands each page back, as a
 * LeaveRequestsLoadedEvent, to the adapter that asked for it.
 */
public class LeaveRequestsAdapter extends PagedAdapter<LeaveRequest> {
    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState, so both must use the same
     * strings.
     */
    private static final String LEAVE_REQUESTS_KEY = "action_filter";
    private static final String HAS_MORE_KEY = "action_filter_has_more";
    private static final String PROGRESS_SHOWN_KEY = "action_filter_progress_shown";

    /**
     * Cleared once a page comes back null or shorter than filter.limit; while it is false,
     * loadNextPage does nothing until reload sets it again.
     */
    private boolean hasMore = true;
    /**
     * Set while a call is in flight, so a second loadNextPage cannot start an overlapping request.
     */
    private boolean isRequesting = false;
    /**
     * One-shot switch: a false value hides the loader for the next loadNextPage only, which then
     * sets it back to true.
     */
    private boolean loadWithLoader = true;

    private ListFilter filter;

    private Call<List<LeaveRequest>> call;
    private UserService userService;

    /**
     * The user service is obtained once with the session id read here, and the loader is shown
     * before any page is requested.
     */
    public LeaveRequestsAdapter(Context context) {
        super(context);
        SessionPreferences prefs = SessionPreferences.getInstance(context);

        userService = ServiceProvider.getInstance().getUserService(prefs.getSessionId());

        setLoadingShown(true);

        filter = new ListFilter();
        filter.start = 0;
        filter.limit = 20;
        filter.employeeId = prefs.getUserId();
    }

    /**
     * Approved and rejected get their own colours, while pending and any unknown code fall back to
     * the pending colour.
     */
    private int getColorForStatus(String status) {
        int color = R.color.leaveRequestPendingTextColor;
        switch (status) {
            case LeaveRequest.STATUS_APPROVED:
                color = R.color.leaveRequestApprovedTextColor;
                break;
            case LeaveRequest.STATUS_REJECTED:
                color = R.color.leaveRequestRejectedTextColor;
                break;
        }
        return color;
    }

    /**
     * Approved and pending show the name sent by the server, rejected shows the local string, and
     * any other code yields null.
     */
    private String getStatusName(LeaveRequestStatus status) {
        String name = null;
        switch (status.getCode()) {
            case LeaveRequest.STATUS_APPROVED:
            case LeaveRequest.STATUS_PENDING:
                name = status.getName();
                break;
            case LeaveRequest.STATUS_REJECTED:
                name = getContext().getString(R.string.rejected);
                break;
        }
        return name;
    }

    @Override
    public View fillValues(LeaveRequest item, View renderer) {
        TextView employeeName = (TextView) renderer.findViewById(R.id.employee_name);
        TextView duration = (TextView) renderer.findViewById(R.id.duration);
        TextView reason = (TextView) renderer.findViewById(R.id.leave_request_reason);
        TextView status = (TextView) renderer.findViewById(R.id.leave_request_status);

        employeeName.setText(item.getEmployee().name);
        reason.setText(item.getReason().getName());
        if (item.getOverallStatus() != null) {
            status.setText(getStatusName(item.getOverallStatus()));
            // A missing duration is written back into the item as "0", so it reads as 0 days here
            // and stays "0" in saved state.
            if(item.getDuration() == null){
                item.setDuration("0");
            }
            // The singular format is used only for the exact string "1"; "0", "2" or "1.5" all use
            // days_format.
            duration.setText(getContext().getString(item.getDuration().equals("1") ? R.string.day_format : R.string.days_format, item.getDuration()));
            status.setTextColor(ColorUtils.getColor(getContext(), getColorForStatus(item.getOverallStatus().getCode())));
        }

        return renderer;
    }

    public ListFilter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        LeaveRequest item = getItem(position);
        return item == null ? 0 : item.getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_leave_request, parent, false);
    }

    /**
     * Example with limit 20: a page of 12 clears hasMore, while a page of 20 keeps it, so one more
     * request is made even if that request returns an empty list. A failed event leaves items and
     * hasMore unchanged but still clears the loader and the flag.
     */
    public void handleLeaveRequestsLoaded(LeaveRequestsLoadedEvent ev) {
        if (ev.isSuccess()) {
            List<LeaveRequest> leaveRequests = ev.getBody();
            if (leaveRequests == null || leaveRequests.size() < getFilter().limit) {
                hasMore = false;
            }
            if (leaveRequests != null) {
                getItems().addAll(leaveRequests);
            }
        }

        setLoadingShown(false);
        isRequesting = false;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    /**
     * Nothing happens while a request is in flight or after the last page has arrived.
     */
    @Override
    public void loadNextPage() {
        if (hasMore && !isRequesting) {
            isRequesting = true;
            setLoadingShown(loadWithLoader);
            loadWithLoader = true;

            // the next page starts after the id of the last loaded item
            if (hasItems()) {
                filter.start = getLastItem().getId();
            }

            call = userService.getLeaveRequests(filter);
            call.enqueue(new BaseCallBack<List<LeaveRequest>>(getContext(), false) {
                @Override
                public void onDone(Call<List<LeaveRequest>> call, RequestStatus status) {
                    // A call cancelled by reload leaves the loader and the request flag to the
                    // request that replaced it.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Runs for every other outcome, so the loader and the request flag are cleared
                    // even on failure.
                    LeaveRequestsAdapter.this.setLoadingShown(false);
                    LeaveRequestsAdapter.this.isRequesting = false;
                    if (status != RequestStatus.SUCCESS) {
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Call<List<LeaveRequest>> call, Response<List<LeaveRequest>> response) {
                    // Items are added by the handler, which only this adapter's own call reaches.
                    handleLeaveRequestsLoaded(new LeaveRequestsLoadedEvent(response));
                }
            });
        }
    }

    @Override
    public void reload() {
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }

        hasMore = true;
        // Cleared before loadNextPage, because its guard would otherwise skip the new request
        // while the cancelled one is still marked as running.
        isRequesting = false;
        getFilter().start = 0;
        // Emptied before loading so that hasItems is false and start stays 0 for the first page.
        getItems().clear();

        loadNextPage();
    }

    /**
     * A null bundle or a missing key leaves the matching state unchanged. The in-flight flag and
     * filter.start are not restored; start is read again from the last item on the next page load.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(LEAVE_REQUESTS_KEY)) {
                List<LeaveRequest> items = (List<LeaveRequest>) savedInstanceState.getSerializable(LEAVE_REQUESTS_KEY);
                if (items != null) {
                    getItems().clear();
                    getItems().addAll(items);
                }
            }

            if (savedInstanceState.containsKey(HAS_MORE_KEY)) {
                hasMore = savedInstanceState.getBoolean(HAS_MORE_KEY, true);
            }

            if (savedInstanceState.containsKey(PROGRESS_SHOWN_KEY)) {
                setLoadingShown(savedInstanceState.getBoolean(PROGRESS_SHOWN_KEY, false));
            }
        }
    }

    public void saveInstanceState(Bundle toSave) {
        toSave.putSerializable(LEAVE_REQUESTS_KEY, getItems());
        toSave.putBoolean(HAS_MORE_KEY, hasMore);
        toSave.putBoolean(PROGRESS_SHOWN_KEY, isLoadingShown());
    }

    public void setLoadWithLoader(boolean loadWithLoader) {
        this.loadWithLoader = loadWithLoader;
    }

}

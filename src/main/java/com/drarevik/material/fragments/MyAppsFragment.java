/*
 * Shows the user's home grid of app tiles, opens the screen that matches a tapped tile, and shows
 * unread counts as badges. onViewCreated builds the adapter with true, wires the grid and creates
 * the service that onStart needs, so it must run first. onStart clears the stored count events and
 * sends two requests. Each successful reply is posted as a sticky event and picked up by the
 * matching handler, which sets badge counts on the adapter. Picking apps in ChooseAppsActivity
 * leads to onActivityResult, which replaces the adapter.
 */
package com.drarevik.material.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarevik.material.R;
import com.drarevik.material.activities.ChooseAppsActivity;
import com.drarevik.material.activities.HolidaysActivity;
import com.drarevik.material.activities.InOutActivity;
import com.drarevik.material.activities.LeaveRequestListActivity;
import com.drarevik.material.activities.NotificationsListActivity;
import com.drarevik.material.activities.PayslipsListActivity;
import com.drarevik.material.activities.TimesheetActivity;
import com.drarevik.material.activities.TimeslotActivity;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.notifications.NotificationsCountLoadedEvent;
import com.drarevik.material.network.notifications.NotificationsListCountLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.home.BadgeAppItem;
import com.drarevik.material.ui.home.HomeAppAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment class for listing user applications and handling app actions
 */

public class MyAppsFragment extends LoadingFragment implements AdapterView.OnItemClickListener {

    /**
     * Request code checked in onActivityResult(int, int, Intent). Any other code, or a result other than
     * RESULT_OK, leaves the grid unchanged.
     */
    static final int REQUEST_CHOOSE_APPS = 500;

    /**
     * The adapter the grid shows. It is replaced in onActivityResult, and this class's click and
     * badge methods read whatever this field currently holds.
     */
    private HomeAppAdapter adapter;
    private UserService userService;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment system attaches the returned view to
        // the container.
        return inflater.inflate(R.layout.fragment_my_apps, container, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_APPS && resultCode == Activity.RESULT_OK) {
            // A new adapter is built and set so the grid is redrawn from it. Assigning the field
            // as well keeps clicks and badge updates on the adapter that is shown. Nothing here
            // copies badge counts from the old adapter.
            adapter = new HomeAppAdapter(getContext(), true);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built with true, while AllAppsFragment builds its own with false.
        adapter = new HomeAppAdapter(getContext(), true);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        // Grid taps reach this fragment through onItemClick.
        gridView.setOnItemClickListener(this);
        // The stored session id is null if none was saved. userService is assigned only here, so
        // onStart() depends on this having run first.
        userService = ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(getContext()).getSessionId());
    }

    @Override
    public void onStart() {
        // Registers with the event bus through LoadingFragment, which delivers any stored sticky
        // count events to the handlers at once. Those handlers use the adapter set in
        // onViewCreated.
        super.onStart();

        // Removing the stored count now means subscribers that register later wait for the fresh
        // reply instead of seeing the old one.
        EventBus.getDefault().removeStickyEvent(NotificationsCountLoadedEvent.class);
        ListFilter filter = new ListFilter();
        // 0 when no user id is saved.
        filter.employeeId = SessionPreferences.getInstance(getContext()).getUserId();
        userService.getNotificationsCount(filter)
                .enqueue(new BaseCallBack<HashMap<String, Integer>>(getContext(), false) {
                    // Only success posts an event. Other outcomes are left to BaseCallBack and
                    // leave the badges as they are.
                    @Override
                    public final void onSuccess(Call<HashMap<String, Integer>> call, Response<HashMap<String, Integer>> response) {
                        EventBus.getDefault()
                                .postSticky(new NotificationsCountLoadedEvent(response));
                    }
                });

        EventBus.getDefault().removeStickyEvent(NotificationsListCountLoadedEvent.class);
        ListFilter listFilter = new ListFilter();
        // Asks only about active entries, and the other filter fields stay null.
        listFilter.active = true;
        userService.getNotificationListCount(listFilter)
                .enqueue(new BaseCallBack<Integer>(getContext(), false) {
                    @Override
                    public final void onSuccess(Call<Integer> call, Response<Integer> response) {
                        // Sticky, so the count is also kept for subscribers that register
                        // afterwards.
                        EventBus.getDefault()
                                .postSticky(new NotificationsListCountLoadedEvent(response));
                    }
                });
    }

    /**
     * Sticky subscriber: it runs when the event is posted, and again for any stored event when
     * this fragment registers in onStart.
     */
    @Subscribe(sticky = true)
    public void handleNotificationsCountLoaded(NotificationsCountLoadedEvent event) {
        HashMap<String, Integer> body = event.getBody();
        // Only the LeaveRequests and ExpenseClaim keys set badges. Example: LeaveRequests=2 and
        // ExpenseClaim=0 set those two tiles to 2 and 0, and an unknown key is skipped.
        for (String key : body.keySet()) {
            BadgeAppItem item = null;
            switch (key) {
                case "LeaveRequests":
                    item = (BadgeAppItem) adapter.findItemById(R.id.main_leave_requests);
                    break;
                case "ExpenseClaim":
                    item = (BadgeAppItem) adapter.findItemById(R.id.main_expense_claims);
                    break;
            }
            // item stays null for unknown keys or for tiles not in the adapter.
            if (item != null) item.badgeCount = body.get(key);
        }
        // Redraws once, after all keys are handled.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void handleNotificationsListCountLoaded(NotificationsListCountLoadedEvent event) {
        BadgeAppItem item = (BadgeAppItem) adapter.findItemById(R.id.main_my_notifications);
        if (item != null) {
            // The whole response body is the count.
            item.badgeCount = event.getBody();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.grid_view) {
            // Unlisted tile ids, including expense claims, fall through with no action.
            switch (adapter.itemAt(position).id) {
                case R.id.main_my_timeslots:
                    startActivity(new Intent(getContext(), TimeslotActivity.class));
                    break;
                case R.id.main_timesheet:
                    startActivity(new Intent(getContext(), TimesheetActivity.class));
                    break;
                case R.id.main_leave_requests:
                    startActivity(new Intent(getContext(), LeaveRequestListActivity.class));
                    break;
                case R.id.main_public_holidays:
                    startActivity(new Intent(getContext(), HolidaysActivity.class));
                    break;
                case R.id.main_payslips:
                    startActivity(new Intent(getContext(), PayslipsListActivity.class));
                    break;
                case R.id.main_in_out:
                    startActivity(new Intent(getContext(), InOutActivity.class));
                    break;
                case R.id.main_my_notifications:
                    getActivity().startActivity(new Intent(getActivity(), NotificationsListActivity.class));
                    break;
                case R.id.main_add_more_apps:
                    // The result comes back to onActivityResult with this request code.
                    startActivityForResult(new Intent(getContext(), ChooseAppsActivity.class), REQUEST_CHOOSE_APPS);
                    break;
            }
        }
    }
}

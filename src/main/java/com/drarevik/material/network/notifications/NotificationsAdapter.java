/*
 * Shows notifications as a paged list, one row per notification with the user name, the message in
 * bold while unread, and a date and time formatted from the device settings. loadNextPage enqueues
 * a call with the filter. onSuccess passes the response to handleNotificationsLoaded, which takes
 * the items out of the NotificatonsList wrapper and appends them, and onDone clears the in-flight
 * flag and the loader and shows a toast on failure. reload cancels the live call and restarts from
 * start 0, and the save and restore pair keeps items, hasMore and the loader state.
 */
package com.drarevik.material.network.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.adapters.PagedAdapter;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;

import retrofit2.Call;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Pages notifications through the shared filter and hands each page back, as a
 * NotificationsLoadedEvent, to the adapter that asked for it. Unlike the leave request adapter,
 * no employee id is set on the filter.
 */
public class NotificationsAdapter extends PagedAdapter<Notification> {

    /**
     * Bundle keys read and written only by the save and restore pair below.
     */
    private static final String NOTIFICATIONS_KEY = "notifications";
    private static final String HAS_MORE_KEY = "notifications_has_more";
    private static final String PROGRESS_SHOWN_KEY = "notifications_progress_shown";

    /**
     * Cleared when a page holds no item list or fewer than filter.limit items; reload sets it
     * again.
     */
    private boolean hasMore = true;
    private boolean isRequesting = false;
    /**
     * One-shot switch: false hides the loader for the next loadNextPage only, which then resets it
     * to true.
     */
    private boolean loadWithLoader = true;

    private ListFilter filter;
    /**
     * Both formats are built once in the constructor, so a change to the device date or clock
     * setting shows only in a new adapter.
     */
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    private Call<NotificatonsList> call;
    private UserService userService;

    public NotificationsAdapter(Context context) {
        super(context);
        SessionPreferences prefs = SessionPreferences.getInstance(context);

        userService = ServiceProvider.getInstance().getUserService(prefs.getSessionId());

        setLoadingShown(true);

        filter = new ListFilter();
        filter.start = 0;
        filter.limit = 20;

        // When the system date pattern is empty, as judged by DurationFormatter.isEmpty, the
        // medium date format of the context is used; otherwise the pattern is applied with the
        // default locale.
        String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (DurationFormatter.isEmpty(format)) {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        } else {
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        }

        // A time of 14:05 shows as "14:05" in 24-hour mode and as "2:05 PM" otherwise, with the
        // marker taken from the default locale.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        }
    }

    @Override
    public View fillValues(Notification item, View renderer) {
        TextView employeeName = (TextView) renderer.findViewById(R.id.employee_name);
        TextView notificationName = (TextView) renderer.findViewById(R.id.notification_name);
        TextView notificationTime = (TextView) renderer.findViewById(R.id.notification_time);

        employeeName.setText(item.getUser().userName);
        notificationName.setText(item.getMessage());
        // Unread notifications show in bold and read ones in the normal style.
        notificationName.setTypeface(null, item.getRead() ? Typeface.NORMAL : Typeface.BOLD);
        // Date and time are joined as "<date>, <time>" using the two formats built in the
        // constructor.
        notificationTime.setText(String.format("%s, %s", dateFormat.format(item.getDate()), timeFormat.format(item.getDate())));

        return renderer;
    }

    public ListFilter getFilter() {
        return filter;
    }

    /**
     * Uses the server id as the row id, or 0 when no item is at the position.
     */
    @Override
    public long getItemId(int position) {
        Notification item = getItem(position);
        return item == null ? 0 : item.getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_notification, parent, false);
    }

    /**
     * The page arrives wrapped in NotificatonsList; only its item list is read, and totalNumber is
     * not used here. With limit 20, a page of 7 items clears hasMore and a page of 20 keeps it. A
     * failed event only clears the loader and the flag.
     */
    public void handleNotificationsLoaded(NotificationsLoadedEvent ev) {
        if (ev.isSuccess()) {
            NotificatonsList notifList = ev.getBody();
            if (notifList.getItems() == null || notifList.getItems().size() < getFilter().limit) {
                hasMore = false;
            }
            if (notifList.getItems() != null)
                getItems().addAll(notifList.getItems());
        }
        setLoadingShown(false);
        isRequesting = false;
    }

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

            call = userService.getNotifications(filter);
            call.enqueue(new BaseCallBack<NotificatonsList>(getContext(), false) {
                @Override
                public void onDone(Call<NotificatonsList> call, RequestStatus status) {
                    // A call cancelled by reload leaves the loader and the request flag to the
                    // request that replaced it.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Runs for every other outcome, so the loader and the request flag are cleared
                    // even on failure.
                    NotificationsAdapter.this.setLoadingShown(false);
                    NotificationsAdapter.this.isRequesting = false;
                    if (status != RequestStatus.SUCCESS) {
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Call<NotificatonsList> call, Response<NotificatonsList> response) {
                    // Items are added by handleNotificationsLoaded, which only this adapter's own
                    // call reaches.
                    handleNotificationsLoaded(new NotificationsLoadedEvent(response));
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
        // Reset before loadNextPage so that its guard lets the new request through while the
        // cancelled one is still pending.
        isRequesting = false;
        getFilter().start = 0;
        // Emptied first so that hasItems is false and start stays 0 for the first page.
        getItems().clear();

        loadNextPage();
    }

    /**
     * A null bundle or a missing key leaves that state unchanged. filter.start is not restored but
     * is read again from the last item on the next load.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(NOTIFICATIONS_KEY)) {
                List<Notification> notifications = (List<Notification>) savedInstanceState.getSerializable(NOTIFICATIONS_KEY);
                if (notifications != null) {
                    getItems().clear();
                    getItems().addAll(notifications);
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
        toSave.putSerializable(NOTIFICATIONS_KEY, getItems());
        toSave.putBoolean(HAS_MORE_KEY, hasMore);
        toSave.putBoolean(PROGRESS_SHOWN_KEY, isLoadingShown());
    }

    public void setLoadWithLoader(boolean loadWithLoader) {
        this.loadWithLoader = loadWithLoader;
    }
}

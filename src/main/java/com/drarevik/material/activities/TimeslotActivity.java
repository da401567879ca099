/*
 * Loads the signed-in user's timeslot once, when the screen is created, and lists it one row per
 * weekday. The request uses the stored session id and user id. On success the reply is posted to
 * the default EventBus rather than applied in the callback, and handleTimeslotLoaded reads the
 * body and builds the rows. The loading indicator is shown before the call is enqueued and hidden
 * in onDone.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.timeslot.Timeslot;
import com.drarevik.material.network.timeslot.TimeslotLoadedEvent;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.prefs.WeekDayOrder;

import java.text.DateFormatSymbols;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the signed-in user's timeslot: its name and, in week order, each day's start and finish
 * times or that the day is off.
 */
public class TimeslotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeslot);

        showLoading(R.string.loading);
        ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId())
                .getTimeslot(SessionPreferences.getInstance(this).getUserId())
                .enqueue(new BaseCallBack<Timeslot>(this) {
                    @Override
                    public void onSuccess(Call<Timeslot> call, Response<Timeslot> response) {
                        // The views are not touched here; the event carries the response to
                        // handleTimeslotLoaded.
                        EventBus.getDefault().post(new TimeslotLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<Timeslot> call, RequestStatus status) {
                        hideLoading();
                    }
                });
    }

    @Subscribe
    public void handleTimeslotLoaded(TimeslotLoadedEvent event) {
        Timeslot timeslot = event.getBody();
        ((TextView) findViewById(R.id.timeslot_name)).setText(timeslot.getName());

        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.timeslot_days);
        // getWeekdays is indexed by the Calendar day constants, SUNDAY = 1 through SATURDAY = 7,
        // and index 0 is unused. So every value in WeekDayOrder.weekDayOrder must be one of those
        // constants for dayNames[day] to give a day name.
        String[] dayNames = new DateFormatSymbols().getWeekdays();
        // The order of the rows comes from WeekDayOrder, not from the timeslot. For example, an
        // order starting at Calendar.MONDAY (2) puts the Monday row first.
        for (int day : WeekDayOrder.weekDayOrder) {
            // attachToRoot is false so the row gets daysLayout's layout params without being added
            // yet. It is added explicitly after its texts are set.
            View row = getLayoutInflater().inflate(R.layout.timesheet_task_view_item, daysLayout, false);
            ((TextView) row.findViewById(R.id.timesheet_viewholde_task_name)).setText(dayNames[day]);
            // Times are minutes from midnight, shown as hours and minutes: 540 is 09:00.
            ((TextView) row.findViewById(R.id.timesheet_view_holder_task_time)).setText(timeslot.isDayOff(day)
                    ? getString(R.string.day_off)
                    : getString(R.string.time_range_format,
                            DurationFormatter.formatDuration(timeslot.getStartTime(day), this),
                            DurationFormatter.formatDuration(timeslot.getFinishTime(day), this)));
            // Rows are appended after any already in daysLayout; nothing here removes earlier
            // ones.
            daysLayout.addView(row);
        }
    }
}

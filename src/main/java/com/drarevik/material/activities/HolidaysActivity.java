/*
 * Works out the first and last day of the current year, asks the user service for the holidays
 * between them and lays out one inflated row per holiday. The callback only posts the response on
 * the EventBus. handleHolidaysLoaded fills the screen, and onDone closes the loading dialog shown
 * before the request.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.holidays.GetHolidaysRequest;
import com.drarevik.material.network.holidays.Holiday;
import com.drarevik.material.network.holidays.HolidaysLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.prefs.SessionPreferences;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists this year's public holidays, each with its name, dates and description.
 */
public class HolidaysActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);

        // From 1 January to 31 December of this year.
        Calendar from = Calendar.getInstance();
        // Keeps the device's current year and resets month, day, hour, minute and second.
        from.set(from.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        // Cloned so the end shares the same year and time of day; only its month and day change.
        Calendar to = (Calendar) from.clone();
        // Month first, then day: starting from 1 January this gives 1 December and then 31
        // December, so the end bound is the start of the year's last day.
        to.set(Calendar.MONTH, Calendar.DECEMBER);
        to.set(Calendar.DAY_OF_MONTH, 31);

        showLoading(R.string.loading);
        ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId())
                .getHolidays(new GetHolidaysRequest(from.getTimeInMillis(), to.getTimeInMillis()))
                .enqueue(new BaseCallBack<List<Holiday>>(this) {
                    @Override
                    public void onSuccess(Call<List<Holiday>> call, Response<List<Holiday>> response) {
                        EventBus.getDefault().post(new HolidaysLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<Holiday>> call, RequestStatus status) {
                        hideLoading();
                    }
                });
    }

    @Subscribe
    public void handleHolidaysLoaded(HolidaysLoadedEvent event) {
        LinearLayout holidaysLayout = (LinearLayout) findViewById(R.id.holidays_list);
        // Rows are appended to the layout in the order the server returned the holidays.
        for (Holiday holiday : event.getBody()) {
            View row = getLayoutInflater().inflate(R.layout.list_item_holiday, holidaysLayout, false);
            ((TextView) row.findViewById(R.id.holiday_name)).setText(holiday.getName());
            // Dates are compared by their formatted text. Two timestamps on the same calendar day
            // with different times therefore still count as a one-day holiday.
            String from = DateFormatter.format("d MMMM yyyy", holiday.getFromDate());
            String to = DateFormatter.format("d MMMM yyyy", holiday.getToDate());
            // A one-day holiday shows its date once.
            ((TextView) row.findViewById(R.id.holiday_dates))
                    .setText(from.equals(to) ? from : getString(R.string.time_range_format, from, to));
            ((TextView) row.findViewById(R.id.holiday_description)).setText(holiday.getDescription());
            holidaysLayout.addView(row);
        }
    }
}

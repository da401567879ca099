/*
 * Fetches this week's daily totals, finds which one is today, and only then gives the pager its
 * adapter and shows it. The totals reach handleDailyTimesheetTotalLoaded through the EventBus, and
 * onDone closes the loading dialog shown before the request.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarevik.material.R;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.timesheet.DailyTimesheetTotal;
import com.drarevik.material.network.timesheet.DailyTimesheetTotalLoadedEvent;
import com.drarevik.material.timesheet.pager.DailyTimesheetPagerAdapter;
import com.drarevik.material.prefs.SessionPreferences;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One page per day of this week, opened on today's page. Each page (TimesheetDayFragment) loads
 * its own day when it is the pager's current item.
 */
public class TimesheetActivity extends BaseActivity {
    /**
     * Public; the activity also passes itself to DailyTimesheetPagerAdapter.
     */
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet);
        viewPager = (ViewPager) findViewById(R.id.timesheet_pager);

        // Covers the wait for the totals; the pager stays hidden until
        // handleDailyTimesheetTotalLoaded runs.
        showLoading(R.string.loading);
        // The current time picks the week that is asked for.
        ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId())
                .getWeeklyTimesheetTotal(new Date().getTime())
                .enqueue(new BaseCallBack<List<DailyTimesheetTotal>>(this) {
                    @Override
                    public void onSuccess(Call<List<DailyTimesheetTotal>> call,
                                          Response<List<DailyTimesheetTotal>> response) {
                        EventBus.getDefault().post(new DailyTimesheetTotalLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<DailyTimesheetTotal>> call, RequestStatus status) {
                        hideLoading();
                    }
                });
    }

    @Subscribe
    public void handleDailyTimesheetTotalLoaded(DailyTimesheetTotalLoadedEvent event) {
        // The same list is handed to the pager adapter, so todayPosition is an index into it.
        List<DailyTimesheetTotal> totals = event.getBody();
        // Days are matched by their "yyyyMMdd" text, so the time within a day does not matter.
        String today = DateFormatter.format("yyyyMMdd", new Date());
        int todayPosition = 0;
        // Falls back to the first page when no total is today; if two totals match, the later one
        // wins.
        for (int i = 0; i < totals.size(); i++) {
            if (DateFormatter.format("yyyyMMdd", new Date(totals.get(i).getDateMillis())).equals(today)) {
                todayPosition = i;
            }
        }
        // The pager is still gone, so it builds no page before today's is made current (see
        // activity_timesheet.xml); otherwise the first page would be built as current and fetch
        // its day too.
        viewPager.setAdapter(new DailyTimesheetPagerAdapter(getSupportFragmentManager(), totals, this));
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(todayPosition, false);
        viewPager.setVisibility(View.VISIBLE);
    }
}

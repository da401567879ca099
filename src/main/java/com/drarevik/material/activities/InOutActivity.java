/*
 * Loads today's check-in report when created and again after each successful check action. onClick
 * sends CHECK_IN or CHECK_OUT, and its success callback posts an event whose handler calls
 * loadReport. loadReport shows the loading dialog again and, through its own event, fills the
 * timeslot text and the list. Because the calls are chained this way, the report is fetched only
 * after the server has answered the action.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.adapters.CheckInOutAdapter;
import com.drarevik.material.model.local.LabelPair;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.in_out.CheckActionResponse;
import com.drarevik.material.network.in_out.CheckActionResponseLoadedEvent;
import com.drarevik.material.network.in_out.InOutReport;
import com.drarevik.material.network.in_out.InOutReportLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Check in and check out buttons above today's report: the timeslot's start and end hours and the
 * day's check-ins paired with their check-outs. The report reloads after every action.
 */
public class InOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once with the session id; both the report and the check actions go through it.
     */
    private UserService userService;
    private TextView timeslotView;
    private ListView recordsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out);
        userService = ServiceProvider.getInstance().getUserService(
                SessionPreferences.getInstance(this).getSessionId());
        timeslotView = (TextView) findViewById(R.id.in_out_timeslot);
        recordsList = (ListView) findViewById(R.id.in_out_list);
        findViewById(R.id.check_in_button).setOnClickListener(this);
        findViewById(R.id.check_out_button).setOnClickListener(this);

        loadReport();
    }

    private void loadReport() {
        showLoading(R.string.loading);
        // Asks for the current user's report at the present time.
        userService.getInOutReport(SessionPreferences.getInstance(this).getUserId(), new Date().getTime())
                .enqueue(new BaseCallBack<InOutReport>(this) {
                    @Override
                    public void onSuccess(Call<InOutReport> call, Response<InOutReport> response) {
                        EventBus.getDefault().post(new InOutReportLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<InOutReport> call, RequestStatus status) {
                        // Hides the dialog both for the first load and for each reload after an
                        // action.
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Uses a separate saving text; onDone hides it only when the action did not succeed.
        showLoading(R.string.saving);
        // Only the check-in button gives CHECK_IN; any other clicked view sends CHECK_OUT.
        userService.setCheckInOut(SessionPreferences.getInstance(this).getUserId(),
                view.getId() == R.id.check_in_button ? "CHECK_IN" : "CHECK_OUT")
                .enqueue(new BaseCallBack<CheckActionResponse>(this) {
                    @Override
                    public void onSuccess(Call<CheckActionResponse> call, Response<CheckActionResponse> response) {
                        EventBus.getDefault().post(new CheckActionResponseLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<CheckActionResponse> call, RequestStatus status) {
                        // On success the report reload has taken the loading dialog over.
                        if (status != RequestStatus.SUCCESS) {
                            hideLoading();
                        }
                    }
                });
    }

    @Subscribe
    public void handleCheckActionResponseLoaded(CheckActionResponseLoadedEvent event) {
        // Runs only on success, so a failed action leaves the current report in place.
        loadReport();
    }

    @Subscribe
    public void handleInOutReportLoaded(InOutReportLoadedEvent event) {
        InOutReport report = event.getBody();
        // The timeslot's start and end hours fill the two slots of the shared range format.
        timeslotView.setText(getString(R.string.time_range_format,
                report.getTimeslotStartHour(), report.getTimeslotEndHour()));

        // The n-th check-in is paired with the n-th check-out; an open check-in has no out time.
        ArrayList<LabelPair> pairs = new ArrayList<>();
        // Rows run to the length of the longer list: three check-ins and two check-outs give three
        // rows, and the last has a null value.
        for (int i = 0; i < Math.max(report.getInHours().size(), report.getOutHours().size()); i++) {
            LabelPair pair = new LabelPair();
            // A missing check-in becomes a null key, so the rows still line up by index when there
            // are more check-outs.
            pair.key = i < report.getInHours().size() ? report.getInHours().get(i) : null;
            pair.value = i < report.getOutHours().size() ? report.getOutHours().get(i) : null;
            pairs.add(pair);
        }
        // A new adapter every time: CheckInOutAdapter fills a row only when it inflates it, so rows
        // of an earlier report must not be reused.
        recordsList.setAdapter(new CheckInOutAdapter(this, pairs));
    }
}

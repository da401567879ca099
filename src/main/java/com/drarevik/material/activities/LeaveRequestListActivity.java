/*
 * Keeps a paged list and a separate total count, both read through the same adapter filter. The
 * adapter loads the list itself. loadCount asks the user service, and the count arrives through
 * the EventBus at handleLeaveRequestsCountLoaded. Both are refreshed when a started screen answers
 * RESULT_OK.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.leave_requests.LeaveRequest;
import com.drarevik.material.network.leave_requests.LeaveRequestsAdapter;
import com.drarevik.material.network.leave_requests.LeaveRequestsCountLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.PagedListView;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Pages the user's leave requests and shows their total. Adding or opening a request starts its
 * screen for a result, and a RESULT_OK from either reloads the list and the total.
 */
public class LeaveRequestListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes for the two screens. onActivityResult checks only the result code, so both
     * lead to the same refresh.
     */
    private static final int ADD_REQUEST = 1;
    private static final int VIEW_REQUEST = 2;

    private UserService userService;
    private LeaveRequestsAdapter adapter;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.leave_requests);

        // Built once from the saved session id and reused for every count request.
        userService = ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId());
        countView = (TextView) findViewById(R.id.leave_requests_count);

        adapter = new LeaveRequestsAdapter(this);
        PagedListView listView = (PagedListView) findViewById(R.id.leave_requests_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.add_leave_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LeaveRequestListActivity.this, AddLeaveRequestActivity.class), ADD_REQUEST);
            }
        });

        // A recreated screen keeps the pages it had; a new one loads the first page.
        if (savedInstanceState == null)
            adapter.loadNextPage();
        else
            adapter.restoreInstanceState(savedInstanceState);

        // Runs on every creation, including after a restore, because onSaveInstanceState stores
        // only the adapter's state and not the count.
        loadCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the adapter write the pages it holds; restoreInstanceState in onCreate reads them
        // back.
        adapter.saveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads the list first and then the count, so both reflect the change the other
            // screen reported.
            adapter.reload();
            loadCount();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loader row at the end has no request.
        LeaveRequest request = adapter.getItem(position);
        if (request != null) {
            Intent intent = new Intent(this, ViewLeaveRequestActivity.class);
            intent.putExtra("leave_request_id", request.getId());
            startActivityForResult(intent, VIEW_REQUEST);
        }
    }

    private void loadCount() {
        // Passing the adapter's filter makes the total count the same requests the list pages
        // through.
        userService.getLeaveRequestsCount(adapter.getFilter()).enqueue(
                new BaseCallBack<Integer>(this, false) {
                    @Override
                    public void onSuccess(Call<Integer> call, Response<Integer> response) {
                        EventBus.getDefault()
                                .post(new LeaveRequestsCountLoadedEvent(response));
                    }
                }
        );
    }

    @Subscribe
    public void handleLeaveRequestsCountLoaded(LeaveRequestsCountLoadedEvent event) {
        // The body is the total count, formatted into the label text.
        countView.setText(getString(R.string.leave_requests_total_format, event.getBody()));
    }
}

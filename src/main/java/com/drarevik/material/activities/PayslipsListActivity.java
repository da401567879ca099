/*
 * Shows payslips through a paged adapter that fetches its pages itself and holds its own bus
 * registration. The activity only starts the first page or restores saved ones, opens a tapped
 * payslip and reloads the list on RESULT_OK. onDestroy ends the adapter's registration, so the
 * adapter of a destroyed screen no longer receives events.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarevik.material.R;
import com.drarevik.material.network.payslips.PayslipsAdapter;
import com.drarevik.material.ui.PagedListView;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages the employee's payslips. A tap opens the payslip with its id as "payslip_id"; when that
 * screen returns RESULT_OK the list is loaded again.
 */
public class PayslipsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The only request code, checked together with RESULT_OK in onActivityResult.
     */
    private static final int VIEW_PAYSLIP_REQUEST = 1;

    private PayslipsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslips_list);

        adapter = new PayslipsAdapter(this);
        PagedListView listView = (PagedListView) findViewById(R.id.payslips_list);
        listView.setAdapter(adapter);
        // Taps go to onItemClick, which ignores the loader row.
        listView.setOnItemClickListener(this);
        if (savedInstanceState != null) {
            adapter.restoreInstanceState(savedInstanceState);
        } else {
            // A fresh screen fetches the first page; a recreated one keeps the pages saved in
            // onSaveInstanceState.
            adapter.loadNextPage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The adapter registered itself on the bus in its constructor.
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the payslip id; the loader row has 0.
        if (id != 0) {
            startActivityForResult(new Intent(this, ViewPayslipActivity.class).putExtra("payslip_id", (int) id),
                    VIEW_PAYSLIP_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_PAYSLIP_REQUEST && resultCode == RESULT_OK) {
            adapter.reload();
        }
    }
}

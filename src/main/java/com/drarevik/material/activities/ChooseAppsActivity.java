/*
 * When Save is tapped, builds a semicolon-separated list of the enabled app ids, hands it to
 * SessionPreferences and closes with RESULT_OK. The same adapter supplies the rows and is read
 * back on Save, so the switches must write into the items it returns.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drarevik.material.R;
import com.drarevik.material.adapters.ChooseAppAdapter;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.home.AppItem;

/**
 * Lists the apps with a switch each. Save stores the switched-on ids and returns RESULT_OK; Back
 * stores nothing and returns RESULT_CANCELED.
 */
public class ChooseAppsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in onCreate. onClick reads this same instance, so its items carry the switch
     * states.
     */
    private ChooseAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apps);

        adapter = ChooseAppAdapter.build(this);
        ((ListView) findViewById(R.id.apps_list)).setAdapter(adapter);
        findViewById(R.id.save_apps_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch state is kept in each AppItem's dismissible flag. An empty value means no app
        // is enabled.
        StringBuilder enabledApps = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AppItem && ((AppItem) adapter.getItem(i)).dismissible) {
                if (enabledApps.length() > 0) {
                    // The separator goes only between ids: enabled ids 3 and 7 give "3;7", and a
                    // single one gives "3".
                    enabledApps.append(';');
                }
                enabledApps.append(((AppItem) adapter.getItem(i)).id);
            }
        }
        SessionPreferences.getInstance(this).saveEnabledApps(enabledApps.toString());
        setResult(RESULT_OK);
        finish();
    }
}

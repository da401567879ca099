/*
 * Takes the company list and the current selection from the starting intent, shows them through
 * CompanyAdapter and sends the tapped company back. No network call is made; everything comes from
 * the intent.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarevik.material.R;
import com.drarevik.material.adapters.CompanyAdapter;
import com.drarevik.material.network.companies.CompanyInfo;

import java.util.List;

/**
 * Lists the user's companies, the selected one ticked. A choice returns its id as
 * "selected_company_id" with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class ChooseCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);

        // The caller must put a serializable List of CompanyInfo under "companies_list", and this
        // cast is unchecked.
        List<CompanyInfo> companies = (List<CompanyInfo>) getIntent().getSerializableExtra("companies_list");
        ListView companiesList = (ListView) findViewById(R.id.companies_list);
        companiesList.setAdapter(new CompanyAdapter(this, companies,
                getIntent().getIntExtra("selected_company_id", -1)));
        companiesList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyInfo company = (CompanyInfo) parent.getItemAtPosition(position);
        // The answer goes under the same key the caller used for the current selection, as an int
        // extra.
        setResult(RESULT_OK, new Intent().putExtra("selected_company_id", company.getId().intValue()));
        finish();
    }
}

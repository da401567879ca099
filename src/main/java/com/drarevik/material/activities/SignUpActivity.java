/*
 * Loads the country list first, because a country must be chosen before signing up, and keeps the
 * tick in CountryAdapter.selectedCountry. Six text fields are looked up through two parallel id
 * arrays and checked together when Sign Up is tapped. The request is then built from them and the
 * chosen country's companyId. Both network calls hand their response to the EventBus. The
 * subscribers either fill the country list, or store the new session, cache the single new company
 * and close the screen.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.adapters.CountryAdapter;
import com.drarevik.material.model.CompanyRef;
import com.drarevik.material.model.LoginResponse;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.network.services.AuthService;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.sign_up.CountriesLoadedEvent;
import com.drarevik.material.network.sign_up.SignUpRequest;
import com.drarevik.material.network.sign_up.SignUpResult;
import com.drarevik.material.network.sign_up.UserSignUpEvent;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Signs up a new company and its admin user. On success the session is saved and RESULT_OK goes
 * back to LoginActivity, which opens MainActivity.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Taken once from ServiceProvider and used for both the country call and the sign-up call.
     */
    private AuthService authService;

    // Company name, admin first and last name, email, phone and password, in form order
    private static final int[] LAYOUT_IDS = {R.id.sign_up_company_name_layout, R.id.sign_up_first_name_layout,
            R.id.sign_up_last_name_layout, R.id.sign_up_email_layout, R.id.sign_up_phone_layout,
            R.id.sign_up_password_layout};
    /**
     * Same order as LAYOUT_IDS: index i in this array is the input inside layout i of the other.
     */
    private static final int[] INPUT_IDS = {R.id.sign_up_company_name_input, R.id.sign_up_first_name_input,
            R.id.sign_up_last_name_input, R.id.sign_up_email_input, R.id.sign_up_phone_input,
            R.id.sign_up_password_input};
    /**
     * Sized from the id arrays and filled in onCreate, before any click can use them.
     */
    private TextInputLayout[] layouts = new TextInputLayout[LAYOUT_IDS.length];
    private TextInputEditText[] inputs = new TextInputEditText[INPUT_IDS.length];

    private ListView countriesList;
    private CountryAdapter countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        authService = ServiceProvider.getInstance().getAuthService();

        // Uses LAYOUT_IDS.length for both arrays, so the two id lists must have the same length.
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            layouts[i] = (TextInputLayout) findViewById(LAYOUT_IDS[i]);
            inputs[i] = (TextInputEditText) findViewById(INPUT_IDS[i]);
        }
        Button signUpButton = (Button) findViewById(R.id.sign_up_btn);
        signUpButton.setOnClickListener(this);
        countriesList = (ListView) findViewById(R.id.countries_list);
        countriesList.setOnItemClickListener(this);

        // Load countries list
        showLoading(R.string.loading);
        // The server returns the countries as CompanyRef items, and each one carries the companyId
        // that is sent with the sign-up.
        authService.getCountries().enqueue(new BaseCallBack<List<CompanyRef>>(this) {
            @Override
            public void onSuccess(Call<List<CompanyRef>> call, Response<List<CompanyRef>> response) {
                EventBus.getDefault().post(new CountriesLoadedEvent(response));
            }

            @Override
            public void onDone(Call<List<CompanyRef>> call, RequestStatus status) {
                SignUpActivity.this.hideLoading();
            }
        });
    }

    @Subscribe
    public void handleCountriesLoaded(CountriesLoadedEvent event) {
        // Until this runs countryAdapter is null, which onClick treats as no country chosen.
        countryAdapter = new CountryAdapter(this, event.getBody());
        countriesList.setAdapter(countryAdapter);
    }

    // Tick the chosen country; letter headers are not selectable
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CompanyRef) {
            countryAdapter.selectedCountry = (CompanyRef) item;
            // Redraws the rows so the tick moves to the new choice.
            countryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        View focusView = null;
        // Every empty field gets its own error, but focus goes to the first one: with last name
        // and phone empty, both show errors and the last name takes focus.
        for (int i = 0; i < inputs.length; i++) {
            layouts[i].setErrorEnabled(false);
            if (inputs[i].length() == 0) {
                layouts[i].setError(getString(R.string.field_required));
                if (focusView == null) {
                    focusView = inputs[i];
                }
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        // Checked only after all fields are filled, so the toast never hides a field error.
        if (countryAdapter == null || countryAdapter.selectedCountry == null) {
            Toast.makeText(getBaseContext(), R.string.sign_up_choose_country, Toast.LENGTH_SHORT).show();
            return;
        }

        // The arguments follow the request's order, not the form's: company name, country
        // companyId, email, first name, last name, phone and password, which are inputs 0, 3, 1,
        // 2, 4 and 5.
        SignUpRequest request = new SignUpRequest(inputs[0].getText().toString(),
                countryAdapter.selectedCountry.companyId, inputs[3].getText().toString(),
                inputs[1].getText().toString(), inputs[2].getText().toString(),
                inputs[4].getText().toString(), inputs[5].getText().toString());
        showLoading(R.string.loading);
        authService.signUp(request).enqueue(new BaseCallBack<SignUpResult>(this) {
            @Override
            public void onSuccess(Call<SignUpResult> call, Response<SignUpResult> response) {
                EventBus.getDefault().post(new UserSignUpEvent(response));
            }

            @Override
            public void onDone(Call<SignUpResult> call, RequestStatus status) {
                SignUpActivity.this.hideLoading();
            }
        });
    }

    // Save the new session and company, then return to LoginActivity
    @Subscribe
    public void handleUserSignUp(UserSignUpEvent event) {
        SignUpResult result = event.getBody();
        LoginResponse authInfo = result.getAuthInfo();
        // Each save returns the preferences, so the user, session id and company id are stored in
        // one chain.
        SessionPreferences.getInstance(this).saveUser(authInfo.user)
                .saveSessionId(authInfo.session)
                .saveCompanyId(authInfo.companyId);

        CompanyInfo company = new CompanyInfo();
        company.setId(authInfo.companyId);
        company.setName(result.getCompanyName());
        // The new account belongs to exactly one company, so the cache gets a one-element list.
        CompaniesCache.getInstance(this).saveCompanies(Collections.singletonList(company));

        setResult(RESULT_OK);
        finish();
    }
}

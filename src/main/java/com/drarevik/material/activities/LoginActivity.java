/*
 * Signs a user in, settles which company they work in, then hands over to the main screen. A
 * sign-in tap or the keyboard's enter action checks both fields and sends an authentication
 * request. Its success is posted on the EventBus as a UserLoginEvent, whose handler saves the
 * session and fetches the company list. That list, posted as a CompaniesLoadedEvent, either
 * selects the only company at once or opens a chooser that answers through onActivityResult. A
 * CompanySelectedEvent then stores the company's auth data and starts MainActivity, while the
 * loggingIn flag blocks duplicate requests and drives cancelling on destroy and resending after
 * recreation.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.R;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.TrialExpiredEvent;
import com.drarevik.material.network.companies.CompaniesLoadedEvent;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.network.companies.CompanySelectedEvent;
import com.drarevik.material.network.login.AuthRequest;
import com.drarevik.material.network.login.AuthResult;
import com.drarevik.material.network.login.UserLoginEvent;
import com.drarevik.material.network.services.AuthService;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.sign_up.SignUpResult;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;

import retrofit2.Call;
import retrofit2.Response;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fetched from ServiceProvider in onCreate; every request this screen sends goes through it.
     */
    AuthService authService;
    /**
     * The in-flight authentication request. It is assigned before loggingIn becomes true, so
     * onDestroy can cancel it whenever the flag is set.
     */
    Call<AuthResult> authCall;

    private TextInputLayout usernameLayout;
    private TextInputEditText usernameInput;
    private TextInputLayout passwordLayout;
    private TextInputEditText passwordInput;
    private TextView forgotPasswordText;
    private Button signInButton;
    private TextView signUpText;

    /**
     * Read only by handleCompanySelected to fill the news_signed_up extra; it is reset to null in
     * onCreate and before each sign-up launch.
     */
    private SignUpResult signUpResult;

    private SessionPreferences session;

    /**
     * True from the moment an authentication request is enqueued until one of its callbacks runs.
     * While it is true, attemptLogin does nothing, so repeated taps send a single request.
     */
    private boolean loggingIn = false;

    /**
     * Select company by given id
     *
     * @param companyId server api company id
     */
    private void selectCompany(int companyId) {
        // Uses the session id saved by handleUserLogin, so it must run after that handler. Success
        // is re-posted as a CompanySelectedEvent rather than handled here, and onDone hides the
        // loading dialog.
        authService.selectCompany(session.getSessionId(), companyId)
                .enqueue(new BaseCallBack<AuthResult>(this) {
                    @Override
                    public void onSuccess(Call<AuthResult> call, Response<AuthResult> response) {
                        EventBus.getDefault().post(new CompanySelectedEvent(response));
                    }

                    @Override
                    public void onDone(Call<AuthResult> call, RequestStatus status) {
                        LoginActivity.this.hideLoading();
                    }
                });
    }

    // Proceed with login
    private void attemptLogin() {
        if (!loggingIn) {
            // Reset errors.
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(false);

            // Store values at the time of the login attempt.
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // cancel records any validation failure, and focusView keeps the first empty field in
            // form order. Example: with both fields empty, both layouts show an error and focus
            // goes to the username field, because the password check takes focus only while cancel
            // is still false.
            boolean cancel = false;
            View focusView = null;

            // Check that a username was entered.
            if (usernameInput.length() == 0) {
                usernameLayout.setError(getString(R.string.field_required));
                focusView = usernameInput;
                cancel = true;
            }

            // Check that a password was entered.
            if (passwordInput.length() == 0) {
                passwordLayout.setError(getString(R.string.field_required));
                if (!cancel) {
                    focusView = passwordInput;
                    cancel = true;
                }
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Reached only when both fields are non-empty; the values captured above are what
                // is sent.
                AuthRequest request = new AuthRequest(username, password);
                // Start user login
                authCall = authService.authenticate(request);
                // Show loading
                showLoading(R.string.loading);
                // Set after showLoading and before enqueue, so onDestroy and onSaveInstanceState
                // see a pending login for the whole time the request runs.
                loggingIn = true;
                // Proceed with request
                authCall.enqueue(new BaseCallBack<AuthResult>(LoginActivity.this) {
                    @Override
                    public void onSuccess(Call<AuthResult> call, Response<AuthResult> response) {
                        loggingIn = false;
                        // The loading dialog stays up here; the onDone of the companies request
                        // sent from handleUserLogin hides it.
                        EventBus.getDefault().post(new UserLoginEvent(response));
                    }

                    @Override
                    public void onHttpError(Call<AuthResult> call, Response<AuthResult> response) {
                        // Any HTTP error status is reported as a bad username or password, and the
                        // flag is cleared so the user can try again.
                        loggingIn = false;
                        Toast.makeText(getBaseContext(), R.string.invalid_username_or_password, Toast.LENGTH_SHORT).show();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                        // The flag is cleared before the base class dispatches the response, so it
                        // is already false in whichever handler runs next.
                        loggingIn = false;
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<AuthResult> call, Throwable t) {
                        // The same holds for transport failures: the flag is false before the base
                        // class handles the throwable.
                        loggingIn = false;
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onConnectionError(Call<AuthResult> call, Throwable t) {
                        loggingIn = false;
                        // The dialog is hidden even for a cancelled call, before the cancel check
                        // below.
                        LoginActivity.this.hideLoading();
                        // A call cancelled with its screen (onDestroy) offers no retry.
                        if (!call.isCanceled())
                            super.onConnectionError(call, t);
                    }
                });
            }
        }
    }

    // Save auth data and load companies list on user login
    @Subscribe
    public void handleUserLogin(final UserLoginEvent event) {
        // Saving comes first because the companies request below reads the session id this call
        // stores.
        session.saveAuth(event.getBody());
        // Load companies list
        authService.getCompanies(session.getSessionId())
                .enqueue(new BaseCallBack<List<CompanyInfo>>(LoginActivity.this) {
                    @Override
                    public void onSuccess(Call<List<CompanyInfo>> call, Response<List<CompanyInfo>> response) {
                        EventBus.getDefault().post(new CompaniesLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<CompanyInfo>> call, RequestStatus status) {
                        LoginActivity.this.hideLoading();
                    }
                });
    }

    // Save chosen company details and close Login activity
    @Subscribe
    public void handleCompanySelected(CompanySelectedEvent event) {
        // Overwrites the session's auth data with the result for the chosen company. MainActivity
        // is then started and this screen finished, so Back does not return to the login form.
        session.saveAuth(event.getBody());
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        // The extra is true only when signUpResult holds a value.
        intent.putExtra("news_signed_up", signUpResult != null);
        startActivity(intent);
        finish();
    }

    // Show trial expired dialog with clickable links
    @Override
    @Subscribe(sticky = true)
    public void handleTrialExpired(TrialExpiredEvent event) {
        // Declared sticky, so an expiry posted before this screen subscribed is still delivered.
        // The dialog cannot be cancelled and closes only through its OK button. Linkify.ALL turns
        // web addresses, emails, phone numbers and map addresses in the message into links.
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.your_trial_expired).customView(R.layout.dialog_message, true).positiveText(R.string.ok).cancelable(false).build();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.text1);
        messageView.setAutoLinkMask(Linkify.ALL);
        messageView.setText(R.string.trial_expired_message);
        dialog.show();
        // Shown once: the next sign-in must not receive this expiry again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    // Process loaded companies list
    @Subscribe
    public void handleCompaniesLoaded(CompaniesLoadedEvent event) {
        // The list is cached before branching because MainActivity builds its company switcher
        // from CompaniesCache.
        List<CompanyInfo> companies = event.getBody();
        // cache companies data
        CompaniesCache.getInstance(this).saveCompanies(companies);

        // Exactly one company skips the chooser. Zero companies, or two or more, open
        // ChooseCompanyActivity with the whole list and the currently saved company id, and
        // request code 200 routes its answer to onActivityResult.
        if (companies.size() == 1) {
            selectCompany(companies.get(0).getId());
        } else {
            Intent intent = new Intent(this, ChooseCompanyActivity.class);
            // The cast requires the list object from the event to implement Serializable;
            // otherwise it throws ClassCastException.
            intent.putExtra("companies_list", (Serializable) companies);
            intent.putExtra("selected_company_id", session.getCompanyId());

            startActivityForResult(intent, 200);
        }
    }

    // Handle results of MyESS sign up process and company choosing
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 300 is the sign-up screen. Only RESULT_OK moves on, to MainActivity with
        // from_sign_up so that it shows its welcome dialog; any other result leaves the login form
        // in place. This branch does not call the superclass.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from_sign_up", true);
                startActivity(intent);
                finish();
            }
        } else {
            if (requestCode == 200) {
                // -1 means no selection and covers both a null Intent and a missing extra.
                // Example: a chooser closed without setResult returns RESULT_CANCELED, so this
                // screen is finished.
                int companyId = -1;
                if (data != null) {
                    companyId = data.getIntExtra("selected_company_id", -1);
                }
                // If company selected, log in to selected company
                if (resultCode == RESULT_OK && companyId != -1) {
                    selectCompany(companyId);
                } else { // if not, close activity
                    finish();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views registered in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.sign_in_btn:
                attemptLogin();
                break;
            case R.id.forgot_password_text:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.sign_up_text:
                // Cleared before starting sign-up; the result comes back under request code 300.
                signUpResult = null;
                startActivityForResult(new Intent(this, SignUpActivity.class), 300);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        authService = ServiceProvider.getInstance().getAuthService();

        usernameLayout = (TextInputLayout) findViewById(R.id.username_layout);
        usernameInput = (TextInputEditText) findViewById(R.id.username_input);

        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        passwordInput = (TextInputEditText) findViewById(R.id.password_input);

        forgotPasswordText = (TextView) findViewById(R.id.forgot_password_text);

        signInButton = (Button) findViewById(R.id.sign_in_btn);

        signUpText = (TextView) findViewById(R.id.sign_up_text);

        signUpResult = null; // initialize variable for sign_up results

        // set click listeners
        forgotPasswordText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);

        // Must be set before any request is sent, since the login handlers read and save the
        // session through it.
        session = SessionPreferences.getInstance(this);

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only IME_NULL, the action id of an enter key press, starts the login. Returning
                // false for other actions leaves them to the default handling.
                if (id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // progressDialog comes from BaseActivity, and a non-null value is taken to mean a dialog
        // is on screen. The second key records a request still in flight.
        outState.putBoolean("is_logging_in", progressDialog != null);
        outState.putBoolean("login_pending", loggingIn);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A login still in flight went with the old screen (onDestroy), so it is sent again from
        // the restored fields; otherwise only the dialog is shown again and no request is restarted.
        if (savedInstanceState.getBoolean("login_pending", false)) {
            // This must follow the super call, which puts the text back into the fields. The new
            // instance starts with loggingIn false, so attemptLogin goes through.
            attemptLogin();
        } else if (savedInstanceState.getBoolean("is_logging_in", false)) {
            showLoading(R.string.loading);
        }
    }

    @Override
    protected void onDestroy() {
        // A login still in flight is cancelled: its callbacks would hide this screen's dialog,
        // not the one a recreated screen shows, and that screen sends the login again.
        if (loggingIn) {
            // authCall is non-null here because it is assigned before loggingIn is set.
            authCall.cancel();
        }
        super.onDestroy();
    }

}

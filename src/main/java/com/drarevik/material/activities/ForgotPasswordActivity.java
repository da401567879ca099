/*
 * Checks the single field, sends the reset request and reports the outcome in a toast. The
 * callback does not touch the UI. It posts the response on the EventBus, and
 * handleForgotPasswordRequestSend shows the message and closes the screen. onDone hides the
 * loading dialog that was shown before the call.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.login.ForgotPasswordRequest;
import com.drarevik.material.network.login.ForgotPasswordRequestSendEvent;
import com.drarevik.material.network.services.ServiceProvider;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Asks the server to send a password reset to the user given by email or username.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextInputLayout usernameLayout;
    private TextInputEditText usernameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        usernameLayout = (TextInputLayout) findViewById(R.id.forgot_username_layout);
        usernameInput = (TextInputEditText) findViewById(R.id.forgot_username_input);
        Button sendButton = (Button) findViewById(R.id.forgot_send_btn);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears the error from an earlier attempt, so a valid retry no longer shows it.
        usernameLayout.setErrorEnabled(false);
        // Only an empty field is refused; text made only of spaces is sent as typed.
        if (usernameInput.length() == 0) {
            usernameLayout.setError(getString(R.string.field_required));
            usernameInput.requestFocus();
            return;
        }
        // Paired with the hideLoading call in this request's onDone.
        showLoading(R.string.loading);
        ServiceProvider.getInstance().getAuthService()
                .forgotPassword(new ForgotPasswordRequest(usernameInput.getText().toString()))
                .enqueue(new BaseCallBack<Boolean>(this) {
                    @Override
                    public void onSuccess(Call<Boolean> call, Response<Boolean> response) {
                        // Passes the whole Response, and the subscriber reads its body.
                        EventBus.getDefault().post(new ForgotPasswordRequestSendEvent(response));
                    }

                    @Override
                    public void onDone(Call<Boolean> call, RequestStatus status) {
                        ForgotPasswordActivity.this.hideLoading();
                    }
                });
    }

    // Tell the user whether a reset was sent and close the screen
    @Subscribe
    public void handleForgotPasswordRequestSend(ForgotPasswordRequestSendEvent event) {
        // A null or false body counts as an unknown user; only TRUE gives the sent message.
        Toast.makeText(getBaseContext(), Boolean.TRUE.equals(event.getBody())
                ? R.string.forgot_password_sent : R.string.forgot_password_unknown_user, Toast.LENGTH_LONG).show();
        finish();
    }
}

/*
 * Opens the forgot-password screen the way a user does, from the login screen's link, so it
 * receives the intent the login screen built. One test sends a known address and waits for the
 * screen to finish with its toast. The other submits an empty field and checks that validation
 * alone stops it.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTestBase {

    private ForgotPasswordActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Robolectric only records the intent the link started, so the screen is built here from
        // it.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void resetForKnownUserToastsAndCloses() throws Exception {
        final ForgotPasswordActivity activity = openFromLogin();
        ((TextInputEditText) activity.findViewById(R.id.forgot_username_input)).setText("anna@acme.test");
        activity.findViewById(R.id.forgot_send_btn).performClick();
        // The screen finishes only after the stub's reply, and the toast is read afterwards.
        idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.forgot_password_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldShowsRequiredAndSendsNothing() throws Exception {
        ForgotPasswordActivity activity = openFromLogin();
        activity.findViewById(R.id.forgot_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.field_required),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.forgot_username_layout)).getError()));
        // No dialog was ever shown and no toast made, so nothing reached the network.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

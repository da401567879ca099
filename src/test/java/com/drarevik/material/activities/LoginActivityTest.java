/*
 * Tests the sign-in flow against the stub's seed users: one with a single company, one with two,
 * and one whose trial has expired. submit builds a fresh LoginActivity into the login field and
 * presses sign in. awaitNextActivity and awaitDialog wait for what the reply leads to, and session
 * reads the stored session. Robolectric only records started activities and results, so tests
 * build the next screen from the recorded intent and pass results back with receiveResult. The
 * tests also cover recreation during a request, empty fields, a wrong password, and a dropped
 * connection retried once the stub is back on the same port.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.prefs.SessionPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import stub.StubServer;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login;

    private void submit(String username, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username_input)).setText(username);
        ((TextView) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.sign_in_btn).performClick();
    }

    private Intent awaitNextActivity() throws Exception {
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, hence the one-element array.
        // getNextStartedActivity removes the intent it returns, so the value from the successful
        // poll has to be kept.
        idleUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits until the latest dialog has the given title (the loading dialog shows first). */
    private MaterialDialog awaitDialog(int title) throws Exception {
        String expected = login.getString(title);
        // The instanceof check guards the cast. Matching the title tells the wanted dialog apart
        // from the loading dialog, which is also a MaterialDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && expected.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private SessionPreferences session() {
        return SessionPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userWithOneCompanyGoesStraightHome() throws Exception {
        submit("anna", "anna123");
        Intent home = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The login screen finishes once home has started, so back does not return to it.
        assertTrue(login.isFinishing());
        assertEquals(1, session().getCompanyId());
        assertEquals("Anna Berg", session().getUser().userName);
    }

    @Test
    public void userWithSeveralCompaniesChoosesOne() throws Exception {
        submit("ben", "ben123");
        Intent chooserIntent = awaitNextActivity();
        assertEquals(ChooseCompanyActivity.class.getName(), chooserIntent.getComponent().getClassName());

        ChooseCompanyActivity chooser = Robolectric.buildActivity(ChooseCompanyActivity.class, chooserIntent).setup().get();
        ListView companies = (ListView) chooser.findViewById(R.id.companies_list);
        assertEquals(2, companies.getAdapter().getCount());
        // A row recycled from a company with a logo loses it for one without.
        View row = companies.getAdapter().getView(0, null, companies);
        ImageView logo = (ImageView) row.findViewById(R.id.company_logo);
        logo.setImageDrawable(new ColorDrawable(Color.RED));
        companies.getAdapter().getView(1, row, companies);
        assertNull(logo.getDrawable());
        // Tapping the second company finishes the chooser with RESULT_OK and a result intent. That
        // intent is passed to the login screen as the chooser's reply would be.
        companies.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        shadowOf(login).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Intent home = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The second row's company is stored as company 2.
        assertEquals(2, session().getCompanyId());
    }

    @Test
    public void backingOutOfTheChooserClosesLogin() throws Exception {
        submit("ben", "ben123");
        Intent chooserIntent = awaitNextActivity();
        shadowOf(login).receiveResult(chooserIntent, Activity.RESULT_CANCELED, null);
        // Cancelling the chooser ends the login screen too.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginPendingWhenTheScreenIsRecreatedIsSentAgainAndItsFailureFreesTheForm() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((TextView) controller.get().findViewById(R.id.username_input)).setText("anna");
        ((TextView) controller.get().findViewById(R.id.password_input)).setText("wrong");
        controller.get().findViewById(R.id.sign_in_btn).performClick();
        // Recreated while the sign-in request is still pending.
        controller.recreate();
        login = controller.get();
        // Both must hold on the new instance: the failure's toast and the cleared loading dialog.
        // So the reply reached the recreated screen, not the old one.
        idleUntil(() -> ShadowToast.getLatestToast() != null && login.progressDialog == null);
        assertEquals(login.getString(R.string.invalid_username_or_password), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldsAreRequiredAndNothingIsSent() {
        submit("", "");
        String required = login.getString(R.string.field_required);
        assertEquals(required, ((TextInputLayout) login.findViewById(R.id.username_layout)).getError());
        assertEquals(required, ((TextInputLayout) login.findViewById(R.id.password_layout)).getError());
        // The stub opened no session, so no sign-in request reached it.
        assertTrue(stub.sessions.isEmpty());
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        submit("anna", "wrong");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.invalid_username_or_password), ShadowToast.getTextOfLatestToast());
        // A rejected password stores no session id.
        assertNull(session().getSessionId());
    }

    @Test
    public void failedConnectionOffersTryAgainWhichRepeatsTheRequest() throws Exception {
        // The port is kept before stopping, so the restarted stub answers at the URL the app
        // already uses.
        int port = URI.create(stub.url()).getPort();
        stub.stop();
        submit("anna", "anna123");
        MaterialDialog dialog = awaitDialog(R.string.connection_failed);

        try (InputStreamReader seed = new InputStreamReader(new FileInputStream("stubs/data.json"), StandardCharsets.UTF_8)) {
            stub = new StubServer(port, seed);
        }
        // The positive action is try again. It resends the sign-in, which now reaches the
        // restarted stub.
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), awaitNextActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTrialShowsTheDialogOnLoginOnlyUntilTheNextSignIn() throws Exception {
        submit("carl", "carl123");
        MaterialDialog dialog = awaitDialog(R.string.your_trial_expired);
        assertTrue(dialog.isShowing());
        // The trial dialog keeps the login screen open instead of moving on.
        assertFalse(login.isFinishing());

        dialog.dismiss();
        ((TextView) login.findViewById(R.id.username_input)).setText("anna");
        ((TextView) login.findViewById(R.id.password_input)).setText("anna123");
        login.findViewById(R.id.sign_in_btn).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitNextActivity()).setup().get();
        // Idling runs the home screen's posted start-up work before checking that it neither
        // finished nor started another screen, so the expired trial did not carry over to the next
        // user.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

}

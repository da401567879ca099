/*
 * Covers SignUpActivity through two tests. The first follows the whole flow: LoginActivity's
 * sign-up link, the country list and form, the records the stub gains, the session and companies
 * cache left behind, MainActivity's dialog, and an empty notifications screen for the new company.
 * The second covers the validation that stops an incomplete form. INPUTS and VALUES are parallel
 * arrays that fillForm applies pairwise. openWithCountries waits for the countries list adapter,
 * since choosing a country needs the loaded list.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.fragments.MyAppsFragmentTest;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.PagedListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class SignUpActivityTest extends AppTestBase {
    /**
     * Same order as VALUES, and the layout ids checked in the validation test follow the same
     * order.
     */
    private static final int[] INPUTS = {R.id.sign_up_company_name_input, R.id.sign_up_first_name_input,
            R.id.sign_up_last_name_input, R.id.sign_up_email_input, R.id.sign_up_phone_input,
            R.id.sign_up_password_input};
    private static final String[] VALUES = {"Hooli", "Dana", "Ross", "dana@hooli.test", "555 0100", "dana123"};

    /**
     * Returns its argument, so it can wrap the builder call in one expression.
     */
    private SignUpActivity openWithCountries(SignUpActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.countries_list);
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private void fillForm(Activity activity) {
        for (int i = 0; i < INPUTS.length; i++) {
            ((TextView) activity.findViewById(INPUTS[i])).setText(VALUES[i]);
        }
    }

    @Test
    public void signUpEndsOnMainWithCongratulations() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The sign-up link starts the activity for a result, and that same intent is later handed
        // back through receiveResult.
        assertEquals(300, started.requestCode);
        final SignUpActivity activity = openWithCountries(
                Robolectric.buildActivity(SignUpActivity.class, started.intent).setup().get());

        final ListView list = (ListView) activity.findViewById(R.id.countries_list);
        // 8 countries under 6 letter headers
        assertEquals(14, list.getAdapter().getCount());
        shadowOf(list).clickFirstItemContainingText("AUSTRIA");
        // The list is laid out again with the chosen country ticked
        idleUntil(() -> shadowOf(list).findItemContainingText("AUSTRIA")
                .findViewById(R.id.tick_icon).getVisibility() == View.VISIBLE);

        fillForm(activity);
        activity.findViewById(R.id.sign_up_btn).performClick();
        // Finishing marks the sign-up as done, and the result code is what the login screen
        // receives.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The new user and company both take id 4, after the three seeded rows of each that the
        // validation test counts.
        JsonObject user = StubServer.byId(stub.data.getAsJsonArray("users"), 4);
        assertEquals("dana@hooli.test", user.get("username").getAsString());
        JsonObject company = StubServer.byId(stub.data.getAsJsonArray("companies"), 4);
        assertEquals("Hooli", company.get("name").getAsString());
        // countryID 2 is expected for the clicked country, so the chosen row must reach the
        // request.
        assertEquals(2, company.get("countryID").getAsInt());
        SessionPreferences session = SessionPreferences.getInstance(activity);
        assertEquals(4, session.getUserId());
        assertEquals(4, session.getCompanyId());
        assertEquals("Hooli", CompaniesCache.getInstance(activity).loadCompanies().get(0).getName());

        // Passing RESULT_OK back to login is what makes it start MainActivity and finish. That
        // started intent is then used to build main.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Taken right after main's setup, so the latest dialog must be the one main shows on
        // arrival.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.congratulations), dialog.getTitleView().getText().toString());
        assertTrue(login.isFinishing());

        // The new admin can sign in with the email and password
        assertEquals(4, signIn("dana@hooli.test", "dana123").getCompanyId());

        // The new company has no notifications: home opens an empty list, with no error.
        dialog.dismiss();
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        idleUntil(() -> grid.getChildCount() > 0);
        // MyAppsFragmentTest.tile finds the tile by its label, and the tile's child index is
        // passed as the click position.
        View tile = MyAppsFragmentTest.tile(grid, "My notifications");
        grid.performItemClick(tile, grid.indexOfChild(tile), 0);
        NotificationsListActivity notifications = Robolectric.buildActivity(NotificationsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final Spinner categories = (Spinner) notifications.findViewById(R.id.categories_spinner);
        final PagedListView notificationsList = (PagedListView) notifications.findViewById(R.id.notifications_list);
        // Waits for both the spinner and an empty list, since a count of 0 alone could hold before
        // loading ends.
        idleUntil(() -> categories.getAdapter() != null && notificationsList.getAdapter().getCount() == 0);
        // One spinner entry here, against the four seen for the seeded company in the
        // notifications test.
        assertEquals(1, categories.getAdapter().getCount());
        // No toast and no showing dialog mean the empty result is not treated as an error.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldsOrNoCountrySendNothing() throws Exception {
        SignUpActivity activity = openWithCountries(
                Robolectric.buildActivity(SignUpActivity.class).setup().get());
        // With every field empty, one click must flag all six layouts with the required-field
        // error.
        activity.findViewById(R.id.sign_up_btn).performClick();
        for (int id : new int[]{R.id.sign_up_company_name_layout, R.id.sign_up_first_name_layout,
                R.id.sign_up_last_name_layout, R.id.sign_up_email_layout, R.id.sign_up_phone_layout,
                R.id.sign_up_password_layout}) {
            assertEquals(activity.getString(R.string.field_required),
                    String.valueOf(((TextInputLayout) activity.findViewById(id)).getError()));
        }

        fillForm(activity);
        activity.findViewById(R.id.sign_up_btn).performClick();
        // With every field filled but no country ticked, the toast is the only feedback.
        assertEquals(activity.getString(R.string.sign_up_choose_country), ShadowToast.getTextOfLatestToast());
        // Users and companies stay at the seeded three, so nothing was sent to the stub.
        assertEquals(3, stub.data.getAsJsonArray("users").size());
        assertEquals(3, stub.data.getAsJsonArray("companies").size());
        assertFalse(activity.isFinishing());
    }
}

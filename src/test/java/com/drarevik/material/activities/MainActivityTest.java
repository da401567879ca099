/*
 * Drives MainActivity under Robolectric after signing in and seeding the companies cache, then
 * checks the drawer's header, company switcher and navigation list. openAsBen must run first in
 * each test, because it sets the session and main fields that the other helper and every assertion
 * read. awaitNextActivity then waits for whatever activity main starts next. That is how the
 * company switch, logout and trial-expiry paths are observed. The stub's session map is also
 * checked, to confirm that the change reached the stub and not only local preferences.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.network.TrialExpiredEvent;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.nav_menu.AppNavigationList;
import com.drarevik.material.ui.nav_menu.NavigationItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {
    private SessionPreferences session;
    private MainActivity main;

    /**
     * Caches two companies with ids 1 and 2 before the activity is built, so both are in the
     * drawer's list when setup runs. The header is expected to show the first of them.
     */
    private void openAsBen() throws Exception {
        session = signIn("ben", "ben123");
        CompanyInfo acme = new CompanyInfo();
        acme.setId(1);
        acme.setName("Acme Ltd");
        CompanyInfo globex = new CompanyInfo();
        globex.setId(2);
        globex.setName("Globex");
        CompaniesCache.getInstance(RuntimeEnvironment.getApplication()).saveCompanies(Arrays.asList(acme, globex));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent awaitNextActivity() throws Exception {
        // A one-element array lets the lambda write a result out, since it may only capture
        // effectively final locals. Each poll stores its own result, so the intent that made the
        // condition true is returned rather than consumed by a second getNextStartedActivity call.
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void drawerShowsUserCompanyAndItems() throws Exception {
        openAsBen();
        assertEquals("Ben Cole", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Acme Ltd", ((TextView) main.findViewById(R.id.company_name_text)).getText().toString());
        ListView companies = (ListView) main.findViewById(R.id.companies_list);
        // The company list starts collapsed, and only a click on the header layout expands it.
        assertEquals(View.GONE, companies.getVisibility());
        main.findViewById(R.id.company_name_layout).performClick();
        assertEquals(View.VISIBLE, companies.getVisibility());

        AppNavigationList navigation = (AppNavigationList) main.findViewById(R.id.navigation_list);
        // Four navigation items with logout last, at position 3, which is the same position the
        // logout test clicks.
        assertEquals(4, navigation.getAdapter().getCount());
        assertEquals(R.id.nav_menu_logout, ((NavigationItem) navigation.getItemAtPosition(3)).id);
    }

    @Test
    public void choosingAnotherCompanySelectsItAndRestarts() throws Exception {
        openAsBen();
        ListView companies = (ListView) main.findViewById(R.id.companies_list);
        // Position 1 is the second cached company, id 2, so the activity should store it, start
        // itself again and finish.
        companies.performItemClick(null, 1, 0);
        Intent restart = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(2, session.getCompanyId());
        // Index 1 of the stub's session record must also hold 2, showing the switch reached the
        // stub's session as well as SessionPreferences.
        assertEquals(2, stub.sessions.get(session.getSessionId())[1]);
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        openAsBen();
        // Captured before logout, because the preference is null afterwards and the id is still
        // needed to check that the stub dropped its record.
        String sessionId = session.getSessionId();
        AppNavigationList navigation = (AppNavigationList) main.findViewById(R.id.navigation_list);
        navigation.performItemClick(null, 3, 0);
        Intent login = awaitNextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(session.getSessionId());
        assertTrue(!stub.sessions.containsKey(sessionId));
    }

    @Test
    public void expiredTrialElsewhereClearsSessionAndReturnsToLogin() throws Exception {
        openAsBen();
        // The event is posted as sticky on the default bus with no server call involved, yet the
        // activity is expected to clear the session, start login and finish.
        EventBus.getDefault().postSticky(new TrialExpiredEvent());
        Intent login = awaitNextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(session.getSessionId());
        assertTrue(main.isFinishing());
    }
}

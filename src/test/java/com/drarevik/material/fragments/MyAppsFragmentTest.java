/*
 * Checks the home grid of MainActivity. startHome fills the companies cache with one company,
 * builds MainActivity and waits until the grid has tiles, and tile finds a tile by its app_name
 * label. The test waits for the unread badges and checks their counts, and checks that a tile with
 * no unread items keeps its badge GONE. It then taps the notifications tile and expects
 * NotificationsListActivity to be started.
 */
package com.drarevik.material.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.activities.MainActivity;
import com.drarevik.material.activities.NotificationsListActivity;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.prefs.CompaniesCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MyAppsFragmentTest extends AppTestBase {

    /** Opens the home screen, My apps first, for anna signed in to Acme Ltd. */
    public static MainActivity startHome() throws Exception {
        CompanyInfo acme = new CompanyInfo();
        acme.setId(1);
        acme.setName("Acme Ltd");
        CompaniesCache.getInstance(RuntimeEnvironment.getApplication()).saveCompanies(Collections.singletonList(acme));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid can be missing right after setup, so the null check has to come before the cast
        // and the child count.
        idleUntil(() -> main.findViewById(R.id.grid_view) != null && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() > 0);
        return main;
    }

    public static View tile(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString().equals(label)) {
                return grid.getChildAt(i);
            }
        }
        // Fails with the missing label instead of returning null, which would surface later as an
        // unclear NullPointerException.
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void tilesShowTheUnreadCountsAndOpenTheirScreens() throws Exception {
        signIn("anna", "anna123");
        MainActivity main = startHome();
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // Seed of Acme Ltd: 3 unread leave request notifications, 5 unread in all.
        idleUntil(() -> tile(grid, "Leave requests").findViewById(R.id.app_badge).getVisibility() == View.VISIBLE
                && tile(grid, "My notifications").findViewById(R.id.app_badge).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) tile(grid, "Leave requests").findViewById(R.id.app_badge)).getText().toString());
        assertEquals("5", ((TextView) tile(grid, "My notifications").findViewById(R.id.app_badge)).getText().toString());
        assertEquals(View.GONE, tile(grid, "Payslips").findViewById(R.id.app_badge).getVisibility());

        View notifications = tile(grid, "My notifications");
        // performItemClick needs the tile's position, which indexOfChild gives; the shadow records
        // the started intent, and the test reads it back as the next started activity.
        grid.performItemClick(notifications, grid.indexOfChild(notifications), 0);
        assertEquals(NotificationsListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

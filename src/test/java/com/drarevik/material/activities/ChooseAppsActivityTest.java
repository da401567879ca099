/*
 * Tests the home screen's app grid together with the chooser it opens for a result. labels reads
 * the tile names in grid order. openChooser taps the add-more tile and builds ChooseAppsActivity
 * from the intent MainActivity started. switchedOn and toggle read and work the chooser's switch
 * rows by label. Saving stores the enabled apps in SessionPreferences. Robolectric does not
 * deliver results between activities, so the test hands the chooser's result back to MainActivity
 * itself and then checks the rebuilt grid. No stored value means all six apps, while an empty
 * string means none.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.fragments.MyAppsFragmentTest;
import com.drarevik.material.prefs.SessionPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

// Tall enough for the chooser to show all its rows at once.
@Config(qualifiers = "h1000dp")
public class ChooseAppsActivityTest extends AppTestBase {

    /**
     * Reads only the children the grid has laid out, in order. The add-more tile is always last.
     */
    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    /** Taps the add-more tile and opens the chooser it asks for. */
    private static ChooseAppsActivity openChooser(MainActivity main, GridView grid) throws Exception {
        View addMore = MyAppsFragmentTest.tile(grid, "Add more apps");
        // The add-more tile starts the chooser for a result. Robolectric only records that intent,
        // so the chooser is built here from it, keeping any extras.
        grid.performItemClick(addMore, grid.indexOfChild(addMore), 0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ChooseAppsActivity chooser = Robolectric.buildActivity(ChooseAppsActivity.class, started.intent).setup().get();
        // Idling lets the chooser fill its list before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    /** The chooser's switch states by app label. */
    private static List<String> switchedOn(ChooseAppsActivity chooser) {
        ListView list = (ListView) chooser.findViewById(R.id.apps_list);
        List<String> on = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            SwitchCompat switcher = (SwitchCompat) list.getChildAt(i).findViewById(R.id.app_enabled_switch);
            // Rows without a switch are skipped, so only app rows count. The order follows the
            // chooser's list, which differs from the grid's: there, Payslips comes first.
            if (switcher != null && switcher.isChecked()) {
                on.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
            }
        }
        return on;
    }

    private static void toggle(ChooseAppsActivity chooser, String label) {
        ListView list = (ListView) chooser.findViewById(R.id.apps_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.app_name);
            if (name != null && name.getText().toString().equals(label)) {
                // Toggles every row whose label matches. The click flips the switch as a tap
                // would.
                list.getChildAt(i).findViewById(R.id.app_enabled_switch).performClick();
            }
        }
    }

    @Test
    public void savingTheChosenAppsRebuildsMyApps() throws Exception {
        signIn("anna", "anna123");
        MainActivity main = MyAppsFragmentTest.startHome();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        ChooseAppsActivity chooser = openChooser(main, grid);
        toggle(chooser, "Payslips");
        toggle(chooser, "Check in / out");
        chooser.findViewById(R.id.save_apps_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // The stored value is the resource ids of the four apps still on, in grid order, joined
        // with ';' and with no trailing separator.
        assertEquals(R.id.main_leave_requests + ";" + R.id.main_my_timeslots + ";" + R.id.main_public_holidays
                        + ";" + R.id.main_my_notifications,
                SessionPreferences.getInstance(main).getEnabledApps());
        // receiveResult finds the request by matching chooser.getIntent() against the intent
        // MainActivity started for a result, then calls its onActivityResult.
        shadowOf(main).receiveResult(chooser.getIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Leave requests, My timeslot, Public holidays, My notifications, Add more apps]",
                labels(grid).toString());
    }

    @Test
    public void noStoredAppsMeansAllSixAndLeavingStoresNothing() throws Exception {
        signIn("anna", "anna123");
        MainActivity main = MyAppsFragmentTest.startHome();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        assertEquals("[Leave requests, Payslips, My timeslot, Public holidays, My notifications, Check in / out, Add more apps]",
                labels(grid).toString());
        ChooseAppsActivity chooser = openChooser(main, grid);
        assertEquals("[Payslips, Leave requests, My timeslot, Public holidays, My notifications, Check in / out]",
                switchedOn(chooser).toString());

        toggle(chooser, "Payslips");
        // Back after a toggle returns RESULT_CANCELED and saves nothing, so the stored value stays
        // null.
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertNull(SessionPreferences.getInstance(main).getEnabledApps());
    }

    @Test
    public void emptyStoredValueLeavesOnlyTheAddMoreTile() throws Exception {
        // An empty string is stored, which, unlike no value, leaves the grid with only the
        // add-more tile and every switch off.
        signIn("anna", "anna123").saveEnabledApps("");
        MainActivity main = MyAppsFragmentTest.startHome();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        assertEquals("[Add more apps]", labels(grid).toString());
        assertEquals("[]", switchedOn(openChooser(main, grid)).toString());
    }
}

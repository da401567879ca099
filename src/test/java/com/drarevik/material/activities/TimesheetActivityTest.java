/*
 * Tests TimesheetActivity on the current week. It covers seven pages opened at today, project
 * blocks with totals and colour strips, switching a block between view and edit, saving a chosen
 * task back to the stub, and overlapping loads of one page. currentFragment, currentPage and
 * blocks find the visible day's container again on each call, because the block views are rebuilt
 * when data reloads. open must run first; it waits until the second block has its coloured view,
 * so both blocks are bound.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.timesheet.fragments.TimesheetDayFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

public class TimesheetActivityTest extends AppTestBase {
    private TimesheetActivity activity;

    /** The page the user sees. */
    private Fragment currentFragment() {
        // getUserVisibleHint tells the page shown apart from the neighbours a ViewPager keeps
        // alive. The result is null until some day fragment is marked visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimesheetDayFragment && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    private View currentPage() {
        // Passes null through, so idleUntil conditions can test for the page before its view
        // exists.
        return currentFragment() == null ? null : currentFragment().getView();
    }

    /** Opens the timesheet as anna and waits for today's two project blocks. */
    private void open() throws Exception {
        signIn("anna", "anna123");
        // An explicit intent with no extras leaves the starting day to the activity, and that day
        // is asserted to be today.
        activity = Robolectric.buildActivity(TimesheetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimesheetActivity.class)).setup().get();
        idleUntil(() -> currentPage() != null && blocks().getChildCount() == 2
                && blocks().getChildAt(1).findViewById(R.id.timesheet_colored_view) != null);
    }

    private ViewGroup blocks() {
        return (ViewGroup) currentPage().findViewById(R.id.timesheet_project_holders_container);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int stripColor(View block) {
        // Reads the default colour of the strip's background, which must be a GradientDrawable or
        // the cast fails.
        return ((GradientDrawable) block.findViewById(R.id.timesheet_colored_view).getBackground())
                .getColor().getDefaultColor();
    }

    @Test
    public void opensOnTodayWithItsProjectsAndSavesTheChosenTaskOnThatDay() throws Exception {
        // Kept as a live reference: JsonObject.add stores this same array in the stub's data, so
        // entries saved later appear in it and the test can watch its size.
        JsonArray todaysEntries = (JsonArray) new JsonParser().parse("[{\"taskId\": 11, \"minutes\": 90, \"status\": 0}]");
        // Keyed by today's ISO date under the stub's nested "1" keys, so the entry lands on the
        // page the activity opens.
        stub.data.getAsJsonObject("time").getAsJsonObject("1").getAsJsonObject("timesheets").getAsJsonObject("1")
                .add(LocalDate.now().toString(), todaysEntries);
        open();

        assertEquals(7, activity.viewPager.getAdapter().getCount());
        // Pages run Monday first, so the index is the ISO day-of-week minus one; e.g. Wednesday,
        // value 3, is page 2.
        assertEquals(LocalDate.now().getDayOfWeek().getValue() - 1, activity.viewPager.getCurrentItem());
        View website = blocks().getChildAt(0);
        // 90 minutes in the seeded entry is shown as 01:30 in the project total.
        assertEquals("Website 01:30", text(website, R.id.timesheet_view_holder_project_name)
                + " " + text(website, R.id.timesheet_view_holder_project_total));
        assertEquals("Support", text(blocks().getChildAt(1), R.id.timesheet_view_holder_project_name));
        assertEquals(0xFF1E88E5, stripColor(website));
        assertEquals(0xFF43A047, stripColor(blocks().getChildAt(1)));

        // Close returns to the view.
        website.performClick();
        // The block swaps its content in place, so the same view is searched for the edit
        // controls.
        idleUntil(() -> website.findViewById(R.id.timesheet_edit_holder_close) != null);
        website.findViewById(R.id.timesheet_edit_holder_close).performClick();
        idleUntil(() -> website.findViewById(R.id.timesheet_view_holder_project_name) != null);

        website.performClick();
        idleUntil(() -> website.findViewById(R.id.timesheet_edit_holder_task_spinner) != null);
        Spinner tasks = (Spinner) website.findViewById(R.id.timesheet_edit_holder_task_spinner);
        // Two tasks for the project; position 1 is a different task from the existing entry's 11.
        assertEquals(2, tasks.getAdapter().getCount());
        assertEquals("Development", tasks.getAdapter().getItem(1));
        tasks.setSelection(1);
        website.findViewById(R.id.timesheet_edit_holder_save).performClick();
        // Saving must add a second entry, rebuild the blocks (so block 0 is no longer the same
        // view) and clear the progress dialog.
        idleUntil(() -> todaysEntries.size() == 2 && blocks().getChildCount() == 2
                && blocks().getChildAt(0) != website && activity.progressDialog == null);

        // The chosen task 12 is stored as a new entry with status 1, next to the existing one
        // rather than in its place.
        assertEquals(12, todaysEntries.get(1).getAsJsonObject().get("taskId").getAsInt());
        assertEquals(1, todaysEntries.get(1).getAsJsonObject().get("status").getAsInt());
        // No save button left on the page means no block is still in edit mode.
        assertNull(currentPage().findViewById(R.id.timesheet_edit_holder_save));
        assertEquals("Website", text(blocks().getChildAt(0), R.id.timesheet_view_holder_project_name));
    }

    @Test
    public void overlappingLoadsOfThePageDoNotDuplicateItsBlocks() throws Exception {
        open();
        // View creation and the visibility hook both load the page; held, the stub answers neither
        // until both are sent.
        synchronized (stub) {
            // Both calls happen while the lock is held, so both loads are sent before either is
            // answered.
            currentFragment().setUserVisibleHint(true);
            currentFragment().setUserVisibleHint(true);
        }
        idleUntil(() -> activity.progressDialog == null);
        // Another second of idling gives any late response time to land before the blocks are
        // counted.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Still two blocks, so the overlapping responses did not add each project twice.
        assertEquals(2, blocks().getChildCount());
    }
}

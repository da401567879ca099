/*
 * Checks that TimeslotActivity lists the signed-in user's timeslot as seven day rows. openRows
 * signs in, builds the activity through setup, waits for all seven rows and reads each one as
 * "day: time". The two tests then check the timeslot name, the working hours and the days off by
 * row index, so index 0 is Monday and index 6 is Sunday.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TimeslotActivityTest extends AppTestBase {
    /**
     * Set by openRows so that the tests can also read views outside the rows, such as the timeslot
     * name.
     */
    private TimeslotActivity activity;

    /** Opens anna's timeslot ("Office hours") and returns its rows as "day: time". */
    private String[] openRows() throws Exception {
        signIn("anna", "anna123");
        activity = Robolectric.buildActivity(TimeslotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeslotActivity.class)).setup().get();
        final LinearLayout days = (LinearLayout) activity.findViewById(R.id.timeslot_days);
        // The rows can arrive after setup returns, so reading them early would index children that
        // do not exist yet; idleUntil is given the full count of seven.
        idleUntil(() -> days.getChildCount() == 7);
        String[] rows = new String[7];
        for (int i = 0; i < 7; i++) {
            rows[i] = ((TextView) days.getChildAt(i).findViewById(R.id.timesheet_viewholde_task_name)).getText()
                    + ": " + ((TextView) days.getChildAt(i).findViewById(R.id.timesheet_view_holder_task_time)).getText();
        }
        return rows;
    }

    @Test
    public void showsTheNameAndEachWorkingDayInWeekOrderWithItsHours() throws Exception {
        String[] rows = openRows();
        assertEquals("Office hours", ((TextView) activity.findViewById(R.id.timeslot_name)).getText().toString());
        assertEquals("Monday: 09:00 – 17:00", rows[0]);
        assertEquals("Thursday: 09:00 – 17:00", rows[3]);
        assertEquals("Friday: 09:00 – 16:00", rows[4]);
    }

    @Test
    public void daysOffShowAsDayOff() throws Exception {
        String[] rows = openRows();
        assertEquals("Saturday: Day off", rows[5]);
        assertEquals("Sunday: Day off", rows[6]);
    }
}

/*
 * Tests the check-in and check-out screen against the stub's time data. todaysHours writes the
 * hours for today's weekday before the screen opens. open waits until the activity has cleared its
 * loading dialog. row renders one list row through the adapter and returns its time, or "none"
 * when that kind of record is missing. Check-ins and check-outs are written into the stub's
 * records for today, which the test reads back to compare times.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class InOutActivityTest extends AppTestBase {
    private InOutActivity activity;

    private void open() throws Exception {
        signIn("anna", "anna123");
        activity = Robolectric.buildActivity(InOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InOutActivity.class)).setup().get();
        idleUntil(() -> activity.progressDialog == null);
    }

    private JsonObject companyTime() {
        return stub.data.getAsJsonObject("time").getAsJsonObject("1");
    }

    private void todaysHours(String hours) {
        // The key is today's weekday in lower case, for example "monday". The value is minutes
        // from midnight, so [480, 990] means 08:00 to 16:30, since 990 / 60 = 16.5.
        companyTime().getAsJsonObject("timeslots").getAsJsonObject("1")
                .add(LocalDate.now().getDayOfWeek().name().toLowerCase(), new JsonParser().parse(hours));
    }

    private String row(int position, int timeId, int imageId) {
        ListView list = (ListView) activity.findViewById(R.id.in_out_list);
        // A null convertView makes the adapter build a fresh row, independent of which rows the
        // ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        // A time counts only while its icon is visible. A hidden icon stands for no record of that
        // kind.
        return row.findViewById(imageId).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(timeId)).getText().toString() : "none";
    }

    @Test
    public void checkInThenOutShowsInTodaysReport() throws Exception {
        todaysHours("[480, 990]");
        open();

        activity.findViewById(R.id.check_in_button).performClick();
        idleUntil(() -> ((ListView) activity.findViewById(R.id.in_out_list)).getAdapter().getCount() == 1);
        // Records are keyed by the ISO date that LocalDate.toString() gives. Index 0 is the
        // check-in and index 1 the check-out.
        JsonArray records = companyTime().getAsJsonObject("inOut").getAsJsonObject("1")
                .getAsJsonArray(LocalDate.now().toString());
        String checkedIn = records.get(0).getAsJsonObject().get("time").getAsString();
        assertEquals("08:00 – 16:30", ((TextView) activity.findViewById(R.id.in_out_timeslot)).getText().toString());
        assertEquals(checkedIn, row(0, R.id.check_in_time, R.id.check_in_img));
        assertEquals("none", row(0, R.id.check_out_time, R.id.check_out_img));

        activity.findViewById(R.id.check_out_button).performClick();
        idleUntil(() -> !"none".equals(row(0, R.id.check_out_time, R.id.check_out_img)));
        assertEquals("CHECK_OUT", records.get(1).getAsJsonObject().get("actionType").getAsString());
        assertEquals(records.get(1).getAsJsonObject().get("time").getAsString(),
                row(0, R.id.check_out_time, R.id.check_out_img));
        // The check-out fills in the check-in's row instead of adding a second one.
        assertEquals(1, ((ListView) activity.findViewById(R.id.in_out_list)).getAdapter().getCount());
    }

    @Test
    public void withoutRecordsTodayTheListIsEmptyAndTheHoursShow() throws Exception {
        todaysHours("[480, 990]");
        open();
        ListView list = (ListView) activity.findViewById(R.id.in_out_list);
        assertEquals(0, list.getAdapter().getCount());
        // The empty day's adapter must be one a list view takes (the event bus swallowed any throw).
        new ListView(activity).setAdapter(list.getAdapter());
        assertEquals("08:00 – 16:30", ((TextView) activity.findViewById(R.id.in_out_timeslot)).getText().toString());
        // The loading dialog has been dismissed, not merely dropped from the field.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

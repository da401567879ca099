/*
 * Signs in, opens the holidays screen and compares every row's name, dates and description with
 * the stub's seed holidays for the current year. Each row is flattened to "name | dates |
 * description", so one list comparison covers order and content.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HolidaysActivityTest extends AppTestBase {

    @Test
    public void listsThisYearsHolidaysWithNameDatesAndDescription() throws Exception {
        signIn("anna", "anna123");
        HolidaysActivity activity = Robolectric.buildActivity(HolidaysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HolidaysActivity.class)).setup().get();
        final LinearLayout list = (LinearLayout) activity.findViewById(R.id.holidays_list);
        // Rows appear only after the reply arrives. The exact comparison below relies on every row
        // being added together with the first.
        idleUntil(() -> list.getChildCount() > 0);

        // The expected years come from the clock, matching the current year the screen shows.
        int year = LocalDate.now().getYear();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.holiday_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.holiday_dates)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.holiday_description)).getText());
        }
        // A one-day holiday shows a single date and a two-day one shows "start – end". A holiday
        // without a description leaves that field empty, as Labour Day does.
        assertEquals("[New Year's Day | 1 January " + year + " | The first day of the year, "
                + "Labour Day | 1 May " + year + " | , "
                + "Christmas | 25 December " + year + " – 26 December " + year + " | Christmas Day and Boxing Day]",
                rows.toString());
    }
}

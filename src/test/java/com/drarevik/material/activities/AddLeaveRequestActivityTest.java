/*
 * Drives the leave-request form against the stub server. Each test signs in, builds the activity
 * through a controller kept in a field so close can end its lifecycle, and waits either for the
 * form's loading chain to finish or for its failure dialog. The helpers work the widgets the way a
 * user would. leave() reads the stub's live data, which tests change before opening the form to
 * make one request fail, and which save writes into. So results are checked both on screen and in
 * the stub's data.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.adapters.ApproverAdapter;
import com.drarevik.material.ui.common.MySpinner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

public class AddLeaveRequestActivityTest extends AppTestBase {
    private ActivityController<AddLeaveRequestActivity> controller;
    private AddLeaveRequestActivity activity;

    @After
    public void close() {
        // Runs after every test. failedStepsOrApproversRequestHidesTheIndicator also calls it
        // midway and then opens a new controller, so this closes the second one.
        controller.pause().stop().destroy();
    }

    /** Opens the form as anna and waits for its chain: steps, reasons, types, timeslot. */
    private void open() throws Exception {
        signIn("anna", "anna123");
        controller = Robolectric.buildActivity(AddLeaveRequestActivity.class).setup();
        activity = controller.get();
        // Relies on a dialog having been shown during setup, because getLatestDialog is read
        // without a null check. The chain counts as done once that latest dialog has been
        // dismissed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the form when one of its requests fails, and waits for the try-again dialog. */
    private void openFailing() throws Exception {
        signIn("anna", "anna123");
        controller = Robolectric.buildActivity(AddLeaveRequestActivity.class).setup();
        activity = controller.get();
        // Compares by identity: the wait ends when the latest dialog is anything other than the
        // loading dialog, which here is the try-again dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != activity.progressDialog);
    }

    private JsonObject leave() {
        // The live stub data is returned rather than a copy, so edits made here change what the
        // server replies, and saved requests appear here.
        return stub.data.getAsJsonObject("leave").getAsJsonObject("1");
    }

    /** Opens the approver spinner of a step, waits for its approvers and selects one. */
    private void chooseApprover(int step, final int position) throws Exception {
        LinearLayout approvers = (LinearLayout) activity.findViewById(R.id.approvers_layout);
        // Each child of approvers_layout is one approval step, indexed from 0. The test opens the
        // spinner first and only then waits for approversLoaded.
        final MySpinner spinner = (MySpinner) approvers.getChildAt(step).findViewById(R.id.spinner);
        spinner.performClick();
        idleUntil(() -> ((ApproverAdapter) spinner.getAdapter()).approversLoaded);
        // The position indexes the loaded approvers. In the save test, positions 1 and then 0 end
        // up sent as approver ids [2,4].
        spinner.setSelection(position);
    }

    private void chooseReason(int position) {
        ((Spinner) activity.findViewById(R.id.reasons_spinner)).setSelection(position);
        // Idling lets the selection listener run. Reason 3 shows other_reason_layout, while reason
        // 1 leaves it GONE.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int field, String tag, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // Idling lets the picker fragment's transaction commit, so findFragmentByTag can find it
        // under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarDatePickerDialogFragment picker =
                (CalendarDatePickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The month is zero-based, as in Calendar. This call only sets the picker's day; the done
        // button is what hands it to the activity.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String saveMessage() {
        activity.findViewById(R.id.save_action).performClick();
        // The toast is read right after the click, so this only works for checks that toast
        // without waiting on a request.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The day as LeaveRequestBody sends it: the epoch's time of day on that date. */
    private static long day(int year, int month, int dayOfMonth) {
        // Starting from Date(0) keeps the epoch's time of day in the default zone. set(year,
        // month, day) then replaces only the date fields, so in UTC the result is midnight on that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(0));
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    @Test
    public void savePostsTheBodyTheFormBuilt() throws Exception {
        open();
        chooseApprover(0, 1);
        chooseApprover(1, 0);
        chooseReason(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_reason_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.other_reason_input)).setText("Moving house");
        ((EditText) activity.findViewById(R.id.description_input)).setText("Boxes");
        activity.findViewById(R.id.take_by_money).performClick();
        pickDate(R.id.from_date, "from_date_fragment", 2025, Calendar.JUNE, 10);
        pickDate(R.id.to_date, "to_date_fragment", 2025, Calendar.JUNE, 12);

        activity.findViewById(R.id.save_action).performClick();
        // The activity finishes only after the stub has answered the save, and then carries
        // RESULT_OK.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The seed holds 23 requests at indices 0 to 22, so the saved one lands at index 23.
        JsonObject request = leave().getAsJsonArray("requests").get(23).getAsJsonObject();
        assertEquals(1, request.getAsJsonObject("employee").get("id").getAsInt());
        assertEquals("[2,4]", request.get("approvers").toString());
        assertEquals(3, request.getAsJsonObject("reason").get("id").getAsInt());
        assertEquals("Moving house", request.get("reasonName").getAsString());
        assertEquals("Boxes", request.get("description").getAsString());
        assertEquals(day(2025, Calendar.JUNE, 10), request.get("fromDate").getAsLong());
        // The form never set a time, so 9:00 and 17:00 come from the timeslot loaded when the form
        // opened.
        assertEquals(9, request.get("startHour").getAsInt());
        assertEquals(0, request.get("startMinut").getAsInt());
        assertEquals(day(2025, Calendar.JUNE, 12), request.get("toDate").getAsLong());
        assertEquals(17, request.get("endHour").getAsInt());
        assertEquals(true, request.get("typeBoolean").getAsBoolean());
        assertEquals(true, request.get("takeByMoney").getAsBoolean());
        // Days 10 to 12, counted inclusively, give a duration of "3".
        assertEquals("3", request.get("duration").getAsString());
    }

    @Test
    public void saveStopsAtTheFirstMissingFieldInOrder() throws Exception {
        open();
        // Each save reports only the first missing field, in a fixed order, so every step fills
        // exactly one more field and then saves again.
        assertEquals("Please choose all approvers", saveMessage());

        chooseApprover(0, 1);
        chooseApprover(1, 0);
        assertEquals("Please choose a reason", saveMessage());

        chooseReason(1);
        // Reason 1 keeps the free-text field hidden, and the next message skips straight to the
        // start date, so the field is not required for it.
        assertEquals(View.GONE, activity.findViewById(R.id.other_reason_layout).getVisibility());
        assertEquals("Please enter a start date", saveMessage());

        pickDate(R.id.from_date, "from_date_fragment", 2025, Calendar.JUNE, 12);
        assertEquals("Please enter an end date", saveMessage());

        pickDate(R.id.to_date, "to_date_fragment", 2025, Calendar.JUNE, 10);
        // An end date of the 10th after a start of the 12th is rejected.
        assertEquals("The end must be after the start", saveMessage());
        // Still 23 requests: none of the rejected saves posted anything.
        assertEquals(23, leave().getAsJsonArray("requests").size());
    }

    @Test
    public void pickedDayOffKeepsTheDayAndTakesTheNextWorkingDaysTime() throws Exception {
        open();
        // Saturday 7 June 2025: Saturday and Sunday are off, so the day stays with Monday's start.
        pickDate(R.id.from_date, "from_date_fragment", 2025, Calendar.JUNE, 7);
        assertEquals("7 June 2025", text(R.id.from_date));
        assertEquals("09:00", text(R.id.from_time));

        // Sunday 8 June 2025: the day stays with Monday's finish.
        pickDate(R.id.to_date, "to_date_fragment", 2025, Calendar.JUNE, 8);
        assertEquals("8 June 2025", text(R.id.to_date));
        assertEquals("17:00", text(R.id.to_time));
    }

    @Test
    public void withoutTheTimeslotTheDatePickerStillSetsTheDay() throws Exception {
        // Replacing timeslot "1" with the number 0 makes the stub's timeslot reply unusable, so
        // the loading chain ends in the try-again dialog.
        stub.data.getAsJsonObject("time").getAsJsonObject("1").getAsJsonObject("timeslots").addProperty("1", 0);
        openFailing();
        // null shows that the failure path cleared the loading indicator rather than leaving it
        // behind.
        assertNull(activity.progressDialog);
        pickDate(R.id.from_date, "from_date_fragment", 2025, Calendar.JUNE, 7);
        assertEquals("7 June 2025", text(R.id.from_date));
    }

    @Test
    public void failedStepsOrApproversRequestHidesTheIndicator() throws Exception {
        // The steps are kept so they can be put back, and the number 0 takes their place so the
        // steps request fails.
        JsonElement steps = leave().remove("steps");
        leave().addProperty("steps", 0);
        openFailing();
        assertNull(activity.progressDialog);
        // Closed by hand so the same test can open a fresh activity.
        close();

        leave().add("steps", steps);
        // Steps now load, but the approvers request fails, and that happens only once a step's
        // spinner is opened.
        leave().remove("approvers");
        open();
        LinearLayout approvers = (LinearLayout) activity.findViewById(R.id.approvers_layout);
        approvers.getChildAt(0).findViewById(R.id.spinner).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != activity.progressDialog);
        assertNull(activity.progressDialog);
    }
}

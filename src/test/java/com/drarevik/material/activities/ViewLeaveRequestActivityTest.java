/*
 * Drives ViewLeaveRequestActivity against the requests held in stub.data. open builds and sets up
 * the screen for one request id, then waits for the loading dialog to close and the employee field
 * to fill. The tests read the fields, open the More bottom sheet, tap an entry, and check the
 * result code, the toast and the stored request under leave, 1, requests. Every test must call
 * open before the @After close runs, because close uses the controller that open sets.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.ui.bottom_menu.BottomMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

public class ViewLeaveRequestActivityTest extends AppTestBase {
    private ActivityController<ViewLeaveRequestActivity> controller;
    private ViewLeaveRequestActivity activity;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Opens the request as anna and waits until it is shown. */
    private void open(int id) throws Exception {
        signIn("anna", "anna123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLeaveRequestActivity.class)
                .putExtra("leave_request_id", id);
        controller = Robolectric.buildActivity(ViewLeaveRequestActivity.class, intent).setup();
        activity = controller.get();
        // Waiting on the employee text as well as on the dialog means the fields are read only
        // after the request has been bound to them, not merely after loading ends.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && text(R.id.employee).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean menuShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_more).isVisible();
    }

    /** Opens the bottom sheet and returns its list; its labels go to the given list. */
    private BottomMenuListView openSheet(List<String> labels) {
        // The lookup that follows takes ShadowDialog.getLatestDialog to be the sheet, so nothing
        // else may open a dialog between this click and that lookup.
        shadowOf(activity).clickMenuItem(R.id.action_more);
        BottomMenuListView list = (BottomMenuListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_menu_list);
        // Each label is rendered through the adapter's getView. The labels are then compared as a
        // list string, for example "[Approve, Reject]" or "[Delete]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return list;
    }

    /**
     * Reads the live data under company key "1", so the assertions see the changes that the
     * activity's calls have made.
     */
    private JsonArray requests() {
        return stub.data.getAsJsonObject("leave").getAsJsonObject("1").getAsJsonArray("requests");
    }

    @Test
    public void approveWithTheChoicesChangesTheRequest() throws Exception {
        open(23);
        assertEquals("Ben Cole", text(R.id.employee));
        assertEquals("Annual leave", text(R.id.reason));
        assertEquals("10 November 2025, 09:00", text(R.id.from_date));
        assertEquals("11 November 2025, 17:00", text(R.id.to_date));
        assertEquals("2 days", text(R.id.duration));
        assertEquals("Pending", text(R.id.status));
        assertEquals("Family visit", text(R.id.description));
        assertTrue(menuShown());

        List<String> labels = new ArrayList<>();
        BottomMenuListView sheet = openSheet(labels);
        assertEquals("[Approve, Reject]", labels.toString());
        ((CheckBox) activity.findViewById(R.id.taken_from_allowance)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.paid)).setChecked(false);
        // Position 0 is Approve, as the label list checked above shows.
        sheet.performItemClick(null, 0, 0);

        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Leave request approved", ShadowToast.getTextOfLatestToast());
        JsonObject request = StubServer.byId(requests(), 23);
        assertEquals("SS_APPROVED", request.getAsJsonObject("overallStatus").get("code").getAsString());
        assertEquals(true, request.get("takenFromAllowance").getAsBoolean());
        assertEquals(false, request.get("typeBoolean").getAsBoolean());
        assertEquals(false, request.get("pending").getAsBoolean());
    }

    @Test
    public void rejectChangesTheRequest() throws Exception {
        open(10);
        // Position 1 is Reject. The labels are collected into a throwaway list and are not
        // compared here.
        openSheet(new ArrayList<String>()).performItemClick(null, 1, 0);

        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Leave request rejected", ShadowToast.getTextOfLatestToast());
        assertEquals("DENIED", StubServer.byId(requests(), 10).getAsJsonObject("overallStatus").get("code").getAsString());
    }

    @Test
    public void ownPendingRequestIsDeletedAndSettledOneOffersNothing() throws Exception {
        open(22);
        List<String> labels = new ArrayList<>();
        BottomMenuListView sheet = openSheet(labels);
        assertEquals("[Delete]", labels.toString());
        sheet.performItemClick(null, 0, 0);

        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Leave request deleted", ShadowToast.getTextOfLatestToast());
        // assertNull relies on byId giving null for an id that the DELETE route has removed from
        // the array.
        assertNull(StubServer.byId(requests(), 22));

        // close is called by hand so that the first controller is torn down before request 7
        // opens; @After then closes the second one.
        close();
        open(7);
        assertEquals("Rejected", text(R.id.status));
        // Request 7 is no longer pending and offers no action, so More must stay hidden.
        assertFalse(menuShown());
    }
}

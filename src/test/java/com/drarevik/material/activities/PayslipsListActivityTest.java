/*
 * Exercises PayslipsListActivity against payslips seeded in the stub. It covers row text and
 * status colours, paging by offset, state kept across recreation, an unknown status code, a
 * request held back during reload, currency fallbacks for the total, and the open-and-return flow
 * to ViewPayslipActivity. open signs in, builds the activity and waits for a first page with no
 * request in flight. Tests that edit stub.data do so before open, or before the reload they
 * trigger, so the change appears in the next response.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.network.payslips.PayslipsAdapter;
import com.drarevik.material.ui.PagedListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayslipsListActivityTest extends AppTestBase {
    private ActivityController<PayslipsListActivity> controller;
    private PagedListView list;

    /**
     * Must run before adapter(), field and text, since it stores the controller and list they
     * read.
     */
    private void open() throws Exception {
        signIn("anna", "anna123");
        controller = Robolectric.buildActivity(PayslipsListActivity.class).setup();
        list = (PagedListView) controller.get().findViewById(R.id.payslips_list);
        idleUntil(() -> adapter().hasItems() && !adapter().isRequesting());
    }

    /**
     * Read through the list on each call, so once list is reassigned after recreate the helpers
     * see the new instance's adapter.
     */
    private PayslipsAdapter adapter() {
        return (PayslipsAdapter) list.getAdapter();
    }

    /** A field of the row the list shows at the position, scrolled into view. */
    private TextView field(int position, int id) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, so the position is offset by
        // getFirstVisiblePosition; e.g. position 22 with row 18 first visible is child 4.
        return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    private String text(int position, int id) {
        return field(position, id).getText().toString();
    }

    private JsonObject payslip(int index) {
        // Zero-based index into the seeded items under key "1". The tests pair index 1 with list
        // position 1.
        return stub.data.getAsJsonObject("payslips").getAsJsonObject("1").getAsJsonArray("items").get(index).getAsJsonObject();
    }

    private int color(int colorRes) {
        return controller.get().getResources().getColor(colorRes);
    }

    @Test
    public void listPagesByOffsetShowsStatusAndTotalAndKeepsItsState() throws Exception {
        open();
        assertEquals(20, adapter().getItems().size());
        assertEquals("Anna Berg", text(0, R.id.employee_name));
        assertEquals("EUR 2574.50", text(0, R.id.payslip_total_cost));
        assertEquals("November, 2026", text(0, R.id.process_date));
        String[] statuses = {"Submitted", "Draft", "Approved", "Rejected", "Open"};
        // The fifth status reuses the draft colour, so two different labels share one colour.
        int[] colors = {R.color.payslipSubmittedTextColor, R.color.payslipDraftTextColor,
                R.color.payslipApprovedTextColor, R.color.payslipRejectedTextColor, R.color.payslipDraftTextColor};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], text(i, R.id.payslip_status));
            assertEquals(color(colors[i]), field(i, R.id.payslip_status).getCurrentTextColor());
        }

        // Scrolling to the end loads the rest from offset 20; the short page ends paging. The page
        // goes only to the adapter that asked for it.
        PayslipsAdapter other = new PayslipsAdapter(controller.get());
        list.setSelection(adapter().getCount() - 1);
        idleUntil(() -> adapter().getItems().size() == 23 && !adapter().isLoadingShown());
        assertEquals(0, other.getItems().size());
        assertEquals(23, adapter().getItems().get(22).getId().intValue());
        assertEquals("January, 2025", text(22, R.id.process_date));

        // After recreate the count is read without waiting and no request may be in flight, so all
        // 23 items are expected back without a new fetch.
        controller.recreate();
        list = (PagedListView) controller.get().findViewById(R.id.payslips_list);
        assertEquals(23, adapter().getCount());
        assertFalse(adapter().isRequesting());
    }

    @Test
    public void unknownStatusLeavesOnlyItsRowWithoutAStatus() throws Exception {
        // Edits the stub's data before open, so the first page carries the unknown code for that
        // one row only.
        payslip(1).getAsJsonObject("status").addProperty("code", "PY_ARCHIVED");
        open();
        assertEquals("", text(1, R.id.payslip_status));
        assertEquals("Approved", text(2, R.id.payslip_status));
    }

    @Test
    public void aCallCancelledByReloadLeavesTheNewRequestRunning() throws Exception {
        signIn("anna", "anna123");
        // The stub answers nothing while the test holds it.
        synchronized (stub) {
            controller = Robolectric.buildActivity(PayslipsListActivity.class).setup();
            list = (PagedListView) controller.get().findViewById(R.id.payslips_list);
            // reload is called while the request made during setup is still unanswered. The flags
            // checked below must then describe the new request.
            adapter().reload();
            // Idles for one second of wall-clock time, giving any cancelled call's callback a
            // chance to run; the flags must still show a request in flight.
            long end = System.currentTimeMillis() + 1000;
            idleUntil(() -> System.currentTimeMillis() > end);
            assertTrue(adapter().isRequesting());
            assertTrue(adapter().isLoadingShown());
        }
        // Leaving the synchronized block lets the stub answer, and exactly one first page of 20 is
        // expected.
        idleUntil(() -> !adapter().isRequesting());
        assertEquals(20, adapter().getItems().size());
    }

    @Test
    public void totalFallsBackToBaseCurrencyThenToTheBareAmount() throws Exception {
        open();
        // Per the seeded rows, row 2 is expected to take the base currency and row 3 to show the
        // amount with no currency prefix.
        assertEquals("GBP 2900.00", text(2, R.id.payslip_total_cost));
        assertEquals("2800.00", text(3, R.id.payslip_total_cost));
    }

    @Test
    public void tappingAPayslipOpensItAndResultOkReloadsTheList() throws Exception {
        open();
        // Passes the row view, position and id as a real tap would. The started intent must carry
        // the clicked payslip's id, which is 2 for position 1.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(ViewPayslipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("payslip_id", -1));

        // Changed only after the tap, so row 1 shows the new status only if RESULT_OK makes the
        // list load again.
        payslip(1).getAsJsonObject("status").addProperty("code", "PY_SUBMITTED_TO_MANAGER");
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, started);
        idleUntil(() -> adapter().hasItems() && !adapter().isRequesting());
        assertEquals("Submitted", text(1, R.id.payslip_status));
    }
}

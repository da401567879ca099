/*
 * Tests ViewPayslipActivity for a signed-in user. open builds the screen for a payslip id while
 * holding the lock on stub, then waits for the employee field; the helpers read text, card rows
 * and the More menu item. The first test checks the header fields, card rows and totals, and that
 * empty cards are GONE. act taps More and the sheet's single entry, expects the screen to finish
 * with RESULT_OK, and statusOnServer then reads the stored status. Further tests cover a hidden
 * More, a payslip that fails to load and a missing payslip_id.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.ui.bottom_menu.BottomMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewPayslipActivityTest extends AppTestBase {

    @Before
    public void signInAnna() throws Exception {
        signIn("anna", "anna123");
    }

    private ViewPayslipActivity open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPayslipActivity.class)
                .putExtra("payslip_id", id);
        ActivityController<ViewPayslipActivity> controller = Robolectric.buildActivity(ViewPayslipActivity.class, intent);
        // The stub answers once the screen is up, as a real network would.
        synchronized (stub) {
            controller.setup();
        }
        ViewPayslipActivity activity = controller.get();
        // An empty employee text means the payslip is not shown yet. The condition reads it
        // through the Activity overload of text.
        idleUntil(() -> text(activity, R.id.employee).length() > 0);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the window's decor view so that the View overload can be shared with rows,
     * which searches inside each row.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Title, subtitle, price and type of each row of a card's list. */
    private static String rows(Activity activity, int layoutId) {
        // Each child becomes title|subtitle|price|type followed by ";". An empty subtitle shows as
        // two bars in a row, as in "Salary||EUR 3000.00|Fixed;".
        ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            rows.append(text(row, R.id.title)).append('|').append(text(row, R.id.subtitle)).append('|')
                    .append(text(row, R.id.price)).append('|').append(text(row, R.id.type)).append(';');
        }
        return rows.toString();
    }

    private static MenuItem more(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_more);
    }

    @Test
    public void showsHeaderCardsAndTotalsAndHidesEmptyCards() throws Exception {
        ViewPayslipActivity activity = open(1);
        assertEquals("Anna Berg", text(activity, R.id.employee));
        assertEquals("November, 2026", text(activity, R.id.period));
        assertEquals("Ben Cole", text(activity, R.id.created_by));
        assertEquals("Ben Cole", text(activity, R.id.approver));
        assertEquals("Monthly", text(activity, R.id.frequency));
        assertEquals("Bank transfer", text(activity, R.id.payment_method));
        assertEquals("Nov 28, 2026", text(activity, R.id.process_date));
        assertEquals("Nov 1, 2026", text(activity, R.id.from_date));
        assertEquals("Nov 30, 2026", text(activity, R.id.to_date));
        assertEquals("Salary||EUR 3000.00|Fixed;Bonus||EUR 250.00|One-off;", rows(activity, R.id.payments_layout));
        assertEquals("Income tax||EUR 640.00|Fixed;", rows(activity, R.id.deductions_layout));
        assertEquals("Travel|Travel costs|EUR 84.50|One-off;", rows(activity, R.id.expenses_layout));
        // The two payment rows give this total: 3000.00 + 250.00 = 3250.00.
        assertEquals("EUR 3250.00", text(activity, R.id.total_payments));
        assertEquals("EUR 640.00", text(activity, R.id.total_deductions));
        assertEquals("EUR 84.50", text(activity, R.id.total_expenses));
        assertEquals("EUR 120.00", text(activity, R.id.pension));
        // The expected figures agree with payments minus deductions plus expenses minus pension:
        // 3250.00 − 640.00 + 84.50 − 120.00 = 2574.50.
        assertEquals("EUR 2574.50", text(activity, R.id.total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expenses_card).getVisibility());

        // Payslip 2 shows that a card with rows stays visible while cards with none are GONE.
        activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payments_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deductions_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.expenses_card).getVisibility());
    }

    /** Opens the payslip, taps More and the sheet's only entry, which must be the label. */
    private ViewPayslipActivity act(int id, String label) throws Exception {
        ViewPayslipActivity activity = open(id);
        // act requires More to be visible, so it only suits payslips where the user can approve or
        // submit.
        assertTrue(more(activity).isVisible());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        BottomMenuListView sheet =
                (BottomMenuListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_menu_list);
        // Exactly one entry is required, so a payslip that offered two actions would fail here.
        assertEquals(1, sheet.getAdapter().getCount());
        View row = sheet.getAdapter().getView(0, null, sheet);
        assertEquals(label, ((TextView) row).getText().toString());
        sheet.performItemClick(row, 0, 0);
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    /**
     * index is the position in company 1's payslip items, not the payslip id; the test pairs id 1
     * with index 0 and id 2 with index 1.
     */
    private String statusOnServer(int index) {
        return stub.data.getAsJsonObject("payslips").getAsJsonObject("1").getAsJsonArray("items").get(index)
                .getAsJsonObject().getAsJsonObject("status").get("code").getAsString();
    }

    @Test
    public void approveAndSubmitChangeTheStatusOnTheServer() throws Exception {
        // Each act opens a fresh activity, and getTextOfLatestToast gives the newest toast, so the
        // second check sees the Submit toast.
        act(1, "Approve");
        assertEquals("PY_APPROVED", statusOnServer(0));
        assertEquals("Payslip approved", ShadowToast.getTextOfLatestToast());

        act(2, "Submit");
        assertEquals("PY_SUBMITTED_TO_MANAGER", statusOnServer(1));
        assertEquals("Payslip submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutApproveOrSubmitRightMoreStaysHidden() throws Exception {
        assertFalse(more(open(3)).isVisible());
    }

    @Test
    public void aPayslipThatFailsToLoadLeavesNoLoadingDialog() throws Exception {
        // Built without open, because open would wait for an employee field that a failed load
        // never fills.
        ViewPayslipActivity activity = Robolectric.buildActivity(ViewPayslipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewPayslipActivity.class).putExtra("payslip_id", 99))
                .setup().get();
        // The wait ends once the latest dialog is no longer the one held in progressDialog, which
        // also holds once that field is null; assertNull then requires the field to be cleared.
        idleUntil(() -> ShadowDialog.getLatestDialog() != activity.progressDialog);
        assertNull(activity.progressDialog);
    }

    @Test
    public void withoutPayslipIdTheScreenCloses() {
        // With no payslip_id extra, the activity must already be finishing when setup returns,
        // with no waiting.
        assertTrue(Robolectric.buildActivity(ViewPayslipActivity.class).setup().get().isFinishing());
    }
}

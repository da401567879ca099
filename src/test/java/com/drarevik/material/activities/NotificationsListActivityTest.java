/*
 * Checks NotificationsListActivity's paged list against the stub's seeded notifications. It covers
 * the first page's contents and styling, loading the next page by scrolling, narrowing by category
 * through the spinner, and getting the narrowed state back after recreation. ids and bold are the
 * read helpers. Each stage waits with idleUntil for both the expected item count and the loading
 * row to disappear, since the adapter fills asynchronously and a count alone could be met while a
 * request is still showing.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.network.notifications.Notification;
import com.drarevik.material.network.notifications.NotificationsAdapter;
import com.drarevik.material.ui.PagedListView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListActivityTest extends AppTestBase {

    /**
     * Maps adapter items to their ids in adapter order, so page contents compare as plain lists.
     */
    private static List<Integer> ids(NotificationsAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (Notification notification : adapter.getItems()) {
            ids.add(notification.getId());
        }
        return ids;
    }

    private static boolean bold(TextView view) {
        // A null typeface counts as not bold, and only an exact BOLD style passes, so BOLD_ITALIC
        // would fail.
        return view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void listPagesAndNarrowsByCategory() throws Exception {
        signIn("anna", "anna123");
        ActivityController<NotificationsListActivity> controller =
                Robolectric.buildActivity(NotificationsListActivity.class).setup();
        final PagedListView list = (PagedListView) controller.get().findViewById(R.id.notifications_list);
        final NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();
        idleUntil(() -> adapter.getItems().size() == 20 && !adapter.isLoadingShown());

        // The first row is the newest: from Ben Cole, unread, so in bold.
        TextView message = (TextView) list.getChildAt(0).findViewById(R.id.notification_name);
        assertEquals("Ben Cole", ((TextView) list.getChildAt(0).findViewById(R.id.employee_name)).getText().toString());
        assertEquals("New leave request for 14 Dec", message.getText().toString());
        assertTrue(bold(message));
        // Row 3 is built through getView with no recycled view, so the check does not depend on
        // that row being laid out; it is expected in the normal weight.
        assertFalse(bold((TextView) adapter.getView(3, null, list).findViewById(R.id.notification_name)));

        // Scrolling to the end asks for the page after the last item's id: the seed's last three,
        // which go only to the adapter that asked for them.
        NotificationsAdapter other = new NotificationsAdapter(controller.get());
        // Selecting the last position is the scroll that asks for the next page. The first page
        // holds 20 items, so the three more make 23.
        list.setSelection(adapter.getCount() - 1);
        idleUntil(() -> adapter.getItems().size() == 23 && !adapter.isLoadingShown());
        assertEquals(List.of(21, 22, 23), ids(adapter).subList(20, 23));
        assertEquals(0, other.getItems().size());

        final Spinner categories = (Spinner) controller.get().findViewById(R.id.categories_spinner);
        idleUntil(() -> categories.getAdapter() != null);
        assertEquals("[All categories, Leave requests, Expense claims, Payslips]", List.of(
                categories.getItemAtPosition(0), categories.getItemAtPosition(1),
                categories.getItemAtPosition(2), categories.getItemAtPosition(3)).toString());
        // Position 3 is the fourth label checked above. The expected ids are read from the stub's
        // items under key "1" with categoryId 3, so the test follows the seed instead of
        // hard-coding ids.
        categories.setSelection(3);
        List<Integer> payslips = new ArrayList<>();
        for (JsonElement item : stub.data.getAsJsonObject("notifications").getAsJsonObject("1").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("categoryId").getAsInt() == 3) {
                payslips.add(item.getAsJsonObject().get("id").getAsInt());
            }
        }
        // Needs exactly those ids in seed order, so the 23 paged items must have been replaced,
        // not added to.
        idleUntil(() -> ids(adapter).equals(payslips) && !adapter.isLoadingShown());

        // A new instance gets the narrowed list and its category back from the saved state.
        controller.recreate();
        NotificationsAdapter restored = (NotificationsAdapter) ((PagedListView) controller.get().findViewById(R.id.notifications_list)).getAdapter();
        final Spinner restoredCategories = (Spinner) controller.get().findViewById(R.id.categories_spinner);
        idleUntil(() -> restoredCategories.getAdapter() != null);
        // Only the spinner's adapter is awaited before both checks on the restored instance.
        assertEquals(payslips, ids(restored));
        assertEquals(3, restoredCategories.getSelectedItemPosition());
    }
}

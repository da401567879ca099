/*
 * Tests paging on the leave-request list. The stub seed holds 23 requests, served newest first in
 * pages of 20. start signs in, keeps the controller so close can end its lifecycle, and waits for
 * the first page and the total. One test scrolls to load the second page and checks that the items
 * survive recreation. The other checks that adding and opening a request start screens for a
 * result, and that RESULT_OK reloads the list from the first page.
 */
package com.drarevik.material.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarevik.material.AppTestBase;
import com.drarevik.material.R;
import com.drarevik.material.network.leave_requests.LeaveRequestsAdapter;
import com.drarevik.material.ui.PagedListView;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LeaveRequestListActivityTest extends AppTestBase {
    private ActivityController<LeaveRequestListActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private LeaveRequestListActivity start() throws Exception {
        signIn("anna", "anna123");
        controller = Robolectric.buildActivity(LeaveRequestListActivity.class).setup();
        final LeaveRequestListActivity activity = controller.get();
        // 20 items means the first page of the 23 is in. The count text is awaited as well, so
        // neither assertion can read a half-filled screen.
        idleUntil(() -> adapter(activity).getItems().size() == 20 && count(activity).length() > 0);
        return activity;
    }

    private static LeaveRequestsAdapter adapter(Activity activity) {
        return (LeaveRequestsAdapter) list(activity).getAdapter();
    }

    private static PagedListView list(Activity activity) {
        return (PagedListView) activity.findViewById(R.id.leave_requests_list);
    }

    private static CharSequence count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.leave_requests_count)).getText();
    }

    @Test
    public void pagesByLastIdAndKeepsPagesWhenRecreated() throws Exception {
        final LeaveRequestListActivity activity = start();
        assertEquals("Total: 23", count(activity).toString());
        // Newest first: the first page ends at id 4, the next one starts after it.
        assertEquals(4, (int) adapter(activity).getLastItem().getId());

        // A page goes only to the adapter that asked for it.
        LeaveRequestsAdapter other = new LeaveRequestsAdapter(activity);
        // Selecting row 19, the last one loaded, scrolls to the end and makes the list ask for the
        // page after id 4, which holds ids 3 to 1. isRequesting must also be false, so that
        // request has finished.
        list(activity).setSelection(19);
        idleUntil(() -> adapter(activity).getItems().size() == 23 && !adapter(activity).isRequesting());
        assertEquals(1, (int) adapter(activity).getLastItem().getId());
        // other never asked for a page, so it stays empty while the list's own adapter gets ids 3
        // to 1.
        assertEquals(0, other.getItems().size());

        controller.recreate();
        // Read right after recreate, without idling, so all 23 items were kept across recreation
        // rather than fetched again.
        assertEquals(23, adapter(controller.get()).getItems().size());
    }

    @Test
    public void addAndOpenStartForResultAndOkReloads() throws Exception {
        final LeaveRequestListActivity activity = start();

        activity.findViewById(R.id.add_leave_request).performClick();
        assertEquals(AddLeaveRequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        list(activity).performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ViewLeaveRequestActivity.class.getName(), view.getComponent().getClassName());
        // Row 0 is the newest request, id 23. The default of -1 would show a missing extra.
        assertEquals(23, view.getIntExtra("leave_request_id", -1));

        JsonArray requests = stub.data.getAsJsonObject("leave").getAsJsonObject("1").getAsJsonArray("requests");
        // Index 22 is the last seed entry, which is id 23, the newest.
        requests.remove(22);
        shadowOf(activity).receiveResult(view, Activity.RESULT_OK, null);
        // The reload starts again from the first page: the total drops to 22, 20 items are shown,
        // and id 22 is now the newest.
        idleUntil(() -> count(activity).toString().equals("Total: 22")
                && adapter(activity).getItems().size() == 20 && adapter(activity).getItem(0).getId() == 22);
    }
}

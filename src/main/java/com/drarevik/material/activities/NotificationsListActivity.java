/*
 * Sets up the paged adapter, restoring its pages and the chosen category after a recreation, then
 * fetches the notification categories. When they arrive through the EventBus, the spinner is
 * filled with "all" at position 0 followed by the categories. The saved choice is then selected,
 * and only after that is the selection listener attached. Picking a category writes it into the
 * adapter's filter and reloads the list.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.drarevik.material.R;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.notifications.NotificationCategoriesLoadedEvent;
import com.drarevik.material.network.notifications.NotificationCategory;
import com.drarevik.material.network.notifications.NotificationsAdapter;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.PagedListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pages the user's notifications. The list pages itself as it is scrolled to the end, and the
 * category spinner narrows it, its first choice being all categories.
 */
public class NotificationsListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Holds the category id across recreation; a null value, meaning all categories, is stored as
     * well.
     */
    private static final String CATEGORY_ID_KEY = "notifications_category_id";

    private NotificationsAdapter adapter;
    private Spinner categoriesSpinner;
    /**
     * Spinner position p above 0 maps to categories.get(p - 1). The list stays empty until the
     * categories load.
     */
    private List<NotificationCategory> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_list);

        adapter = new NotificationsAdapter(this);
        adapter.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A null id stays null, so a restored screen with no category chosen shows all of
            // them.
            adapter.getFilter().categoryId = (Integer) savedInstanceState.getSerializable(CATEGORY_ID_KEY);
        }
        // The first page is requested once the list shows the adapter's loader row.
        ((PagedListView) findViewById(R.id.notifications_list)).setAdapter(adapter);

        categoriesSpinner = (Spinner) findViewById(R.id.categories_spinner);
        ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId())
                .getNotificationCategories()
                .enqueue(new BaseCallBack<List<NotificationCategory>>(this, false) {
                    @Override
                    public void onSuccess(Call<List<NotificationCategory>> call, Response<List<NotificationCategory>> response) {
                        EventBus.getDefault().post(new NotificationCategoriesLoadedEvent(response));
                    }
                });
    }

    @Subscribe
    public void handleCategoriesLoaded(NotificationCategoriesLoadedEvent event) {
        categories = event.getBody();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.all_notification_categories));
        int selected = 0;
        for (NotificationCategory category : categories) {
            names.add(category.getName());
            // A null filter never matches, so position 0 stays selected. A saved id equal to the
            // second category's id selects position 2.
            if (category.getId().equals(adapter.getFilter().categoryId)) {
                selected = names.size() - 1;
            }
        }
        categoriesSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.selected_spinner_item, names));
        categoriesSpinner.setSelection(selected);
        // Attached last, after the adapter and the selection are set; the check in onItemSelected
        // handles the selection the spinner still reports.
        categoriesSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is "all" and maps to null; position 3 maps to categories.get(2).
        Integer categoryId = position == 0 ? null : categories.get(position - 1).getId();
        // The spinner also reports its first selection; the list is reloaded only for a new choice.
        if (categoryId == null ? adapter.getFilter().categoryId != null : !categoryId.equals(adapter.getFilter().categoryId)) {
            adapter.getFilter().categoryId = categoryId;
            adapter.reload();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveInstanceState(outState);
        // Saved beside the adapter's state; onCreate reads it back into the filter after restoring
        // the adapter.
        outState.putSerializable(CATEGORY_ID_KEY, adapter.getFilter().categoryId);
    }
}

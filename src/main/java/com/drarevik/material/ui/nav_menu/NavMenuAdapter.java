/*
 * A fixed drawer menu of four entries, each built from an R.id and a title string. getItemId
 * returns the R.id, so clicks can be matched by id. getView reuses rows and shows the count badge
 * only on the notifications entry.
 */
package com.drarevik.material.ui.nav_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarevik.material.R;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's entries. The notifications entry shows notificationCount when it is above zero.
 */
public final class NavMenuAdapter extends BaseAdapter {
    /**
     * A public, mutable field that callers set directly. The change only shows after
     * notifyDataSetChanged, for example through AppNavigationList's NavListAdapter.
     */
    public int notificationCount;

    private final Context context;
    /**
     * Arrays.asList gives a fixed-size list, so entries cannot be added or removed at runtime.
     */
    private final List<NavigationItem> items = Arrays.asList(
            new NavigationItem(R.id.nav_menu_my_ess, R.string.my_ess),
            new NavigationItem(R.id.nav_menu_my_apps, R.string.my_apps),
            new NavigationItem(R.id.nav_menu_notification, R.string.my_notifications),
            new NavigationItem(R.id.nav_menu_logout, R.string.log_out));

    public NavMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavigationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view state below is set each time, never only in one
        // branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_nav_menu, parent, false);
        }
        NavigationItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.nav_item_title)).setText(item.titleRes);
        TextView countView = (TextView) convertView.findViewById(R.id.nav_item_count);
        // For example, a count of 3 shows "3" on the notifications row. A count of 0 or below
        // hides the badge, and other rows never show it.
        boolean showCount = item.id == R.id.nav_menu_notification && notificationCount > 0;
        countView.setVisibility(showCount ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(notificationCount));
        return convertView;
    }
}

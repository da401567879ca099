/*
 * Builds the settings list where the user switches each app on or off, mixing group titles with
 * app rows in one ArrayAdapter. build reads the stored enabled-app string, marks each AppItem's
 * dismissible flag from it, and adds rows in a fixed order of three titled groups. Each row's
 * switch carries its position as a tag, so onCheckedChanged can find the AppItem and write the new
 * state back onto it; the adapter itself saves nothing to preferences.
 */
package com.drarevik.material.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.home.AppItem;

import java.util.HashMap;

/**
 * ArrayAdapter for choose app list.
 */
public final class ChooseAppAdapter extends ArrayAdapter<Object> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Private so instances come only from build, which fills the rows.
     */
    private ChooseAppAdapter(Context context) {
        super(context, R.layout.list_item_choose_app_list);
    }

    /**
     * Builds adapter using current preferences.
     *
     * @param context context instance
     * @return ready to use adapter for choose app list
     */
    public static ChooseAppAdapter build(Context context) {
        ChooseAppAdapter adapter = new ChooseAppAdapter(context);
        HashMap<Integer, Boolean> enabledApps = new HashMap<>();
        // get previously stored preferences
        String storedApps = SessionPreferences.getInstance(context).getEnabledApps();
        // No stored value means nothing was saved yet, so all six apps start enabled; an empty
        // string instead leaves every app disabled.
        if (storedApps == null) {
            enabledApps.put(R.id.main_payslips, true);
            enabledApps.put(R.id.main_leave_requests, true);
            enabledApps.put(R.id.main_my_timeslots, true);
            enabledApps.put(R.id.main_public_holidays, true);
            enabledApps.put(R.id.main_my_notifications, true);
            enabledApps.put(R.id.main_in_out, true);
        } else if (!TextUtils.isEmpty(storedApps)) {
            // Entries are view ids separated by ";", e.g. "12;34" enables ids 12 and 34; a
            // non-numeric entry makes Integer.valueOf throw NumberFormatException.
            for (String s : storedApps.split(";")) {
                enabledApps.put(Integer.valueOf(s), true);
            }
        }
        // Resulting rows: 0 title, 1 payslips, 2 title, 3 to 6 the four ESS apps, 7 title, 8
        // in/out; nine in all.
        adapter.add(new AppTitleItem(context.getString(R.string.choose_app_title_accounting)));
        AppItem item = AppItem.fromId(context, R.id.main_payslips);
        // dismissible holds the switch state: true when this id was found among the enabled ones.
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);

        adapter.add(new AppTitleItem(context.getString(R.string.choose_app_title_ess)));
        item = AppItem.fromId(context, R.id.main_leave_requests);
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);
        item = AppItem.fromId(context, R.id.main_my_timeslots);
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);
        item = AppItem.fromId(context, R.id.main_public_holidays);
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);
        item = AppItem.fromId(context, R.id.main_my_notifications);
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);

        adapter.add(new AppTitleItem(context.getString(R.string.choose_app_title_hrms)));
        item = AppItem.fromId(context, R.id.main_in_out);
        item.dismissible = enabledApps.containsKey(item.id);
        adapter.add(item);

        return adapter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (getItem(position) instanceof AppItem) {
            AppItem appItem = (AppItem) getItem(position);
            // A fresh view is inflated on every call, ignoring convertView, because titles and app
            // rows use different layouts.
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_choose_app_list, parent, false);

            // find views
            ImageView iconView = (ImageView) view.findViewById(R.id.app_icon);
            TextView nameView = (TextView) view.findViewById(R.id.app_name);
            SwitchCompat switcher = (SwitchCompat) view.findViewById(R.id.app_enabled_switch);
            View separator = view.findViewById(R.id.separator_line);

            // fill data
            iconView.setImageResource(appItem.iconRes);
            nameView.setText(appItem.labelRes);
            // setChecked runs before the listener is attached, so setting the initial state does
            // not pass through onCheckedChanged.
            switcher.setChecked(appItem.dismissible);
            switcher.setTag(position);
            switcher.setOnCheckedChangeListener(this);

            // The divider shows only when the next row is also an app; with the order from build,
            // rows 3, 4 and 5 get one, while rows 1, 6 and 8 do not.
            if (position + 1 < getCount() && getItem(position + 1) instanceof AppItem)
                separator.setVisibility(View.VISIBLE);
            else
                separator.setVisibility(View.GONE);

        } else {
            AppTitleItem appTitle = (AppTitleItem) getItem(position);
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_choose_app_title, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(appTitle.title);
        }

        return view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.app_enabled_switch) {
            // The tag set in getView gives the row position; the cast to AppItem holds because
            // only app rows get a switch.
            AppItem item = (AppItem) getItem((Integer) buttonView.getTag());
            item.dismissible = isChecked;
        }
    }

    static final class AppTitleItem {
        String title;

        public AppTitleItem(String title) {
            this.title = title;
        }
    }
}

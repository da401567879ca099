/*
 * Supplies leave reasons to a spinner, using the same text view and color for both the closed
 * selection and the drop-down. The given reasons are copied into a new list behind a "please
 * select" placeholder of id 0, so input index i shows at position i + 1, and adding to or removing
 * from the caller's list later does not change the rows.
 */
package com.drarevik.material.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.ColorUtils;
import com.drarevik.material.network.leave_requests.LeaveRequestReason;

import java.util.ArrayList;
import java.util.List;

public final class LeaveReasonAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<LeaveRequestReason> reasons;

    public LeaveReasonAdapter(Context context, List<LeaveRequestReason> reasons) {
        this.reasons = new ArrayList<>();
        this.context = context;

        LeaveRequestReason reason = new LeaveRequestReason();
        reason.setName(this.context.getString(R.string.please_select));
        // Id 0 marks the placeholder, and getItemId returns it for position 0.
        reason.setId(0);
        this.reasons.add(reason);

        // A null reasons list throws NullPointerException here; an empty one leaves only the
        // placeholder, giving a count of 1.
        this.reasons.addAll(reasons);
    }

    private LeaveRequestReason getReason(int position) {
        return reasons.get(position);
    }

    @Override
    public final int getCount() {
        return reasons.size();
    }

    @Override
    public final Object getItem(int position) {
        return getReason(position);
    }

    @Override
    public final long getItemId(int position) {
        return getReason(position).getId();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);

        TextView view = (TextView) convertView.findViewById(android.R.id.text1);
        view.setText(getReason(position).getName());
        view.setTextColor(ColorUtils.getColor(context, R.color.leaveRequestSpinnerTextColor));
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The selected_spinner_item layout must contain a TextView with id android.R.id.text1 for
        // the lookup below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_spinner_item, parent, false);

        TextView view = (TextView) convertView.findViewById(android.R.id.text1);
        view.setText(getReason(position).getName());
        view.setTextColor(ColorUtils.getColor(context, R.color.leaveRequestSpinnerTextColor));
        return convertView;
    }
}

/*
 * Supplies approver rows to a spinner-style widget, serving one list both as the closed selection
 * and as the drop-down. The list always starts with a "please select" placeholder whose id is 0,
 * and approvers are added to the public approvers list after construction, so getCount, getItem
 * and getItemId follow whatever is in that list.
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
import com.drarevik.material.network.leave_requests.LeaveRequestApprover;

import java.util.ArrayList;

public final class ApproverAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<LeaveRequestApprover> approvers;
    public boolean approversLoaded = false;

    public ApproverAdapter(Context context) {
        this.context = context;
        this.approvers = new ArrayList<>();

        // The placeholder sits at position 0 with id 0, so getItemId(0) returns 0 and the first
        // real approver is at position 1.
        LeaveRequestApprover placeholder = new LeaveRequestApprover();
        placeholder.setName(this.context.getString(R.string.please_select));
        placeholder.setId(0);
        approvers.add(placeholder);
    }

    private LeaveRequestApprover getApprover(int position) {
        return approvers.get(position);
    }

    @Override
    public final int getCount() {
        return approvers.size();
    }

    @Override
    public final Object getItem(int position) {
        return getApprover(position);
    }

    @Override
    public final long getItemId(int position) {
        // Returns the approver's own id rather than its position, so the placeholder reports 0.
        return getApprover(position).getId();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        TextView view = (TextView) convertView.findViewById(android.R.id.text1);
        view.setText(getApprover(position).getName());
        view.setTextColor(ColorUtils.getColor(context, R.color.leaveRequestSpinnerTextColor));
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The selected_spinner_item layout must hold a TextView with id android.R.id.text1,
            // since the lookup below casts it without a null check.
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_spinner_item, parent, false);
        }

        TextView view = (TextView) convertView.findViewById(android.R.id.text1);
        view.setText(getApprover(position).getName());
        view.setTextColor(ColorUtils.getColor(context, R.color.leaveRequestSpinnerTextColor));
        return convertView;
    }
}

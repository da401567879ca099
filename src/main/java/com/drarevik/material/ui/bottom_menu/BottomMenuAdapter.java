/*
 * Shows each BottomMenuItem as a plain text row. The items are added by the caller, for example
 * ViewLeaveRequestActivity's bottom sheet.
 */
package com.drarevik.material.ui.bottom_menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the bottom sheet menu, one BottomMenuItem each, showing its label.
 */
public class BottomMenuAdapter extends ArrayAdapter<BottomMenuItem> {

    public BottomMenuAdapter(Context context) {
        // The root of simple_list_item_1 is a TextView, which is what the cast in getView relies
        // on.
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Without this, ArrayAdapter would show the item's toString(), which BottomMenuItem does
        // not override. The package-private label is readable here because the adapter shares its
        // package.
        view.setText(getItem(position).label);
        return view;
    }
}

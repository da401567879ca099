/*
 * Shows each check-in/check-out pair as one list row, with the pair's key as the check-in time and
 * its value as the check-out time. Because each position has its own view type, a row is built and
 * bound only once, when no view is offered for reuse, and later calls hand back that same view
 * unchanged. The records list is the caller's own, shared by reference, and clear() empties it in
 * place before telling the list to redraw.
 */
package com.drarevik.material.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.model.local.LabelPair;

import java.util.ArrayList;

/**
 * Adapter class for check in checkout list view.
 */
public final class CheckInOutAdapter extends BaseAdapter {

    private Context context;
    ArrayList<LabelPair> records;

    public CheckInOutAdapter(Context context, ArrayList<LabelPair> records) {
        this.context = context;
        this.records = records;
    }

    public final void clear() {
        records.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, giving 0 rows rather than throwing.
        return records == null || records.isEmpty() ? 0 : records.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId return fixed values (null and 0), so callers must read records
        // directly to know what a row holds.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Each position is its own view type. A recycled view therefore only comes back to the
     * position it was built for, which is why getView binds data only when inflating. An empty
     * list still reports one type, since a list view takes no fewer.
     */
    @Override
    public final int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        CheckInOutViewHolder holder = null;
        String key = null;
        String value = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_check_in_out, parent, false);
            holder = new CheckInOutViewHolder();

            LabelPair labelPair = records.get(position);
            // A null entry still yields an inflated row, but with no text set and the layout's
            // default icon visibility.
            if (labelPair != null) {
                holder.checkInTime = (TextView) view.findViewById(R.id.check_in_time);
                holder.checkOutTime = (TextView) view.findViewById(R.id.check_out_time);
                holder.checkInImage = ((ImageView) view.findViewById(R.id.check_in_img));
                holder.checkOutImage = ((ImageView) view.findViewById(R.id.check_out_img));
                key = labelPair.key;
                // An empty or null key leaves the check-in text untouched and hides its icon with
                // INVISIBLE, which keeps the icon's space in the layout.
                if (!TextUtils.isEmpty(key)) {
                    holder.checkInTime.setText(key);
                    holder.checkInImage.setVisibility(View.VISIBLE);
                } else
                    holder.checkInImage.setVisibility(View.INVISIBLE);

                value = labelPair.value;
                if (!TextUtils.isEmpty(value)) {
                    holder.checkOutImage.setVisibility(View.VISIBLE);
                    holder.checkOutTime.setText(value);
                } else
                    holder.checkOutImage.setVisibility(View.INVISIBLE);
            }
            // The holder is stored as the tag even when labelPair is null, in which case its
            // fields stay null.
            view.setTag(holder);
        }
        return view;
    }


    final class CheckInOutViewHolder {
        TextView checkInTime;
        TextView checkOutTime;
        ImageView checkInImage;
        ImageView checkOutImage;

    }
}

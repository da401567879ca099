/*
 * Lists companies as rows with name, logo and a tick, highlighting the one whose id matches the id
 * given at construction. Rows are recycled through convertView, so every branch resets the logo,
 * background and tick that an earlier company may have left on the row.
 */
package com.drarevik.material.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.ColorUtils;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.network.companies.CompanyInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Implementation of {@link ArrayAdapter} to display lists of {@link CompanyInfo}.
 */
public final class CompanyAdapter extends ArrayAdapter<CompanyInfo> {
    /**
     * Set only in the constructor, so changing the highlight needs a new adapter.
     */
    private long selectedCompanyId;

    public CompanyAdapter(Context context, List<CompanyInfo> objects, long selectedCompanyId) {
        super(context, R.layout.list_item_company, objects);
        this.selectedCompanyId = selectedCompanyId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no row is offered for reuse; the same layout serves every
        // position.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_company, parent, false);

        CompanyInfo company = getItem(position);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.company_layout);
        TextView nameView = (TextView) convertView.findViewById(R.id.company_name);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.company_logo);
        ImageView tickView = (ImageView) convertView.findViewById(R.id.selected_tick);

        nameView.setText(company.getName());

        // The logo is requested only when getLogo() is non-empty by DurationFormatter.isEmpty.
        // Otherwise a recycled row's logo, shown or still loading, is cleared.
        if (!DurationFormatter.isEmpty(company.getLogo()))
            Picasso.with(getContext()).load(company.getLogo()).into(logoView, null);
        else {
            Picasso.with(getContext()).cancelRequest(logoView);
            logoView.setImageDrawable(null);
        }

        // A match gets the selectedCompanyBackground color and a visible tick; any other row gets
        // white and a GONE tick, which also removes the tick's space.
        if (company.getId().intValue() == selectedCompanyId) {
            layout.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.selectedCompanyBackground));
            tickView.setVisibility(View.VISIBLE);

        } else {
            layout.setBackgroundColor(Color.WHITE);
            tickView.setVisibility(View.GONE);
        }

        return convertView;
    }
}

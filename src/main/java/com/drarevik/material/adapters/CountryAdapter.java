package com.drarevik.material.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.ColorUtils;
import com.drarevik.material.model.CompanyRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for country list. Contains countries and alphabet headers.
 */
public final class CountryAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<Object> items;

    public CompanyRef selectedCountry;

    /**
     * Creates new adapter instance initialized with given raw data.
     *
     * @param context context instance
     * @param list list of countries.
     */
    public CountryAdapter(Context context, List<CompanyRef> list) {
        this.context = context;
        populate(list);
    }

    /**
     * Initializes the internal data structure from raw list of {@link CompanyRef}.
     *  @param list       list of countries
     */
    private void populate(List<CompanyRef> list) {
        items = new ArrayList<>();

        // Starting at '\0' makes the first country always get a header.
        char firstChar = '\0';
        for (CompanyRef country : list) {
            if (Character.toUpperCase(country.companyName.charAt(0)) != firstChar) {
                firstChar = Character.toUpperCase(country.companyName.charAt(0));
                items.add(new SectionHeader(firstChar));
            }

            items.add(country);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Countries report their id. Headers, which have none, fall back to hashCode().
     */
    @Override
    public final long getItemId(int position) {
        Object item = items.get(position);
        return item instanceof CompanyRef ? ((CompanyRef) item).companyId : item.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view;

        // A row is inflated on every call because countries and headers use different layouts.
        if (item instanceof CompanyRef) {
            CompanyRef country = (CompanyRef) item;
            view = LayoutInflater.from(context).inflate(R.layout.list_item_country, parent, false);

            // find views
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.country_layout);
            TextView nameView = (TextView) view.findViewById(R.id.country_name);
            ImageView tickView = (ImageView) view.findViewById(R.id.tick_icon);

            // fill data
            nameView.setText(country.companyName.toUpperCase());

            // highlight selected country
            if (selectedCountry != null && country.companyId == selectedCountry.companyId) {
                layout.setBackgroundColor(ColorUtils.getColor(context, R.color.selectedCountryBackground));
                tickView.setVisibility(View.VISIBLE);
            } else {
                layout.setBackgroundColor(Color.TRANSPARENT);
                // INVISIBLE rather than GONE keeps the tick's space so names line up with the
                // selected row.
                tickView.setVisibility(View.INVISIBLE);
            }

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.character_holder_layout, parent, false);
            view.setClickable(false);

            char letter = ((SectionHeader) item).letter;
            ((TextView) view.findViewById(R.id.character)).setText(String.valueOf(letter));
        }

        return view;
    }

    /**
     * Used for indication of headers.
     */
    final class SectionHeader {
        char letter;

        public SectionHeader(char letter) {
            this.letter = letter;
        }
    }
}

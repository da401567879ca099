package com.drarevik.material.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarevik.material.R;

import java.util.ArrayList;

/**
 * Base implementation of the pagination adapter.
 */
public abstract class PagedAdapter<T> extends BaseAdapter {
    private ArrayList<T> items;
    private boolean isLoadingShown;
    private Context context;

    public PagedAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the live list. Callers that change it must call notifyDataSetChanged themselves.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    // Gets the last position item in the adapter
    public T getLastItem() {
        int size = this.items.size();

        if (size > 0)
            return this.items.get(size - 1);

        return null;
    }

    public boolean hasItems() {
        return this.items.size() > 0;
    }

    /**
     * Dynamically show/hide the loading indicator view show/hide.
     * Notifies {@link android.database.DataSetObserver}
     * Any following calls to getView etc will take the isLoadingShown flag into account.
     */
    public void setLoadingShown(boolean isLoading) {
        // Notifies so the extra loader slot is added to or removed from getCount() at once.
        this.isLoadingShown = isLoading;
        notifyDataSetChanged();
    }

    public boolean isLoadingShown() {
        return this.isLoadingShown;
    }

    /**
     * Fill reusable view with item from provided data instance.
     *
     * @param item         data item to display
     * @param reusableView previously recycled view instance required to be reused
     */
    public abstract View fillValues(T item, View reusableView);

    /**
     * Provide you item view here. Please make sure your layout stays
     * constant for given item type.
     * <p/>
     * For each data item type you must return different type from {@link BaseAdapter#getViewTypeCount()}
     *
     * @param position position of the item
     * @param view     recycled {@link View} vies instance
     * @param parent   parent view
     * @return layout for the view at given position
     */
    public abstract View getItemView(int position, View view, ViewGroup parent);

    /**
     * Initiates reload of the list content.
     */
    public abstract void reload();

    /**
     * Initiates load of the next page of infinite list.
     */
    public abstract void loadNextPage();


    /**
     * Override in order to specify view for a loader (bottom indicator)
     *
     * @param parent "owing" ListView
     */
    public View getLoadingView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_loading, parent, false);
    }


    /**
     * The loader takes one extra slot at the end. With 10 items and loading shown, the count is 11
     * and position 10 is the loader.
     */
    @Override
    public int getCount() {
        return items.size() + (isLoadingShown ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // Returns null for the loader slot.
        return isLoadingShown && position == getCount() - 1 ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The loader is inflated fresh on each call and never takes convertView. Every other
        // position goes through getItemView and then fillValues.
        if (isLoadingShown && position == getCount() - 1) {
            return getLoadingView(parent);
        } else {
            return fillValues(getItem(position), getItemView(position, convertView, parent));
        }
    }


}

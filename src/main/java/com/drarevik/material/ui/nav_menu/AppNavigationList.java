/*
 * A ListView for the navigation drawer that sets up its own adapter and click handling in both
 * constructors. NavListAdapter wraps NavMenuAdapter, so getAdapter returns that wrapper and
 * callers can call notifyDataSetChanged on it. Row clicks are turned into onNavItemSelected calls
 * with the NavigationItem at that position.
 */
package com.drarevik.material.ui.nav_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * The drawer's list. It always holds a NavMenuAdapter, wrapped so that getAdapter can redraw it.
 */
public class AppNavigationList extends ListView implements AdapterView.OnItemClickListener {
    private OnNavItemClickListener navItemClickListener;

    public AppNavigationList(Context context) {
        super(context);
        init();
    }

    public AppNavigationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The wrapper gets no header or footer lists. Its positions therefore match
        // NavMenuAdapter's one for one.
        super.setAdapter(new NavListAdapter(new NavMenuAdapter(getContext())));
        setOnItemClickListener(this);
    }

    /**
     * The cast holds only while the adapter set in init is in place. Setting a different adapter
     * on this list would make it throw.
     */
    @Override
    public NavListAdapter getAdapter() {
        return (NavListAdapter) super.getAdapter();
    }

    public void setOnNavItemClickListener(OnNavItemClickListener listener) {
        navItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (navItemClickListener != null) {
            // getItemAtPosition goes through the wrapper to NavMenuAdapter.getItem, which returns
            // a NavigationItem. A click with no listener set is ignored.
            navItemClickListener.onNavItemSelected((NavigationItem) getItemAtPosition(position));
        }
    }

    public interface OnNavItemClickListener {
        void onNavItemSelected(NavigationItem item);
    }

    /**
     * The constructor is package-private, so only this list creates the wrapper.
     */
    public static final class NavListAdapter extends HeaderViewListAdapter {
        NavListAdapter(NavMenuAdapter adapter) {
            super(null, null, adapter);
        }

        /**
         * HeaderViewListAdapter has no notifyDataSetChanged of its own. This forwards the call to
         * the wrapped BaseAdapter, and since the wrapper registers observers on that adapter, the
         * list redraws.
         */
        public void notifyDataSetChanged() {
            ((BaseAdapter) getWrappedAdapter()).notifyDataSetChanged();
        }
    }
}

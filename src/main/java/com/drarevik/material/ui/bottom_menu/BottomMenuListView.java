/*
 * Shows a menu list that always carries a BottomMenuAdapter and turns row clicks into typed
 * callbacks. Every constructor installs a default adapter, and setAdapter refuses any other
 * adapter type, which lets getAdapter cast without a check. Setting a menu listener makes the view
 * its own item-click listener. onItemClick then passes the clicked row's item to that listener.
 */
package com.drarevik.material.ui.bottom_menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that always holds a BottomMenuAdapter and reports clicks as BottomMenuItem.
 */
public class BottomMenuListView extends ListView implements AdapterView.OnItemClickListener {
	private OnMenuItemSelectedListener menuListener;

	public BottomMenuListView(Context context) {
		super(context);
		initAdapter();
	}

	public BottomMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public BottomMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAdapter();
	}

	@TargetApi(VERSION_CODES.LOLLIPOP)
	public BottomMenuListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAdapter();
	}

	/**
	 * Installs the default adapter only when none is set. It calls super.setAdapter directly
	 * rather than going through the overridden check.
	 */
	private void initAdapter() {
		if(getAdapter() == null) {
			super.setAdapter(new BottomMenuAdapter(getContext()));
		}
	}

	/**
	 * The cast holds because both initAdapter and setAdapter only ever store a BottomMenuAdapter.
	 */
	@Override
	public BottomMenuAdapter getAdapter() {
		return (BottomMenuAdapter) super.getAdapter();
	}

	public OnMenuItemSelectedListener getOnMenuItemSelectedListener() {
		return menuListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(menuListener != null) {
			// Assumes the adapter's items are BottomMenuItem, otherwise this throws ClassCastException.
			menuListener.onMenuItemSelected((BottomMenuItem)getItemAtPosition(position));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if(!(adapter instanceof BottomMenuAdapter)) {
			throw new IllegalArgumentException("Adapter must be instance of " + BottomMenuAdapter.class.getName());
		}
		super.setAdapter(adapter);
	}

	/**
	 * Passing null keeps this view registered as the click listener. onItemClick then does nothing
	 * because menuListener is null.
	 */
	public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
		menuListener = listener;
		if(listener != null) {
			setOnItemClickListener(this);
		}
	}

	public interface OnMenuItemSelectedListener {
		public void onMenuItemSelected(BottomMenuItem menuItem);
	}

}

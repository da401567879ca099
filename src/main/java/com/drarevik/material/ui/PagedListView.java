/*
 * Shows a ListView that asks its adapter for more rows when the user scrolls to the bottom. Each
 * constructor registers the view as its own scroll listener, and setAdapter accepts only a
 * PagedAdapter. Only onScroll has logic, which it needs to trigger loadNextPage.
 */
package com.drarevik.material.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarevik.material.adapters.PagedAdapter;

public class PagedListView extends ListView implements AbsListView.OnScrollListener {

	public PagedListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PagedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PagedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnScrollListener(this);
	}

	@TargetApi(VERSION_CODES.LOLLIPOP)
	public PagedListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is visible when first plus visible equals total. For example 10 + 5 == 15
		// triggers a load, and an empty list never does. The callback fires on every scroll step
		// while the bottom stays in view, so loadNextPage may be called many times in a row.
		if(totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			// The cast relies on setAdapter rejecting any other adapter type.
			PagedAdapter adapter = (PagedAdapter) getAdapter();
			if(adapter != null) {
				adapter.loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/* do nothing */
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter also fails instanceof, so it is rejected too.
		if(!(adapter instanceof PagedAdapter)) {
			throw new IllegalArgumentException("Adapter must be instance of " + PagedAdapter.class.getName());
		}
		super.setAdapter(adapter);
	}

}

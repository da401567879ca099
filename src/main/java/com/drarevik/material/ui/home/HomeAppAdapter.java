/*
 * Supplies the home-screen tiles to an adapter view. The constructor builds the item list once
 * from a fixed set of six app ids. In edit mode it filters those ids by the enabled-apps
 * preference and adds an extra tile at the end. getView inflates or reuses a tile layout and fills
 * in the icon, label, badge and menu icon from the item at that position.
 */
package com.drarevik.material.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.prefs.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeAppAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<AppItem> items;

	/**
	 * The item list is filled only here, so the count and order stay fixed for the adapter's
	 * lifetime.
	 */
	public HomeAppAdapter(Context context, boolean editMode) {
		this.context = context;
		this.items = new ArrayList<AppItem>();

		items.addAll(buildItems(context, editMode));

	}
	private static List<AppItem> buildItems(Context context, boolean editMode) {
		List<AppItem> items = new ArrayList<AppItem>();
		// The order of this array is the display order of the tiles.
		int[] apps = {
				R.id.main_leave_requests,
				R.id.main_payslips,
				R.id.main_my_timeslots,
				R.id.main_public_holidays,
				R.id.main_my_notifications,
				R.id.main_in_out
		};

		// The preference is a semicolon-separated list of integer ids. For example "5;9" gives
		// keys 5 and 9. A non-numeric entry makes Integer.valueOf throw NumberFormatException.
		Map <Integer,Boolean> filterSet = new HashMap<>();
		String enabledApps = SessionPreferences.getInstance(context).getEnabledApps();
		if(enabledApps != null && !enabledApps.equals(""))
		{
			for (String s : enabledApps.split(";")) {
				filterSet.put(Integer.valueOf(s), true);
			}
		}

		for(int i = 0; i < apps.length; i++) {
			AppItem item = AppItem.fromId(context, apps[i]);
			// Outside edit mode all six apps are added. In edit mode a null preference also keeps
			// all six. An empty string leaves filterSet empty, so no app passes and only the
			// add-more tile is shown. item is never null here because fromId handles every id in
			// the array.
			if(!editMode || enabledApps == null || filterSet.containsKey(item.id)) {
				items.add(item);
			}

		}
		// In edit mode the add-more tile always comes last and is the only dismissible tile built
		// here.
		if(editMode) {
			items.add(new AppItem(context, R.id.main_add_more_apps, R.string.add_more_apps, R.mipmap.ic_plus, true));
		}

		return items;
	}

	public final AppItem itemAt(int position) {
		return items.get(position);
	}

	/**
	 * Linear scan over the items. It returns the first match, or null when no item has that id.
	 */
	public final AppItem findItemById(int id) {
		for(AppItem item : items) {
			if(item.id == id) {
				return item;
			}
		}
		return null;
	}

	/* ===============================
	   BaseAdapter
	   =============================== */

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses the item's hashCode as its id. AppItem does not override hashCode, so the id
		// follows the object and stays stable while this adapter holds it.
		return itemAt(position).hashCode();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			// Inflating with attachToRoot false applies the parent's layout params without adding
			// the view, because the list adds it itself.
			view = LayoutInflater.from(context).inflate(R.layout.list_item_app, parent, false);
		}

		AppItem item = itemAt(position);

		ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
		ImageView appMenu = (ImageView) view.findViewById(R.id.app_menu);
		TextView appName = (TextView) view.findViewById(R.id.app_name);
		TextView appBadge = (TextView) view.findViewById(R.id.app_badge);
		// The badge shows only for a BadgeAppItem with a positive count. For example 7 shows "7",
		// 150 shows "99+", and 0 hides the badge.
		if(item instanceof BadgeAppItem && ((BadgeAppItem)item).badgeCount > 0) {
			appBadge.setVisibility(View.VISIBLE);
			int badgeCount = ((BadgeAppItem)item).badgeCount;
			if(badgeCount > 99) {
				appBadge.setText("99+");
			} else {
				appBadge.setText(String.valueOf(badgeCount));
			}
		} else {
			appBadge.setVisibility(View.GONE);
		}
		// A visible menu icon sends its clicks to the item's onClick.
		if (item.menuVisible) {
			appMenu.setVisibility(View.VISIBLE);
			appMenu.setOnClickListener(item);
		}

		appIcon.setImageResource(item.iconRes);
		appName.setText(item.labelRes);

		return view;
	}

}

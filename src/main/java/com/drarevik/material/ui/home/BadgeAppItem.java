package com.drarevik.material.ui.home;

import android.content.Context;

/**
 * Encapsulates information about an app that can display a badge count related to the
 * app's function.
 */
public final class BadgeAppItem extends AppItem {
	/** A number to be displayed on the badge. Zero or a negative value indicate the badge
     * should be hidden.
     */
	public int badgeCount = 0;
	
	/**
	 * Badge items are never dismissible. badgeCount starts at 0, so the badge stays hidden until a
	 * count is set.
	 */
	public BadgeAppItem(Context context, int id, int labelRes, int iconRes) {
		super(context, id, labelRes, iconRes, false);
	}
}

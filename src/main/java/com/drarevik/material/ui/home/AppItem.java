/*
 * Holds one home-screen tile: an id, label and icon resources, a menu-icon flag and a dismissible
 * flag. fromId is the factory that maps each known home id to a configured item. Ids whose tiles
 * can show a count get the BadgeAppItem subtype. The item itself is the click listener that
 * HomeAppAdapter attaches to the tile's menu icon.
 */
package com.drarevik.material.ui.home;

import android.content.Context;
import android.view.View;

import com.drarevik.material.R;

/**
 * Encapsulates information about an app to be displayed on the home screen.
 */
public class AppItem implements View.OnClickListener {
	protected Context context;
	/** The app ID. */
	public int id;
	/** The app label (Android string resource ID). */
	public int labelRes;
	/** The app icon (Android drawable resource ID). */
	public int iconRes;
	/** A flag to show or hide the Menu icon*/
	boolean menuVisible;
	/**
	 * Set only through the constructor. Every tile built by fromId and every BadgeAppItem gets
	 * false.
	 */
	public boolean dismissible;

	public AppItem(Context context, int id, int labelRes, int iconRes, boolean dismissible) {
		this.context = context;
		this.id = id;
		this.labelRes = labelRes;
		this.iconRes = iconRes;

		// Every item starts with the menu icon hidden. The field is package-private, so only code
		// in this package can switch it on.
		this.menuVisible = false;
		this.dismissible = dismissible;
	}

	/**
	 * Builds the item for a known home id. Leave requests, expense claims, notifications, check
	 * in/out and timesheet become BadgeAppItem. Timeslots, payslips and public holidays become
	 * plain, non-dismissible items. Any other id matches no case, so the method returns null.
	 */
	public static AppItem fromId(Context context, int id) {
		AppItem item = null;
		switch(id) {
			case R.id.main_my_timeslots:
				item = new AppItem(context, R.id.main_my_timeslots, R.string.my_timeslot, R.drawable.my_timeslot_icon, false);
				break;
			case R.id.main_leave_requests:
				item = new BadgeAppItem(context, R.id.main_leave_requests, R.string.leave_requests, R.drawable.leave_request_icon);
				break;
			case R.id.main_expense_claims:
				item = new BadgeAppItem(context, R.id.main_expense_claims, R.string.expense_claims, R.drawable.expense_claims_icon);
				break;
			case R.id.main_my_notifications:
				item = new BadgeAppItem(context, R.id.main_my_notifications, R.string.my_notifications, R.drawable.my_notifications_icon);
				break;
			case R.id.main_in_out:
				item = new BadgeAppItem(context, R.id.main_in_out, R.string.check_in_out, R.drawable.in_out_icon);
				break;
			case R.id.main_payslips:
				item = new AppItem(context, R.id.main_payslips, R.string.payslips, R.drawable.payslip_icon, false);
				break;
			case R.id.main_timesheet:
				item = new BadgeAppItem(context,R.id.main_timesheet, R.string.timesheet, R.drawable.timesheet_review_icon);
				break;
			case R.id.main_public_holidays:
				item = new AppItem(context, R.id.main_public_holidays, R.string.public_holidays, R.drawable.public_holidays_icon, false);
				break;
		}

		return item;
	}

	/* ===============================
	 * View.OnClickListener
	 * =============================== */

	@Override
	public void onClick(View v) {
	}
}

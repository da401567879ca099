/*
 * Supplies a ViewPager with one TimesheetDayFragment per entry in totals, passing each fragment
 * its total and page position. The page count follows the size of totals, with zero pages when it
 * is null. The fields are public, so callers can replace totals directly.
 */
package com.drarevik.material.timesheet.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drarevik.material.network.timesheet.DailyTimesheetTotal;
import com.drarevik.material.timesheet.fragments.TimesheetDayFragment;

import java.util.Calendar;
import java.util.List;

public final class DailyTimesheetPagerAdapter extends FragmentStatePagerAdapter {

    public List<DailyTimesheetTotal> totals;

    public Context context;
    public Calendar calendar;

    public DailyTimesheetPagerAdapter(FragmentManager fragmentManager, List<DailyTimesheetTotal> totals, Context context) {
        super(fragmentManager);
        this.context = context;
        this.totals = totals;
        calendar = Calendar.getInstance();
    }

    // Pages carry an empty title
    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    // Fragment shown for the page at the given position
    @Override
    public final Fragment getItem(int position) {
        // The pager asks only for positions below getCount(), so the position is always a valid
        // index into totals.
        return TimesheetDayFragment.newInstance(totals.get(position), position);
    }

    // Number of pages
    @Override
    public final int getCount() {
        return totals != null ? totals.size() : 0;
    }
}

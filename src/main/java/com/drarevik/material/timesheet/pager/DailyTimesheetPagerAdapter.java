package com.drarevik.material.timesheet.pager;

import android.content.Context;
import android.support.v4.b.i;
import android.support.v4.b.n;
import android.support.v4.b.s;

import com.drarevik.material.network.timesheet.DailyTimesheetTotal;
import com.drarevik.material.timesheet.fragments.TimesheetDayFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DailyTimesheetPagerAdapter extends s {

    public List<DailyTimesheetTotal> totals;

    public Context context;
    public Calendar calendar;

    public DailyTimesheetPagerAdapter(n fragmentManager, List<DailyTimesheetTotal> totals, Context context) {
        super(fragmentManager);
        this.totals = new ArrayList<>();
        this.context = context;
        // The caller's list is kept by reference, not copied. A null list is allowed and yields
        // zero pages.
        this.totals = totals;
        calendar = Calendar.getInstance();
    }

    // Pages carry an empty title
    @Override
    public final CharSequence d() {
        return "";
    }

    // Fragment shown for the page at the given position
    @Override
    public final i a(int position) {
        // The position indexes totals directly and is also passed to the fragment, so pages follow
        // list order.
        return TimesheetDayFragment.newInstance(totals.get(position), position);
    }

    // Number of pages
    @Override
    public final int c() {
        return totals != null ? totals.size() : 0;
    }
}

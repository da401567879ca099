package com.drarevik.material.activities;

import android.support.v4.view.ViewPager;

public class TimesheetActivity extends BaseActivity {
    public ViewPager viewPager;
}

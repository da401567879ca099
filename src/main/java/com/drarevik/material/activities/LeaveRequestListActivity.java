package com.drarevik.material.activities;

public class LeaveRequestListActivity extends BaseActivity {
}

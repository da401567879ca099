package com.drarevik.material.activities;

public class NotificationsListActivity extends BaseActivity {
}

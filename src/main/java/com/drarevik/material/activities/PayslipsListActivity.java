package com.drarevik.material.activities;

public class PayslipsListActivity extends BaseActivity {
}

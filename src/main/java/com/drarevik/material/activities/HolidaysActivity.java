package com.drarevik.material.activities;

public class HolidaysActivity extends BaseActivity {
}

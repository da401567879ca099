package com.drarevik.material.activities;

public class TimeslotActivity extends BaseActivity {
}

package com.drarevik.material.activities;

public class ChooseAppsActivity extends BaseActivity {
}

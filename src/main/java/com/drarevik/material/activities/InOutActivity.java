package com.drarevik.material.activities;

public class InOutActivity extends BaseActivity {
}

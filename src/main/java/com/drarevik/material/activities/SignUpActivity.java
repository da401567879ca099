package com.drarevik.material.activities;

public class SignUpActivity extends BaseActivity {
}

package com.drarevik.material.activities;

public class ForgotPasswordActivity extends BaseActivity {
}

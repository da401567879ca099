package com.drarevik.material;

import android.app.Application;

import b.a.a.a.a_2;

public class ApplicationLauncher extends Application {
    @Override
    public void onCreate() {
        // Runs once per process, before any activity is created, and passes this application to
        // a_2.a.
        super.onCreate();
        a_2.a(this);
    }
}

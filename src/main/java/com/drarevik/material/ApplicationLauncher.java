package com.drarevik.material;

import android.app.Application;

import net.danlew.android.joda.JodaTimeAndroid;

public class ApplicationLauncher extends Application {
    @Override
    public void onCreate() {
        // Runs once per process, before any activity is created, and passes this application to
        // JodaTimeAndroid.init.
        super.onCreate();
        JodaTimeAndroid.init(this);
    }
}

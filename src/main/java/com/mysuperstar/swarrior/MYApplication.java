package com.mysuperstar.swarrior;

import android.app.Application;
import android.content.Context;

/** The game's Application: the program's start. */
public class MYApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}

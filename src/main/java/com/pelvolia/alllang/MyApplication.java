/*
 * Application subclass whose onCreate does nothing beyond the superclass call. It also carries a
 * log tag, a property-id string, a tracker counter and a TrackerName enum with three values.
 */
package com.pelvolia.alllang;

import android.app.Application;

public class MyApplication extends Application {
    public static int GENERAL_TRACKER = 0;
    static final String Database_Url = "";
    static final String TAG = "PelvoliaArAr";
    private static final String PROPERTY_ID = "UA-XXXXXXX-X";

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public enum TrackerName {APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}

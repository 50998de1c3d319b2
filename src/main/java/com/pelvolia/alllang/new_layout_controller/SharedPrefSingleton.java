/*
 * Process-wide holder of the app's private preferences file. init must run before getInstance,
 * which otherwise returns null; it stores the application context's preferences, so no activity is
 * kept alive by the static field.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, set up by the host activity's init call before any
 * getInstance.
 */
public class SharedPrefSingleton {
    private static SharedPrefSingleton instance;
    private final SharedPreferences prefs;

    private SharedPrefSingleton(Context context) {
        prefs = context.getSharedPreferences("alllang_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the held instance; callers that kept the earlier one still reach the same
     * preferences file by name.
     */
    public static void init(Context context) {
        instance = new SharedPrefSingleton(context.getApplicationContext());
    }

    public static SharedPrefSingleton getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}

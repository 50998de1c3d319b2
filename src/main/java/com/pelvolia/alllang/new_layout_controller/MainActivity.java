/*
 * Starts the app's main screen. It initialises the shared preferences holder, records the word
 * passed in the launch Intent as last_search, and puts either a tablet or a phone fragment into
 * fragment_replace. Back must be pressed twice within two seconds to leave. The stored search and
 * the ad flag are removed whenever the activity pauses, is destroyed or exits through back.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.utils.CustomToast;

public class MainActivity extends FragmentActivity {

    Context context;
    public static Fragment frag;

    boolean doubleBackToExitPressedOnce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context=MainActivity.this;

        // SharedPrefSingleton.init must run before any getInstance call, both below and in the
        // fragments this activity shows.
        SharedPrefSingleton.init(context);
        SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad",true).apply();

        if(Build.VERSION.SDK_INT >= 19)
        {
            Window w = MainActivity.this.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        }

        if (savedInstanceState != null) {
            // Whatever is restored or found here is replaced a few lines down, because frag is
            // always reassigned before the transaction.
            frag = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }


        FragmentManager fm=getSupportFragmentManager();
        if(frag==null)
            frag =fm.findFragmentById(R.id.fragment_replace);


        // Getting the word
        try {
            // Any exception in this block, for example from a missing extra, is printed and
            // last_search is not written; commit writes synchronously.
            String st = getIntent().getStringExtra("word");
            Log.d("has_extra",st);
            SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
            ed.putString("last_search", st); // Storing string
            ed.commit();
        }catch (Exception e) {e.printStackTrace();}

        // show the tablet or phone layout
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // R.bool.isTablet is resolved through resource qualifiers, so the choice follows the
        // device configuration; a new fragment replaces the pane on every onCreate, including
        // recreation.
        if(isTablet)
            frag= new TabletFragment();
        else frag = new FragmentMain();
        FragmentTransaction ft= fm.beginTransaction();
        ft.replace(R.id.fragment_replace, frag);
        ft.commit();

    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    public void onBackPressed() {

        // A second press inside the 2000 ms window clears the keys synchronously, then lets the
        // default back handling finish the activity.
        if (doubleBackToExitPressedOnce) {


            SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
            sh.edit().remove("last_search")
                    .remove("Ad_is_set").commit();

            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        // Custom toast
        CustomToast.showCustomToast(MainActivity.this,"إضغط رجوع مرة اخري للخروج");

        // The Handler binds to the main looper because onBackPressed runs on the UI thread; after
        // 2000 ms the flag resets, so the next single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    protected void onPause() {

        // Because onPause runs each time the activity leaves the foreground, the last_search
        // stored in onCreate lasts only while this screen is visible.
        SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
        sh.edit().remove("last_search")
                .remove("Ad_is_set").commit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {


        SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
        sh.edit().remove("last_search")
                .remove("Ad_is_set").commit();
        super.onDestroy();
    }
}

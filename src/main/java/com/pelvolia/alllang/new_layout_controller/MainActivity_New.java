/*
 * Hosts one fragment container behind a drawer at the right edge, builds six drawer rows from two
 * resource arrays, and keeps the toolbar title in step with the screen shown. onCreate initialises
 * the shared preferences singleton before any other preference use and schedules the
 * word-of-the-day notification. It also stores a word passed in the starting intent as last_search
 * and commits the first fragment, chosen by the isTablet resource. Drawer taps go through
 * SlideMenuClickListener, which swaps fragments or opens UploadMediaOption, and activity results
 * are handed to whichever fragment fills the container. On pause, on destroy and on a confirmed
 * back press, the last_search and Ad_is_set preferences are deleted.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.adapter.NavDrawerListAdapter;
import com.pelvolia.alllang.dialog.UploadMediaOption;
import com.pelvolia.alllang.model.MyNavDrawerItem;
import com.pelvolia.alllang.notification.NotificationReciver;
import com.pelvolia.alllang.utils.CustomToast;

import java.util.ArrayList;

public class MainActivity_New extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    ImageView opendrawer, back;
    TextView title;
    DrawerLayout mDrawerLayout;
    /**
     * Holds the most recent transaction; onCreate and each drawer choice begin a fresh one and
     * store it here before committing it.
     */
    FragmentTransaction fragmentTransaction;
    private String[] mNavigationDrawerItemTitles;
    private TypedArray navMenuIcons;
    private ArrayList<MyNavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private ListView mDrawerList;
    Context context;
    Fragment fd;
    /**
     * True for two seconds after a first back press; a second press inside that window lets the
     * activity go back or finish.
     */
    boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_new);


        opendrawer = findViewById(R.id.open_drawer);
        title = findViewById(R.id.title);
        // The titles and icons arrays are read at indexes 0 to 5 below, so each must hold at least
        // six entries; an icon index with no resource gives -1.
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerList = findViewById(R.id.listview);
        navDrawerItems = new ArrayList<MyNavDrawerItem>();

        // adding nav drawer items to array
        // Home
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[0], navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[2], navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[3], navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[4], navMenuIcons.getResourceId(4, -1)));
        navDrawerItems.add(new MyNavDrawerItem(mNavigationDrawerItemTitles[5], navMenuIcons.getResourceId(5, -1)));

        // Recycle the typed array
        navMenuIcons.recycle();


        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setAdapter(adapter);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = mDrawerLayout.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        opendrawer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the right-edge drawer: it closes the drawer when it is open and opens it
                // otherwise.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // The preference singleton, the notification scheduler and setHomeFragment all use this
        // context field; SharedPrefSingleton.init must run before any getInstance call in this
        // class.
        context = this;

        /** init SharedPreference */
        SharedPrefSingleton.init(context);

        // The first word-of-the-day alarm; the receiver sets each next one.
        new NotificationReciver().setNextNoti(context);

        //ui data
        SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad", true).apply();

        // From API 19 the status bar is translucent, so content is drawn beneath it; Tab1Fragment
        // grows its menu_status_bar view by the bar's height to make room.
        if (Build.VERSION.SDK_INT >= 19) {
            // تفعيل الشريط الشفاف
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (savedInstanceState != null)
            fd = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fd == null) {
            fd = fragmentManager.findFragmentById(R.id.fragment_container);
        }

        // The word extra exists only when a caller put it in the intent; any exception while
        // reading, logging or saving it is printed, and onCreate goes on.
        try {
            String extra = getIntent().getStringExtra("word");
            Log.d("has_extra", extra);

            SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
            ed.putString("last_search", extra);
            // commit writes synchronously, so the value is stored before the first fragment is
            // created below.
            ed.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The fragment committed depends only on the isTablet boolean resource and replaces
        // whatever fd held above: TabletFragment on tablets, Tab3Fragment elsewhere.
        if (getResources().getBoolean(R.bool.isTablet)) {
            fd = new TabletFragment();
        } else {
            fd = new Tab3Fragment();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // This first replace is not put on the back stack, so when no drawer screen has been
        // pushed, a confirmed back press finishes the activity.
        fragmentTransaction.replace(R.id.fragment_container, fd);


        // Same home title that drawer case 0 and setHomeFragment set, drawn in the JF Flat font
        // loaded from assets.
        title.setText("الرئيسية");
        Typeface font = Typeface.createFromAsset(context.getAssets(), "JF Flat regular.ttf");
        title.setTypeface(font);

        fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Returning false leaves the NavigationView item unmarked; drawer navigation is handled by the
     * ListView through SlideMenuClickListener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets the flag and shows the toast, and a press at 1.5 s clears
        // the two preferences and goes back. A press at 2.5 s finds the flag reset by the delayed
        // runnable and starts over.
        if (doubleBackToExitPressedOnce) {

            SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
            sh.edit().remove("last_search").remove("Ad_is_set").commit();
            // super pops the top back-stack entry if drawer choices pushed any, and finishes the
            // activity only when the stack is empty.
            super.onBackPressed();

        } else {

            doubleBackToExitPressedOnce = true;
            CustomToast.showCustomToast(this, "إضغط رجوع مرة اخري للخروج");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }

    }

    @Override
    protected void onPause() {

        // Any values written under these two keys are removed each time the activity pauses;
        // commit finishes the write before super runs.
        SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
        sh.edit().remove("last_search").remove("Ad_is_set").commit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
        sh.edit().remove("last_search").remove("Ad_is_set").commit();
        super.onDestroy();

    }

    /**
     * Maps a tapped drawer row, by its list position, to a screen. Rows 0 to 4 each put a new
     * fragment in the container on the back stack, close the drawer and set the matching title.
     * Row 5 starts UploadMediaOption for a result with request code 1 and leaves the drawer and
     * title unchanged; other positions do nothing.
     */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
        private void displayView(int position) {
            // update the main content by replacing fragments

            switch (position) {
                case 0:


                    final Tab3Fragment home = new Tab3Fragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Because each choice is added to the back stack, super.onBackPressed pops it
                    // before it would finish the activity.
                    fragmentTransaction.replace(R.id.fragment_container, home).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawers();//Closes the navigation drawer.
                    title.setText("الرئيسية");


                    break;
                case 1:

                    final Tab1Fragment history = new Tab1Fragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, history).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawers();//Closes the navigation drawer.
                    title.setText("سجل البحث");


                    break;
                case 2:

                    final Tab2Fragment favorites = new Tab2Fragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, favorites).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawers();//Closes the navigation drawer.
                    title.setText("المفضلة");


                    break;
                case 3:

                    final Tab4Fragment about = new Tab4Fragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, about).addToBackStack(null).commit();

                    mDrawerLayout.closeDrawers();//Closes the navigation drawer.
                    title.setText("من نحن");


                    break;
                case 4:

                    final Tab5Fragment contact = new Tab5Fragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, contact).addToBackStack(null).commit();

                    mDrawerLayout.closeDrawers();//Closes the navigation drawer.
                    title.setText("اتصل بنا");



                    break;

                case 5:

                    Intent i = new Intent(MainActivity_New.this
                            , UploadMediaOption.class);
                    // The result comes back through onActivityResult, which hands it to the
                    // fragment in the container.
                    startActivityForResult(i, 1);


                    break;

                default:
                    break;
            }


        }
    }

    /**
     * The drawer's dictionary chooser (case 5) reports here: its choice goes on to the screen shown.
     * A chooser that the fragment started reaches it through super; the copy passed on here keeps
     * the activity's encoded request code, which is not 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only resets the toolbar title and its font, and swaps no fragment; it uses the context
     * field, so it needs onCreate to have run.
     */
    public void setHomeFragment() {

        TextView title = findViewById(R.id.title);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "JF Flat regular.ttf");
        title.setTypeface(font);
        title.setText("الرئيسية");
    }

}

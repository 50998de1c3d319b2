/*
 * Shows the search history from DBPelvolia in a swipe-menu list and lets the user delete one
 * entry, clear them all or reopen one. The history field is the list every path shares:
 * refreshHistoryList and the swipe delete reload it from the database, the clear dialog empties
 * it, and positions from taps index straight into it. Tapping an entry writes its word, table name
 * and language name to shared preferences, then swaps the activity's container to Tab3Fragment. On
 * API 17 and later the clear-all dialog fills the screen with a blurred screenshot of the
 * activity.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.adapter.ListAdapterFavorites;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.swipemenulistview.SwipeMenu;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuCreator;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuItem;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class Tab1Fragment extends Fragment {

    Context context;
    DBPelvolia database;
    /**
     * Rebuilt by each reload and handed to the current adapter, so it must match the rows shown
     * for position lookups to find the right entry.
     */
    List<WordFavorite> history = new ArrayList<WordFavorite>();
    List<Language> language = new ArrayList<Language>();
    private SwipeMenuListView history_list;
    TextView title;
    /**
     * Assigned only when showClearDialog shows it; the dialog's click handlers cancel it through
     * this field.
     */
    Dialog clearDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_frag1_layout, null);
        context = getActivity();
        StaticClass.overrideFonts(context, view);
        // The title view lives in the host activity's layout, not in this fragment's view, so the
        // host must have an R.id.title view, as MainActivity_New does.
        title = getActivity().findViewById(R.id.title);
        // Pairs with the translucent status bar the activity sets from API 19: menu_status_bar
        // grows by the bar's height, so the content below it starts under the bar, not behind it.
        if (Build.VERSION.SDK_INT >= 19) {
            View menu_status_bar = view.findViewById(R.id.menu_status_bar);
            menu_status_bar.getLayoutParams().height += StaticClass.getStatusBarHeight(context);
        }

        ImageView clean_history = view.findViewById(R.id.clean_history);

        clean_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With an empty history the icon does nothing, so the dialog never opens with
                // nothing to clear.
                if (history.size() > 0) {

                    showClearDialog();
                }

            }
        });

        // Fetched before the list is built because the swipe and tap handlers and
        // refreshHistoryList all use it.
        database = DBPelvolia.getInstance(context);

        history_list = (SwipeMenuListView) view.findViewById(R.id.history_list);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#fcd964")));
                // set item width
                deleteItem.setWidth(StaticClass.convertDpToPixel(90, context));
                // set a icon
                deleteItem.setIcon(R.drawable.cell_item_delete);
                // set item title
                deleteItem.setTitle("حذف");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        history_list.setMenuCreator(creator);

        history_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {

                    case 0:

                        // The list shows one row per history entry, so the position is the index.
                        database.removeHistory(history.get(position).getWord(), history.get(position).getTable_name());

                        // After the delete the list is cleared and reloaded from the database, so
                        // later positions match the rows the new adapter shows.
                        history.clear();
                        history = database.gethistory(history);

                        // Saving the list state before setAdapter and restoring it after keeps the
                        // scroll position, which a new adapter would reset to the top.
                        Parcelable p = history_list.onSaveInstanceState();
                        history_list.setAdapter(new ListAdapterFavorites(context, database, history));
                        history_list.onRestoreInstanceState(p);

                        break;
                }

                return false;

            }
        });
        // set swipe direction
        history_list.setSwipeDirection(-1);

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();

                //load the search to the last state

                ed.putString("last_search", history.get(position).getWord());
                ed.putString("dictionary_type_text", history.get(position).getTable_name());
                // Every language whose table name equals the entry's is checked. If several match,
                // the last one's name is stored; if none match, dictionary_text keeps its earlier
                // value.
                language = database.getLanguages(language);
                if (language.size() != 0)
                    for (int i = 0; i < language.size(); i++) {

                        if (history.get(position).getTable_name().equals(language.get(i).getTable_name())) {
                            ed.putString("dictionary_text", language.get(i).getLanguage_name());


                        }
                    }
                // commit writes synchronously, so all three values are stored before Tab3Fragment
                // is created and attached.
                ed.commit();


                // Create new Fragment
                Tab3Fragment fragment2 = new Tab3Fragment();
               // The manager that holds this fragment is the activity's, so the replace targets
               // the container the drawer uses; unlike drawer choices, it is not added to the back
               // stack.
               FragmentManager fragmentManager = getFragmentManager();

                // Define Transaction
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Replace
                fragmentTransaction.replace(R.id.fragment_container, fragment2);
                fragmentTransaction.commit();

                // Same home title that the activity's drawer case 0 sets.
                title.setText("الرئيسية");

            }
        });
        refreshHistoryList();
        return view;
    }

    private void showClearDialog() {
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photo_dialog, null);
        StaticClass.overrideFonts(context, dialogView);
        // ScriptIntrinsicBlur needs API 17, so on older devices the dialog keeps the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 17) {

            Bitmap screenShot = takeScreenShot(getActivity());
            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, screenShot);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // An 8 px radius lies within ScriptIntrinsicBlur's allowed range of above 0 up to 25.
            // The blurred pixels are copied back over the screenshot, and the RenderScript context
            // is destroyed once done.
            script.setRadius(8.f);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(screenShot);
            rs.destroy();
            dialogView.findViewById(R.id.dialog_root).setBackground(new BitmapDrawable(getResources(), screenShot));
        }

        // Tapping the root view cancels the dialog, the same as the cancel button.
        dialogView.findViewById(R.id.dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.cancel();
            }
        });

        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.cancel();
            }
        });

        dialogView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes each entry from the history table. It then empties the list in memory and
                // sets a new adapter without reading the database again.
                clearDialog.cancel();

                if (history.size() > 0) {
                    for (int i = 0; i < history.size(); i++) {
                        database.removeHistory(history.get(i).getWord(), history.get(i).getTable_name());
                    }
                    history.clear();
                    history_list.setAdapter(new ListAdapterFavorites(context, database, history));
                }

            }
        });
        // The field is set before show, so each click handler above finds the dialog when it runs;
        // the full-screen translucent theme lets the blurred root cover the screen.
        clearDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        clearDialog.setCancelable(true);
        clearDialog.setContentView(dialogView);
        clearDialog.show();
    }

    /**
     * Needs database and history_list, which onCreateView sets before calling it. The cleared list
     * goes to gethistory, the returned list replaces the field, and any exception is printed, not
     * thrown.
     */
    public void refreshHistoryList() {
        try {
            history.clear();
            history = database.gethistory(history);
            history_list.setAdapter(new ListAdapterFavorites(context, database, history));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Captures the decor view's drawing cache and crops off the status bar, taking frame.top of
     * the visible frame as its height. Example: a 1080 x 1920 display with frame.top 72 gives a
     * 1080 x 1848 bitmap starting at y 72.
     */
    private static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        view.destroyDrawingCache();


        return b;
    }
}

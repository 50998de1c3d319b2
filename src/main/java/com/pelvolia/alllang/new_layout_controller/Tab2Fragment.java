/*
 * Shows the stored favorite words in a swipe list whose rows reveal a single delete item, and lets
 * a tap on a row open that word in Tab3Fragment. onCreateView builds the view, the menu and both
 * listeners, then onActivityCreated fills the list through refreshFavoritesList. The field fav
 * holds the list the adapter shows, and both listeners map the clicked row to an index in it.
 * Deleting removes the word from the database, reloads fav and rebuilds the adapter. Tapping
 * writes the word, its table name and the matching language name to shared preferences before
 * swapping fragments.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.adapter.ListAdapterFavorites_2;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.swipemenulistview.SwipeMenu;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuCreator;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuItem;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends Fragment {
    DBPelvolia database;
    private SwipeMenuListView FavoritesListView;
    List<WordFavorite> fav;
    Context context;
    List<Language> language = new ArrayList<>();
    TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tab_frag2_layout, null);
        context = getActivity();
        StaticClass.overrideFonts(context, view);
        title = (TextView) getActivity().findViewById(R.id.title);
        // From API 19 on, the spacer view grows by the status bar height so the content starts
        // below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View menu_status_bar = view.findViewById(R.id.menu_status_bar);
            menu_status_bar.getLayoutParams().height += StaticClass.getStatusBarHeight(context);
        }
        database = DBPelvolia.getInstance(context);
        FavoritesListView = (SwipeMenuListView) view.findViewById(R.id.fav_list);
        // Called for each menu the list builds; it adds the one item whose index 0 the click
        // listener handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#fcd964")));
                // set item width
                deleteItem.setWidth(StaticClass.convertDpToPixel(90, context));
                // set a icon
                deleteItem.setIcon(R.drawable.cell_item_delete);
                deleteItem.setTitle("حذف");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        FavoritesListView.setMenuCreator(creator);

        FavoritesListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Maps a list row to an index in fav; for example row 25 gives 25 - 25/10
                        // = 25 - 2 = 23.
                        int real_position = position - position / 10;
                        database.removeFav(fav.get(real_position).getWord(), fav.get(real_position).getTable_name());
                        // The list state is saved before the adapter is replaced and restored
                        // after it, so the scroll position survives the reload.
                        Parcelable p = FavoritesListView.onSaveInstanceState();
                        // fav is reloaded so later clicks index the list as it now stands.
                        fav = database.getFav();
                        FavoritesListView.setAdapter(new ListAdapterFavorites_2(context, fav));
                        FavoritesListView.onRestoreInstanceState(p);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        FavoritesListView.setSwipeDirection(-1);

        FavoritesListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Same row-to-index mapping as in the delete handler, so both listeners
                        // agree on the entry.
                        int real_position = position - position / 10;
                        SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
                        // The word and table name come from a fresh query, while the language
                        // match below reads the field fav.
                        ed.putString("last_search", database.getFav().get(real_position).getWord());
                        ed.putString("dictionary_type_text", database.getFav().get(real_position).getTable_name());
                        language = database.getLanguages(language);
                        if (language.size() != 0)
                            for (int i = 0; i < language.size(); i++) {
                                if (fav.get(real_position).getTable_name().equals(language.get(i).getTable_name())) {
                                    ed.putString("dictionary_text", language.get(i).getLanguage_name());

                                }
                            }
                        // commit writes synchronously, so the values are stored before the
                        // fragment switch below.
                        ed.commit();


                        Fragment fragment2 = new Tab3Fragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, fragment2);
                        fragmentTransaction.commit();
                        title.setText("الرئيسية");
                    }
                });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshFavoritesList();

    }

    /**
     * Needs onCreateView to have set database and FavoritesListView; any exception is printed and
     * the list is left as it was.
     */
    public void refreshFavoritesList() {
        try {
            fav = database.getFav();
            FavoritesListView.setAdapter(new ListAdapterFavorites_2(
                    context, fav));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * ListView adapter that mixes banner ads into the favorites list. Positions 10, 20, 30 and so on
 * show an AdView, and every other position maps back to a favorite index by subtracting the ads
 * before it. getCount adds one row per full ten favorites, and getItem uses the same mapping as
 * getView. Non-ad rows show the word and its language name looked up from DBPelvolia, with the
 * shared fonts and an alternating background.
 */
package com.pelvolia.alllang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_layout_controller.StaticClass;
import com.pelvolia.alllang.new_model.Language;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterFavorites_2 extends BaseAdapter {

    /**
     * Static, so one AdRequest is built the first time an ad row is drawn and then shared by every
     * instance of this adapter.
     */
    private static AdRequest adRequest;
    List<Language> language = new ArrayList<Language>();
    private LayoutInflater inflater;
    private List<WordFavorite> favorites = new ArrayList<WordFavorite>();
    private DBPelvolia database;
    private Context context;



    public ListAdapterFavorites_2(Context context, List<WordFavorite> favorites) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.favorites = favorites;
    }

    public View getView(int position, View view, ViewGroup parent) {

        // The database handle is fetched from DBPelvolia.getInstance on every row rather than once
        // in the constructor.
        database = DBPelvolia.getInstance(context);

        View listItem;
        // every tenth row (after the first) shows a banner ad
        if (position % 10 == 0 && position != 0) {
            listItem = inflater.inflate(R.layout.list_item_ad, null);
            AdView adView = (AdView) listItem.findViewById(R.id.banner);
            if (adRequest == null) {
                adRequest = new AdRequest.Builder().build();
            }
            adView.loadAd(adRequest);
        } else {
            // Subtracts the number of ad slots before this position: position 9 maps to favorite
            // 9, position 11 to 10 (11 - 1), and position 21 to 19 (21 - 2).
            int real_position = position - position / 10;
            listItem = inflater.inflate(R.layout.list_item_favorites_new_2, null);
            TextView word = (TextView) listItem.findViewById(R.id.fav_w);
            word.setText(favorites.get(real_position).getWord());

            TextView table_name = (TextView) listItem.findViewById(R.id.fav_m);
            // The language list is reloaded for every favorite row, and the loop keeps the last
            // language whose table name matches.
            language = database.getLanguages(language);
            if (language.size() != 0) {
                for (int x = 0; x < language.size(); x++) {
                    if (favorites.get(real_position).getTable_name().equals(language.get(x).getTable_name())) {
                        table_name.setText(language.get(x).getLanguage_name());
                    }
                }
            }
            StaticClass.overrideFonts(this.context, listItem);
            // Alternation follows the favorite index, not the list position, so the colors keep
            // alternating across ad rows.
            if (real_position % 2 == 0) {
                listItem.findViewById(R.id.list_item_root).setBackgroundColor(Color.parseColor("#fbfbfb"));

            } else {
                listItem.findViewById(R.id.list_item_root).setBackgroundColor(Color.parseColor("#ffffff"));

            }

        }


        return listItem;
    }

    @Override
    public int getCount() {
        // One extra row per full ten favorites: 20 favorites give 22 rows, with ads at positions
        // 10 and 20; 9 favorites give 9 rows and no ad.
        return favorites.size() + (favorites.size() / 10);
    }

    @Override
    public Object getItem(int position) {
        // Same mapping as real_position in getView, so position 11 returns favorite 10.
        return favorites.get(position - position / 10);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

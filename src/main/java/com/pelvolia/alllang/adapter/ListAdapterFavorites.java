/*
 * ListView adapter for WordFavorite items that shows each word together with the display name of
 * the language whose table it came from. For every row it inflates a fresh layout and reloads the
 * language list from DBPelvolia. It then looks up the favorite's table name in that list, applies
 * the shared fonts and sets an alternating background color.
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
import com.pelvolia.alllang.view.MyCustomFontTextView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites list with one row per favorite, in list order.
 */
public class ListAdapterFavorites extends BaseAdapter {

    private static View adView_layout;
    private static AdRequest adRequest;
    private LayoutInflater inflater;
    private Context context;
    private DBPelvolia database;
    List<Language> language = new ArrayList<>();

    private List<WordFavorite> favorites = new ArrayList<WordFavorite>();
    public ListAdapterFavorites(Context context, DBPelvolia database, List<WordFavorite> favorite) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.database = database;
        this.favorites = favorite;
    }

    public View getView(int position, View view, ViewGroup parent) {

        View listItem;
        // The passed-in view is not reused; every call inflates a new row with no parent.
        listItem = inflater.inflate(R.layout.list_item_favorites_new, null);
        TextView word = (TextView) listItem.findViewById(R.id.textItem);
        MyCustomFontTextView table_name = (MyCustomFontTextView) listItem.findViewById(R.id.table_name);
        word.setText(favorites.get(position).getWord());
        // The language list is fetched again for every row drawn. The current list is passed to
        // getLanguages, and whatever it returns replaces the field.
        language = database.getLanguages(language);
        if(language.size() != 0){
            // The loop does not stop at a match, so if two languages share a table name the last
            // one wins. With no match the label keeps its layout text.
            for(int x = 0; x<language.size();x++){
                if(favorites.get(position).getTable_name().equals(language.get(x).getTable_name())){
                    table_name.setText(language.get(x).getLanguage_name());
                }
            }
        }
        StaticClass.overrideFonts(this.context,listItem);
        // Even positions get light grey #fbfbfb and odd ones white, so row 0 is grey, row 1 white,
        // row 2 grey.
        if(position % 2 == 0)
        {
            listItem.findViewById(R.id.list_item_root).setBackgroundColor(Color.parseColor("#fbfbfb"));

        }
        else
        {
            listItem.findViewById(R.id.list_item_root).setBackgroundColor(Color.parseColor("#ffffff"));

        }

        return listItem;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }
}

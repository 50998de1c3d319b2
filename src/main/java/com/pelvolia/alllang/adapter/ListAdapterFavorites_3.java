/*
 * ListView adapter for favorites with an edit mode that reveals a delete checkbox on each row and
 * records which positions are checked. getView tags each checkbox with its row position and
 * restores its checked state from selected_checkboxs. The box's listener then adds or removes that
 * position as it changes. setEdit switches the mode and triggers a redraw so every row shows or
 * hides its checkbox. getChecked returns the live selection list itself, so callers see later
 * changes and can modify it.
 */
package com.pelvolia.alllang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_layout_controller.StaticClass;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterFavorites_3 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WordFavorite> favorites = new ArrayList<WordFavorite>();
    private Context context;
    private boolean edit;
    /**
     * Holds row positions rather than favorite objects, with no duplicates, in the order they were
     * checked.
     */
    private ArrayList<Integer> selected_checkboxs;

    public ListAdapterFavorites_3(Context context, List<WordFavorite> favorites) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.favorites = favorites;
        this.edit = false;
        this.selected_checkboxs = new ArrayList<>();

    }

    public View getView(int position, View view, ViewGroup parent) {
        View listItem;

        listItem = inflater.inflate(R.layout.list_item_favorites_new, null);
        TextView word = (TextView) listItem.findViewById(R.id.textItem);
        word.setText(favorites.get(position).getWord());
        StaticClass.overrideFonts(this.context, listItem);

        final CheckBox delete = (CheckBox) listItem.findViewById(R.id.item_cell_delete);
        // The tag carries the row position into the listener, which reads it back instead of
        // capturing the loop variable.
        delete.setTag(position);
        // A redrawn row shows whether its position is still selected.
        delete.setChecked(selected_checkboxs.contains(position));
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // it.
        delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The contains check keeps each position in the list only once, even if the
                    // box fires checked twice.
                    if (!selected_checkboxs.contains(compoundButton.getTag())) {
                        selected_checkboxs.add((Integer) compoundButton.getTag());
                    }
                } else {
                    if (selected_checkboxs.contains(compoundButton.getTag())) {
                        // The tag is passed as an Object, so this calls List.remove(Object) and
                        // removes the value rather than an index: tag 3 removes the entry 3, not
                        // the fourth entry.
                        selected_checkboxs.remove(compoundButton.getTag());
                    }
                }

            }
        });

        // GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
        if (edit)
            delete.setVisibility(View.VISIBLE);
        else
            delete.setVisibility(View.GONE);

        Log.d("edit", "" + edit);


        // Even positions get light grey #fbfbfb and odd ones white.
        if (position % 2 == 0) {
            listItem.findViewById(R.id.list_item_root).setBackgroundColor(Color.parseColor("#fbfbfb"));

        } else {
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
        return position;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Notifying makes the ListView call getView again, which is where each checkbox's
        // visibility is applied.
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return edit;
    }

    public ArrayList<Integer> getChecked() {
        return selected_checkboxs;
    }

}

/*
 * Adapts a list of MyNavDrawerItem entries to drawer rows. getView inflates drawer_list_item only
 * when no recycled row is offered and applies the app font at that point, so a reused row keeps
 * the font it already has; it then sets the icon and title from the item at the position. The
 * constructor keeps the given list itself, not a copy, and the id of each row is simply its
 * position.
 */
package com.pelvolia.alllang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.model.MyNavDrawerItem;
import com.pelvolia.alllang.new_layout_controller.StaticClass;

import java.util.ArrayList;

/**
 * Drawer list: one drawer_list_item row (icon and title) per MyNavDrawerItem, in list order.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyNavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<MyNavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row needs the font; recycled rows were already styled when they
        // were first built.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
            StaticClass.overrideFonts(context, convertView);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
        TextView title = (TextView) convertView.findViewById(R.id.drawer_title);
        // getIcon is a drawable resource id, so an item with an id that names no drawable fails
        // here.
        icon.setImageResource(navDrawerItems.get(position).getIcon());
        title.setText(navDrawerItems.get(position).getTitle());
        return convertView;
    }
}

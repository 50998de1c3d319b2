/*
 * Immutable pair of a title and a drawable resource id, read by NavDrawerListAdapter for each
 * drawer row.
 */
package com.pelvolia.alllang.model;

/**
 * One drawer row: its title and its icon's drawable id.
 */
public class MyNavDrawerItem {
    private String title;
    private int icon;

    public MyNavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

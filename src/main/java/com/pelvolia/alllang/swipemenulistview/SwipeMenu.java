/*
 * Ordered list of the items one row's menu shows; SwipeMenuListView builds one from the creator
 * for each row and reports a tap by the item's index in this list.
 */
package com.pelvolia.alllang.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a SwipeMenuCreator adds for one row, in order; a tap reports the item's index.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, so items added through it also show in the menu.
        return menuItems;
    }
}

/*
 * Callback that fills a SwipeMenu with its items, as Tab2Fragment does for its single delete item.
 */
package com.pelvolia.alllang.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

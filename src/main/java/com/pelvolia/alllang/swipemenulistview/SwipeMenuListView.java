/*
 * ListView that puts each row of the given adapter over a hidden menu and lets the user slide the
 * row aside to show it. setAdapter wraps the adapter so every row becomes a FrameLayout with the
 * menu as child 0 and the content as child 1; the touch code and menuOf depend on that order.
 * onTouchEvent tracks one gesture in the down, slop and swiping fields, moves the touched row's
 * content within the menu's width, and on release either leaves it fully open as openRow or closes
 * it. At most one row is open at a time: a touch on another row closes it first.
 */
package com.pelvolia.alllang.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide aside on a horizontal swipe to show the menu the creator builds for
 * them. A tap on a menu item goes to the OnMenuItemClickListener, and the menu closes unless it
 * returns true.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Swiping toward the left shows the menu at the right edge of the row.
     */
    public static final int DIRECTION_LEFT = 1;
    /**
     * Swiping toward the right shows the menu at the left edge of the row.
     */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Asked for a fresh SwipeMenu each time a row is built; with none set, rows have empty menus
     * and cannot open.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * 1 or -1, used both to pick the side the menu sits on and as the sign of the open
     * translation; rows already built keep the side they were built with.
     */
    private int direction = DIRECTION_LEFT;
    /**
     * Minimum horizontal travel in pixels before a move can start a swipe, taken from the platform
     * so it matches normal scroll handling.
     */
    private int touchSlop;
    /**
     * Where the current gesture went down, and the touched row's translation when the swipe began,
     * so an open row can be dragged back from its open position.
     */
    private float downX, downY, startTranslation;
    /**
     * True from the move that starts a swipe until the finger lifts or the gesture is cancelled.
     */
    private boolean swiping;
    /**
     * Content views (each row's second child) under the finger and with its menu open.
     */
    private View touchedRow, openRow;

    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open after the tap; false closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Shows the adapter's rows, each over its own swipe menu.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The old rows go away with the old adapter, so a row remembered as open would no longer
        // be on screen.
        openRow = null;
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The wrapped adapter always gets a null convertView, so each call builds new
                // content and a new menu for the row.
                return createRow(position, adapter.getView(position, null, parent));
            }
        });
    }

    /**
     * Builds the row for position: asks the creator for the menu items, makes one button per item
     * in order, and stacks the content over the menu in a FrameLayout.
     */
    private View createRow(final int position, View content) {
        final SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and index are the ones captured when this row was built.
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        closeMenu();
                    }
                }
            });
            // Each button takes the item's pixel width and the full row height, so the menu's
            // width is the sum of its items' widths.
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        // Hidden while the row is closed, so that a tap on the row never reaches a menu item.
        menuView.setVisibility(INVISIBLE);
        // The menu is added first and the content second, so the content is drawn on top and
        // covers the menu until it slides aside.
        FrameLayout row = new FrameLayout(getContext());
        row.addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                direction == DIRECTION_LEFT ? Gravity.RIGHT : Gravity.LEFT));
        row.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition returns INVALID_POSITION when the touch is outside every row,
                // leaving no touched row.
                int position = pointToPosition((int) downX, (int) downY);
                // getChildAt counts only on-screen children, hence the offset by the first visible
                // position; child 1 of the FrameLayout is the content.
                touchedRow = position == INVALID_POSITION ? null
                        : ((ViewGroup) getChildAt(position - getFirstVisiblePosition())).getChildAt(1);
                // A touch on the row that is already open keeps it open so it can be dragged back;
                // a touch anywhere else closes it.
                if (openRow != touchedRow) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only once the move passes the touch slop and is more horizontal
                // than vertical; otherwise the list handles the move as a scroll.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // From here on the gesture is the row's: the list neither scrolls nor clicks.
                    swiping = true;
                    startTranslation = touchedRow.getTranslationX();
                    menuOf(touchedRow).setVisibility(VISIBLE);
                    // A cancel sent to the list's own handling drops its pressed state and pending
                    // click for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // With DIRECTION_LEFT and a 200 px menu, open is -200 and the translation is
                    // clamped to -200..0: a drag of -250 stops at -200, and a drag of +50 on a
                    // closed row stays at 0.
                    float open = -direction * menuOf(touchedRow).getWidth();
                    float translation = startTranslation + dx;
                    touchedRow.setTranslationX(Math.max(Math.min(translation, Math.max(0, open)), Math.min(0, open)));
                    // Consumed, so the list does not scroll while the row moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Recorded before the choice so that closeMenu, if called, resets this row.
                    openRow = touchedRow;
                    // A row let go more than half open opens fully, otherwise it closes.
                    int width = menuOf(touchedRow).getWidth();
                    // With a 200 px menu, a row let go at -120 is past 100 and opens to -200; at
                    // -80 it closes.
                    if (Math.abs(touchedRow.getTranslationX()) > width / 2f) {
                        touchedRow.setTranslationX(-direction * width);
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Relies on the content being child 1 of the FrameLayout built by createRow, with the menu at
     * child 0.
     */
    private View menuOf(View content) {
        return ((ViewGroup) content.getParent()).getChildAt(0);
    }

    /**
     * Slides the open row back and hides its menu; with no open row nothing happens.
     */
    private void closeMenu() {
        if (openRow != null) {
            openRow.setTranslationX(0);
            menuOf(openRow).setVisibility(INVISIBLE);
            openRow = null;
        }
    }
}

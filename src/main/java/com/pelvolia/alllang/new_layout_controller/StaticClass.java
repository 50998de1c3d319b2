/*
 * Static helpers for the screens. overrideFonts walks a view tree and gives every TextView the app
 * font, loading it from assets once on first need and sharing it after; the other two read the
 * device's resources to size views.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Helpers shared by the screens: the app font, the status bar height and dp conversion.
 */
public class StaticClass {
    /**
     * Cached after the first load and shared by all views, so the font file is read from assets at
     * most once per process.
     */
    private static Typeface font;

    /**
     * Sets the app font on the view, if it shows text, and on every text view below it.
     */
    public static void overrideFonts(Context context, View v) {
        // A ViewGroup only passes the call on to its children; TextViews anywhere below it get the
        // font, other leaf views are left alone.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                overrideFonts(context, vg.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            if (font == null) {
                font = Typeface.createFromAsset(context.getAssets(), "JF Flat regular.ttf");
            }
            ((TextView) v).setTypeface(font);
        }
    }

    /**
     * The system's status_bar_height dimension in pixels, or 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, which leads to the
        // 0 result.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Multiplies by the screen density and drops the fraction: 10 dp at density 1.5 gives 15 px,
     * and 1 dp at density 0.75 gives 0.
     */
    public static int convertDpToPixel(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}

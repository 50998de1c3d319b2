/*
 * TextView that applies the shared app font to itself as soon as it is built from a layout.
 */
package com.pelvolia.alllang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolia.alllang.new_layout_controller.StaticClass;

/**
 * TextView drawn in the app font (assets/JF Flat regular.ttf).
 */
public class MyCustomFontTextView extends TextView {

    public MyCustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A TextView is not a ViewGroup, so overrideFonts sets the font on this view directly,
        // loading it from assets if no earlier view has.
        StaticClass.overrideFonts(context, this);
    }
}

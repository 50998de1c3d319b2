/*
 * Stand-in for the mobile ads service (not rebuilt): a banner view that shows nothing. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void destroy() {
    }
}

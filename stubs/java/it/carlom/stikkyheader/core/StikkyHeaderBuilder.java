/*
 * Replacement for the sticky-header library (not served): the header stays over the top of the
 * scroll view, the content starts below it, and as the content scrolls the header slides up until
 * only its minimum height shows. See README.
 */
package it.carlom.stikkyheader.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class StikkyHeaderBuilder {
    private final ScrollView scrollView;
    private View header;
    private int minHeight;
    private int headerHeight;

    private StikkyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    public StikkyHeaderBuilder setHeader(int id, ViewGroup root) {
        header = root.findViewById(id);
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * Returns nothing, whereas the library's build returns the sticky header it creates.
     */
    public void build() {
        scrollView.setClipToPadding(false);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (header.getHeight() != headerHeight) {
                    headerHeight = header.getHeight();
                    scrollView.setPadding(0, headerHeight, 0, 0);
                }
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int shift = Math.min(scrollView.getScrollY(), headerHeight - minHeight);
                header.setTranslationY(-Math.max(0, shift));
            }
        });
    }
}

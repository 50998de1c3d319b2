/*
 * Shows the help screen: onCreateView inflates the layout, applies the app fonts and turns
 * addresses in the help text into links. onActivityCreated then pins the header over the scroll
 * view, using the context and scroll view that onCreateView stored, so it must run afterwards. The
 * minimum header height is a dimension resource, plus the status bar height from API 19 on. The
 * onStart, onPause and onDestroy overrides only call the superclass.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolia.alllang.R;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;

public class Tab4Fragment extends Fragment {
    Context context;
    ScrollView tab4_scroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tab_frag4_layout, null);
        context = getActivity();
        StaticClass.overrideFonts(context, view);

        tab4_scroll = (ScrollView) view.findViewById(R.id.tab4_scroll);

        TextView help_text = (TextView) view.findViewById(R.id.help_text);
        Linkify.addLinks(help_text, Linkify.ALL);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // For example, if the dimension is 100 px and the status bar is 24 px, on API 19+ the
        // header stops shrinking at 124 px.
        int min_height = context.getResources().getDimensionPixelSize(R.dimen.min_height_header_4);
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = StaticClass.getStatusBarHeight(context);
            min_height += statusBarHeight;
        }
        StikkyHeaderBuilder.stickTo(tab4_scroll)
                .setHeader(R.id.tab4_header, (ViewGroup) getView())
                .minHeightHeader(min_height)
                .build();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

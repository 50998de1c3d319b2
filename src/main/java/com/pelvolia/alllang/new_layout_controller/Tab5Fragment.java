/*
 * Fragment for the contact tab: it inflates tab_frag5_layout, gives its text views the app font
 * and then lets Linkify turn the addresses in the contact text into tappable links.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolia.alllang.R;

/**
 * Contact screen: the contact email and site, as links.
 */
public class Tab5Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root has no layout params of its own until the
        // fragment's container adds it.
        View view = inflater.inflate(R.layout.tab_frag5_layout, null);
        StaticClass.overrideFonts(getActivity(), view);
        // Linkify.ALL covers web addresses, email addresses, phone numbers and map addresses in
        // the text.
        Linkify.addLinks((TextView) view.findViewById(R.id.contact_text), Linkify.ALL);
        return view;
    }
}

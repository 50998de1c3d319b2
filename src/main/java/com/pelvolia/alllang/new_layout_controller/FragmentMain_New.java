/*
 * Builds a bottom bar of five tabs over a content pane and keeps the icons and the pane in step
 * with the user's choice. onCreateView inflates new_fragment_main_new and runs
 * StaticClass.overrideFonts over the tree. initTabs then finds the views, gives every tab one
 * shared click listener and selects the third tab. setTabSelection is the single place where a
 * selection is applied: it clears all highlights, writes selected_tab to preferences, then
 * highlights the chosen icon. Only for tabs 2, 4 and 5 does it replace main_fragment_replace with
 * a lazily created fragment. setHomeFragment resets the icons without touching the pane.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolia.alllang.R;

public class FragmentMain_New extends Fragment {

    TextView menu_button;
    String from;
    int selected_tab = 0;
    Context context;
    ImageView tab1_img,tab2_img,tab3_img,tab4_img,tab5_img;
    LinearLayout tab1_linear,tab2_linear,tab3_linear,tab4_linear,tab5_linear;
    Fragment tab1,tab2,tab3,tab4,tab5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so XML layout params on the root are dropped;
        // returning v lets the fragment manager add it.
        View v=inflater.inflate(R.layout.new_fragment_main_new, null);

        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        context=getActivity();
        if(Build.VERSION.SDK_INT >= 19)
        {

        }

        StaticClass.overrideFonts(context, v);
        initTabs(v);
        return v;
    }

    void initTabs(View v)
    {
        // These explicit casts throw ClassCastException if the layout uses other view types for
        // these ids.
        tab1_linear= (LinearLayout) v.findViewById(R.id.tab1_linear);
        tab2_linear = (LinearLayout) v.findViewById(R.id.tab2_linear);
        tab3_linear  = (LinearLayout) v.findViewById(R.id.tab3_linear);
        tab4_linear  = (LinearLayout) v.findViewById(R.id.tab4_linear);
        tab5_linear  = (LinearLayout) v.findViewById(R.id.tab5_linear);

        tab1_img=(ImageView) v.findViewById(R.id.tab1_img);
        tab2_img=(ImageView) v.findViewById(R.id.tab2_img);
        tab3_img= (ImageView) v.findViewById(R.id.tab3_img);
        tab4_img= (ImageView) v.findViewById(R.id.tab4_img);
        tab5_img= (ImageView) v.findViewById(R.id.tab5_img);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatching on the id lets one listener serve all five tabs; the ids must match
                // the case labels in setTabSelection.
                setTabSelection(v.getId());
            }
        };

        tab1_linear.setOnClickListener(onClickListener);
        tab2_linear.setOnClickListener(onClickListener);
        tab3_linear.setOnClickListener(onClickListener);
        tab4_linear.setOnClickListener(onClickListener);
        tab5_linear.setOnClickListener(onClickListener);

        // This call must follow the lookups above, since setTabSelection touches every icon field;
        // for the third tab it only sets an icon.
        setTabSelection(R.id.tab3_linear);
    }

    void setTabSelection(int layout)
    {
        // The icons are reset before the switch so that, after any call, at most one tab shows a
        // highlighted drawable.
        tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon));
        tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon));
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        tab4_img.setImageDrawable(getResources().getDrawable(R.drawable.about_us_icon));
        tab5_img.setImageDrawable(getResources().getDrawable(R.drawable.contact_us_icon));

        storeSelectedTab();

        FragmentTransaction ft;

        switch (layout) {
            case R.id.tab1_linear:
                tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon_2));
                break;
            case R.id.tab2_linear:
                tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon_2));
                // Lazy creation keeps one Tab2Fragment per FragmentMain_New instance, so switching
                // back re-adds the same object rather than a fresh one.
                if(tab2==null)
                    tab2 = new Tab2Fragment();

                ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment_replace,tab2);
                // commit is asynchronous, and it throws IllegalStateException if it is called
                // after the host has saved its state.
                ft.commit();
                break;
            // No transaction happens here, so the pane keeps whatever fragment was last put there.
            case R.id.tab3_linear:
                tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
                break;
            case R.id.tab4_linear:

                tab4_img.setImageDrawable(getResources().getDrawable(R.drawable.about_us_icon_2));

                if(tab4==null)
                    tab4 = new Tab4Fragment();

                ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment_replace,tab4);
                ft.commit();

                break;
            case R.id.tab5_linear:
                tab5_img.setImageDrawable(getResources().getDrawable(R.drawable.contact_us_icon_2));
                if(tab5==null)
                    tab5 = new Tab5Fragment();

                ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment_replace,tab5);
                ft.commit();
                break;
            // An id that matches no case leaves all five icons in their plain state and the pane
            // unchanged.
            default:

                break;
        }

    }

    void storeSelectedTab()
    {
        // apply writes asynchronously and stores the current selected_tab field, whose initial
        // value is 0.
        SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
        ed.putInt("selected_tab", selected_tab);
        ed.apply();
    }

    public void setHomeFragment() {

        // Only the cached reference is cleared; the fragment manager and main_fragment_replace are
        // left as they are.
        tab3 = null;

        tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon));
        tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon));
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        tab4_img.setImageDrawable(getResources().getDrawable(R.drawable.about_us_icon));
        tab5_img.setImageDrawable(getResources().getDrawable(R.drawable.contact_us_icon));
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        storeSelectedTab();

    }


}

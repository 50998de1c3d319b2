/*
 * Hosts a bar of five tabs and swaps the content pane when a tab is tapped. onCreateView inflates
 * the layout, applies the app font to the whole view tree and wires the tabs through initTabs.
 * initTabs routes every tab click, plus one initial call for the third tab, into setTabSelection.
 * That method resets all five icons to their plain drawables and saves the selected_tab field to
 * shared preferences. It then highlights the tapped tab and, for tabs 2, 4 and 5, puts that tab's
 * cached fragment into main_fragment_replace; tabs 1 and 3 change only their icon.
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

public class FragmentMain extends Fragment {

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
        // With a null parent, the root's layout_* attributes from XML are not applied, and the
        // fragment manager attaches the returned view itself.
        View v=inflater.inflate(R.layout.new_fragment_main, null);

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
        tab1_linear= v.findViewById(R.id.tab1_linear);
        tab2_linear = v.findViewById(R.id.tab2_linear);
        tab3_linear  = v.findViewById(R.id.tab3_linear);
        tab4_linear  = v.findViewById(R.id.tab4_linear);
        tab5_linear  = v.findViewById(R.id.tab5_linear);

        tab1_img=v.findViewById(R.id.tab1_img);
        tab2_img=v.findViewById(R.id.tab2_img);
        tab3_img= v.findViewById(R.id.tab3_img);
        tab4_img= v.findViewById(R.id.tab4_img);
        tab5_img= v.findViewById(R.id.tab5_img);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the tab's LinearLayout, so its id is one of the case labels
                // in setTabSelection.
                setTabSelection(v.getId());
            }
        };

        tab1_linear.setOnClickListener(onClickListener);
        tab2_linear.setOnClickListener(onClickListener);
        tab3_linear.setOnClickListener(onClickListener);
        tab4_linear.setOnClickListener(onClickListener);
        tab5_linear.setOnClickListener(onClickListener);

        // This call has to come after all ten views are found, because setTabSelection
        // dereferences every icon field; for the third tab it only sets an icon and starts no
        // transaction.
        setTabSelection(R.id.tab3_linear);
    }

    void setTabSelection(int layout)
    {
        // Every icon is reset first so that only the tab chosen by the switch below ends up
        // highlighted; an id that matches no case leaves all five plain.
        tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon));
        tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon));
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        tab4_img.setImageDrawable(getResources().getDrawable(R.drawable.about_us_icon));
        tab5_img.setImageDrawable(getResources().getDrawable(R.drawable.contact_us_icon));

        // This stores the selected_tab field before the switch runs; the field starts at 0 and is
        // not assigned anywhere in this class.
        storeSelectedTab();

        FragmentTransaction ft;

        switch (layout) {
            case R.id.tab1_linear:
                tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon_2));
                break;
            case R.id.tab2_linear:
                tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon_2));
                // The fragment is created on first use and kept in the field, so later taps re-add
                // the same instance.
                if(tab2==null)
                    tab2 = new Tab2Fragment();

                // getFragmentManager returns the manager that hosts this fragment, not its child
                // manager.
                ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment_replace,tab2);
                ft.commit();
                break;
            case R.id.tab3_linear:
                // This tab's highlighted and plain drawables are the same, and no fragment is
                // swapped into the pane.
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
            default:

                break;
        }

    }

    void storeSelectedTab()
    {
        SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
        ed.putInt("selected_tab", selected_tab);
        ed.apply();
    }

    public void setHomeFragment() {

        // Only the cached reference is cleared; nothing is removed from the fragment manager, and
        // the content pane keeps its current fragment.
        tab3 = null;

        tab1_img.setImageDrawable(getResources().getDrawable(R.drawable.history_icon));
        tab2_img.setImageDrawable(getResources().getDrawable(R.drawable.fav_icon));
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        tab4_img.setImageDrawable(getResources().getDrawable(R.drawable.about_us_icon));
        tab5_img.setImageDrawable(getResources().getDrawable(R.drawable.contact_us_icon));
        // Every icon ends in its plain state, and selected_tab is saved again, just as at the top
        // of setTabSelection.
        tab3_img.setImageDrawable(getResources().getDrawable(R.drawable.logo_copy));
        storeSelectedTab();

    }


}

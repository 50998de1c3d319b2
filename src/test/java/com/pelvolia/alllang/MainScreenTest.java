/*
 * Covers the main activity's frame: the title, the drawer and back handling, plus the linked text
 * on the about and contact screens. Drawer taps swap the fragment in fragment_container and set
 * the title to the row's label, except the last row, which starts the dictionary chooser for a
 * result. Back takes two presses to leave.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolia.alllang.dialog.UploadMediaOption;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;
import com.pelvolia.alllang.new_layout_controller.Tab1Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab2Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab3Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab4Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab5Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's title, its drawer's six rows and the double back press; the about and
 * contact screens.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        TextView title = activity.findViewById(R.id.title);
        assertEquals("الرئيسية", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Tab3Fragment);

        ListView drawer = activity.findViewById(R.id.listview);
        // Row order is fixed: positions 0 to 5 map to home, history, favourites, about, contact
        // and choose dictionary.
        String[] titles = {"الرئيسية", "سجل البحث", "المفضلة", "من نحن", "اتصل بنا", "اختيار القاموس"};
        assertEquals(6, drawer.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            TextView row = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drawer_title);
            assertEquals(titles[i], row.getText().toString());
        }
        Class<?>[] screens = {Tab3Fragment.class, Tab1Fragment.class, Tab2Fragment.class, Tab4Fragment.class, Tab5Fragment.class};
        // Walks from 4 down to 0 so each tap changes the screen and the last one ends on home
        // again; screens[i] lines up with titles[i].
        for (int i = 4; i >= 0; i--) {
            drawer.performItemClick(null, i, i);
            idle();
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            assertEquals(titles[i], title.getText().toString());
        }

        // Row 5 replaces no fragment; it starts UploadMediaOption with request code 1, which the
        // activity's result handling keys on.
        drawer.performItemClick(null, 5, 5);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UploadMediaOption.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(1, chooser.requestCode);
    }

    @Test
    public void aboutAndContactShowLinkedText() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        openDrawerRow(activity, 3);
        TextView help = view(activity, R.id.help_text);
        List<String> links = new ArrayList<>();
        // Collects the URLSpans in text order, so the email link is expected before the site link.
        for (URLSpan span : ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class)) {
            links.add(span.getURL());
        }
        assertEquals(Arrays.asList("mailto:contact@dictionary.example", "http://www.dictionary.example/ar/dict/ar-ar/"), links);
        ScrollView scroll = view(activity, R.id.tab4_scroll);
        View header = view(activity, R.id.tab4_header);
        // The scroll view's top padding matches the header height, so the first line of text
        // starts below the header.
        assertEquals(header.getHeight(), scroll.getPaddingTop());

        openDrawerRow(activity, 4);
        TextView contact = view(activity, R.id.contact_text);
        assertEquals(2, ((Spanned) contact.getText()).getSpans(0, contact.length(), URLSpan.class).length);
    }

    @Test
    public void secondBackPressLeaves() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        // The first press only shows the toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("إضغط رجوع مرة اخري للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press that follows the first finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs the home screen on a tablet layout, where the sw600dp qualifier makes MainActivity_New load
 * TabletFragment. The search checks match the phone ones, plus an extra word column on each row.
 * Two side menus take over the drawer's jobs: the right menu uses one list for history and
 * favourites, with an edit mode that deletes checked rows. The left menu switches between about
 * and help panels and opens site, store, email and share intents.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;
import com.pelvolia.alllang.new_layout_controller.TabletFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen on a tablet (TabletFragment).
 */
@Config(qualifiers = "sw600dp")
public class TabletTest extends AppTestBase {

    private static List<String> menuWords(MainActivity_New activity) {
        // The right menu shows one list at a time; fav_text and history_text choose which table
        // fills it.
        ListView list = view(activity, R.id.right_menu_list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is expected to be a WordFavorite; any other item type would throw here.
            words.add(((WordFavorite) list.getAdapter().getItem(i)).getWord());
        }
        return words;
    }

    @Test
    public void searchShowsDecryptedResultsAndSuggestions() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        // The sw600dp configuration makes TabletFragment, not Tab3Fragment, the home fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabletFragment);
        AutoCompleteTextView box = view(activity, R.id.text_Search);
        box.setText("قل");
        // As on the phone, two letters are enough for suggestions; قلم comes first for قل.
        assertEquals("قلم", box.getAdapter().getItem(0));

        search(activity, "كتب");
        assertEquals(Arrays.asList(".1 كتب | wrote; to write down", ".2 كتاب | book, volume; a written text",
                ".3 كاتب | writer, author; clerk", ".4 مكتبة | library, bookshop"), results(activity));
        // The tablet rows add a textItem_ext column: row 1, كتاب, shows " : كتاب".
        assertEquals(" : كتاب", ((TextView) ((ViewGroup) view(activity, R.id.linearResults)).getChildAt(1)
                .findViewById(R.id.textItem_ext)).getText().toString());
        assertEquals(Arrays.asList("كتب", "كتاب", "كاتب", "مكتبة"), relatedWords(activity));
        // A non-zero height shows the results scroll view was laid out, not just filled.
        assertTrue(view(activity, R.id.resultsScroll).getHeight() > 0);

        search(activity, "درس");
        assertEquals(Arrays.asList(".1 درس | دَرْسٌ lesson, class; دَرَسَ (to study)"), results(activity));
    }

    @Test
    public void rightMenuHistoryAndFavourites() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        search(activity, "قلم");
        view(activity, R.id.site_search_2).performClick();
        // On the tablet, site_search_2 opens the ar-ar path with the searched word appended.
        assertEquals("http://www.dictionary.example/ar/dict/ar-ar/قلم/", nextBrowsedUrl(activity));
        search(activity, "علم");
        view(activity, R.id.add_fav).performClick();
        assertEquals("تمت الاضافة الي المفضلة", ShadowToast.getTextOfLatestToast());

        view(activity, R.id.right_menu).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.right_menu_root).getVisibility());
        view(activity, R.id.fav_text).performClick();
        assertEquals(Arrays.asList("علم"), menuWords(activity));
        view(activity, R.id.history_text).performClick();
        // The same list now shows the history panel, which at this point holds only قلم.
        assertEquals(Arrays.asList("قلم"), menuWords(activity));

        ListView list = view(activity, R.id.right_menu_list);
        // Tapping a menu row closes the menu and searches that word.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(View.GONE, view(activity, R.id.right_menu_root).getVisibility());
        assertEquals(Arrays.asList(".1 قلم | pen, pencil"), results(activity));

        view(activity, R.id.right_menu).performClick();
        view(activity, R.id.right_menu_edit).performClick();
        // Edit mode shows the delete checkbox on each row.
        CheckBox check = list.getAdapter().getView(0, null, list).findViewById(R.id.item_cell_delete);
        assertEquals(View.VISIBLE, check.getVisibility());
        view(activity, R.id.right_menu_cancel).performClick();
        // Cancel leaves edit mode and brings the edit button back.
        assertEquals(View.VISIBLE, view(activity, R.id.right_menu_edit).getVisibility());
        view(activity, R.id.right_menu_edit).performClick();
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.item_cell_delete)).setChecked(true);
        // A fresh getView still shows the box checked, so the check is kept in the adapter's state
        // rather than in the row view.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.item_cell_delete)).isChecked());
        // Ok deletes the checked rows; the list and the favourites table are both expected empty
        // and edit mode ends.
        view(activity, R.id.right_menu_ok).performClick();
        assertEquals(0, menuWords(activity).size());
        assertEquals(0, DBPelvolia.getInstance(activity).getReversedFavoritesList(new ArrayList<WordFavorite>()).size());
        assertEquals(View.VISIBLE, view(activity, R.id.right_menu_edit).getVisibility());
    }

    @Test
    public void leftMenuPanelsAndLinks() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        view(activity, R.id.left_menu).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.left_menu_root).getVisibility());
        view(activity, R.id.about_frame).performClick();
        // The about panel replaces the main left panel rather than stacking on it.
        assertEquals(View.VISIBLE, view(activity, R.id.about_scroll).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.main_left_menu).getVisibility());
        // Back from a panel shows the main left panel again.
        view(activity, R.id.left_menu_back).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.main_left_menu).getVisibility());
        view(activity, R.id.help_frame).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.help_scroll).getVisibility());
        // Opening help hides about, so at most one panel shows at a time.
        assertEquals(View.GONE, view(activity, R.id.about_scroll).getVisibility());

        view(activity, R.id.site_frame).performClick();
        assertEquals("http://www.dictionary.example/ar/dict/ar-ar/", nextBrowsedUrl(activity));
        // A link row opens its URL and closes the left menu.
        assertEquals(View.GONE, view(activity, R.id.left_menu_root).getVisibility());
        view(activity, R.id.play_frame).performClick();
        assertTrue(nextBrowsedUrl(activity).startsWith("https://play.google.com/"));
        view(activity, R.id.email_frame).performClick();
        // Email and share each go through a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("contact@dictionary.example", email.getData().getSchemeSpecificPart());
        view(activity, R.id.share_frame).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.google_play_url), share.getStringExtra(Intent.EXTRA_TEXT));

        // The language switch works the same way on the tablet layout.
        view(activity, R.id.lang_sw).performClick();
        assertEquals("عربي", ((TextView) view(activity, R.id.lang_1)).getText().toString());
    }
}

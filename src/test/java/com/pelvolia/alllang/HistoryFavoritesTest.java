/*
 * Drives the History and Favourites screens end to end through the drawer, checking each list
 * against the rows in the DBPelvolia tables. Each test fills the tables, opens a screen, reads
 * every row back as "word / dictionary name" text, then swipes a row away or taps one. The final
 * checks read the database again or look at the home screen the tap returned to. The favourites
 * list puts an ad row after its tenth word, so positions past ten are shifted by one.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;
import com.pelvolia.alllang.new_layout_controller.Tab3Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The History (Tab1Fragment) and Favorites (Tab2Fragment) screens from the drawer.
 */
public class HistoryFavoritesTest extends AppTestBase {

    /**
     * Each row's two texts, "word / dictionary name" (an ad row gives "ad").
     */
    private static List<String> rows(ListView list, int wordId, int nameId) {
        // Builds each row with a null convertView, so every row comes from a new inflation and no
        // recycled view carries over. Every row is cast to ViewGroup, so a row of another view
        // type would throw.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            TextView word = row.findViewById(wordId);
            // A row without wordId is told apart by the banner view: it reads "ad" if the banner
            // is there and "?" otherwise, so an unexpected layout fails the list comparison rather
            // than throwing.
            rows.add(word == null ? (row.findViewById(R.id.banner) != null ? "ad" : "?")
                    : word.getText() + " / " + ((TextView) row.findViewById(nameId)).getText());
        }
        return rows;
    }

    private static List<WordFavorite> history(MainActivity_New activity) {
        // Passes a new empty list on each call, so the returned size counts only the rows in the
        // table.
        return DBPelvolia.getInstance(activity).gethistory(new ArrayList<WordFavorite>());
    }

    /**
     * A search on Home and an entry for the other dictionary, then the History screen.
     */
    private static ListView openHistory(MainActivity_New activity) {
        // The order matters: the searched كتاب is older than علم, and the list is expected with
        // the newest entry first.
        search(activity, "كتاب");
        DBPelvolia.getInstance(activity).addTohistory("علم", "ArabicArabic");
        openDrawerRow(activity, 1);
        return view(activity, R.id.history_list);
    }

    @Test
    public void historyListsSearchesSwipeDeletesAndTapSearchesAgain() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        ListView list = openHistory(activity);
        // Table names are shown as dictionary names, so "ArabicArabic" rows read "قاموس عربي عربي"
        // and the searched word, taken from the home dictionary, reads "قاموس عربي انجليزي".
        assertEquals(Arrays.asList("علم / قاموس عربي عربي", "كتاب / قاموس عربي انجليزي"),
                rows(list, R.id.textItem, R.id.table_name));

        // Deletes row 1 (كتاب), and the table drops from two entries to one along with the list.
        swipeAndTapMenu(list, 1);
        assertEquals(Arrays.asList("علم / قاموس عربي عربي"), rows(list, R.id.textItem, R.id.table_name));
        assertEquals(1, history(activity).size());

        // Tapping a row switches back to the home fragment, selects that row's dictionary and
        // searches its word there.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Tab3Fragment);
        assertEquals("الرئيسية", ((TextView) view(activity, R.id.title)).getText().toString());
        assertEquals("قاموس عربي عربي", ((TextView) view(activity, R.id.dictionary_text)).getText().toString());
        assertEquals(Arrays.asList(".1 علم | إدراك الشيء بحقيقته، ضد الجهل"), results(activity));
    }

    @Test
    public void historyOfTenOrMoreShowsEachEntryOnce() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        for (int i = 1; i <= 9; i++) {
            DBPelvolia.getInstance(activity).addTohistory("علم" + i, "ArabicArabic");
        }
        ListView list = openHistory(activity);
        List<String> rows = rows(list, R.id.textItem, R.id.table_name);
        // Nine added entries plus the two from openHistory give 11 rows and no ad row; newest
        // first, علم1 (the oldest) ends at 10 and علم2 at 9.
        assertEquals(11, rows.size());
        assertEquals("علم2 / قاموس عربي عربي", rows.get(9));
        assertEquals("علم1 / قاموس عربي عربي", rows.get(10));

        // Passing a null view with position 10 checks that the tap takes its word from the
        // position alone: the search box gets علم1.
        list.performItemClick(null, 10, 10);
        idle();
        assertEquals("علم1", ((TextView) view(activity, R.id.text_Search)).getText().toString());
    }

    @Test
    public void clearAllEmptiesTheHistoryTable() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        openHistory(activity);
        // Clear all asks first; only the dialog's ok button empties both the list and the table.
        view(activity, R.id.clean_history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(0, ((ListView) view(activity, R.id.history_list)).getCount());
        assertEquals(0, history(activity).size());

        openDrawerRow(activity, 1);
        assertEquals(0, ((ListView) view(activity, R.id.history_list)).getCount());
        view(activity, R.id.clean_history).performClick();
        // With the history already empty, clear all opens no new dialog, so the latest dialog is
        // still the one from before.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void favouritesShowAnAdRowAfterTenSwipeDeleteAndTapSearch() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        DBPelvolia database = DBPelvolia.getInstance(activity);
        database.addToFav("علم10", "ArabicEnglish");
        database.addToFav("كتب", "ArabicEnglish");
        // Twelve favourites in all: the two ArabicEnglish ones are older than the ten ArabicArabic
        // ones, so the newest, علم10 (ArabicArabic), comes first.
        for (int i = 1; i <= 10; i++) {
            database.addToFav("علم" + i, "ArabicArabic");
        }
        openDrawerRow(activity, 2);
        ListView list = view(activity, R.id.fav_list);
        List<String> rows = rows(list, R.id.fav_w, R.id.fav_m);
        // 12 words plus one ad row: علم10 to علم1 fill 0 to 9, the ad takes 10, and كتب and the
        // older علم10 follow at 11 and 12.
        assertEquals(13, rows.size());
        assertEquals("علم10 / قاموس عربي عربي", rows.get(0));
        assertEquals("ad", rows.get(10));
        assertEquals("كتب / قاموس عربي انجليزي", rows.get(11));

        // Deleting row 0 leaves 11 favourites, so علم9 moves up to 0.
        swipeAndTapMenu(list, 0);
        assertEquals(11, database.getFav().size());
        assertEquals("علم9 / قاموس عربي عربي", rows(list, R.id.fav_w, R.id.fav_m).get(0));

        // After the delete, علم9 to علم1 fill 0 to 8 and كتب is at 9, before the ad at 10; the tap
        // searches كتب in its ArabicEnglish dictionary.
        list.performItemClick(null, 9, 9);
        idle();
        assertEquals(Arrays.asList(".1 كتب | wrote; to write down", ".2 كتاب | book, volume; a written text",
                ".3 كاتب | writer, author; clerk", ".4 مكتبة | library, bookshop"), results(activity));
    }
}

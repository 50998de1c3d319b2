/*
 * Exercises the phone home screen (Tab3Fragment) through its views: the search box, the numbered
 * result rows, related words and the action buttons. search, results and relatedWords drive the
 * box and read the rows back as ".n word | meaning" text. The choose helper plays the separate
 * dictionary chooser activity and hands its result back to the main activity, which then shows the
 * new dictionary's name and runs the search again. Several checks also read DBPelvolia to see that
 * searches and favourites reach the tables.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.dialog.UploadMediaOption;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen (Tab3Fragment): search, the result actions and the choice of dictionary.
 */
public class SearchTest extends AppTestBase {

    @Test
    public void searchShowsDecryptedNumberedResultsAndRelatedWordsOnce() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        // A search fills three things: the numbered result rows, the related-word strip and the
        // search_key label.
        search(activity, "كتب");
        assertEquals(Arrays.asList(".1 كتب | wrote; to write down", ".2 كتاب | book, volume; a written text",
                ".3 كاتب | writer, author; clerk", ".4 مكتبة | library, bookshop"), results(activity));
        assertEquals(Arrays.asList("كتب", "كتاب", "كاتب", "مكتبة"), relatedWords(activity));
        assertEquals("كتب", ((TextView) view(activity, R.id.search_key)).getText().toString());
        // The searched word "book" of the second row is coloured in its meaning.
        Spanned colored = (Spanned) ((TextView) ((ViewGroup) view(activity, R.id.linearResults)).getChildAt(1)
                .findViewById(R.id.textItem_meaning)).getText();
        ForegroundColorSpan[] spans = colored.getSpans(0, colored.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span's text is trimmed before comparing, so spaces next to the coloured word do not
        // count.
        assertEquals("book,", colored.subSequence(colored.getSpanStart(spans[0]), colored.getSpanEnd(spans[0])).toString().trim());

        search(activity, "book");
        // For this English query the single row's number is expected as "1." and not ".1".
        assertEquals(Arrays.asList("1. كتاب | book, volume; a written text"), results(activity));
        search(activity, "كتب");
        List<String> history = new ArrayList<>();
        for (WordFavorite entry : DBPelvolia.getInstance(activity).gethistory(new ArrayList<WordFavorite>())) {
            history.add(entry.getWord() + "/" + entry.getTable_name());
        }
        // Searching كتب a second time leaves one history entry for it, listed after book; every
        // entry keeps the table it was searched in.
        assertEquals(Arrays.asList("book/ArabicEnglish", "كتب/ArabicEnglish"), history);
    }

    @Test
    public void searchWordsWithABracketAreColouredAndEachFormStays() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        search(activity, "درس");
        // Both vowelled forms in the meaning stay in the row, together with the bracketed part.
        assertEquals(Arrays.asList(".1 درس | دَرْسٌ lesson, class; دَرَسَ (to study)"), results(activity));
    }

    @Test
    public void noResultsAndEmptyBox() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        // A word with no match shows the no-results panel and hides the result rows.
        search(activity, "xyz");
        assertEquals(View.VISIBLE, view(activity, R.id.noResults_Linear).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.linearResults).getVisibility());

        // An empty box shows a toast and searches nothing, so the no-results panel from the
        // previous search stays.
        search(activity, "");
        assertEquals("الرجاء ادخال كلمة للبحث", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(activity, R.id.noResults_Linear).getVisibility());
    }

    @Test
    public void suggestionsComeFromTwoLettersOnAndAPickSearches() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        AutoCompleteTextView box = view(activity, R.id.text_Search);
        box.setText("ك");
        // One letter gives no adapter; suggestions start at two letters.
        assertNull(box.getAdapter());
        box.setText("كت");
        ListAdapter suggestions = box.getAdapter();
        List<Object> words = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            words.add(suggestions.getItem(i));
        }
        // كت gives two suggestions in this order; مكتبة also contains كت but is not suggested.
        assertEquals(Arrays.asList("كتب", "كتاب"), words);

        box.setText("مكتبة");
        box.performCompletion();
        // The item listener is called directly, as no dropdown is laid out here; the search uses
        // the text in the box, so مكتبة is searched.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        assertEquals(Arrays.asList(".1 مكتبة | library, bookshop"), results(activity));
    }

    @Test
    public void chosenDictionaryIsShownAndSearchedFromHomeAndDrawer() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        search(activity, "كتاب");
        TextView name = view(activity, R.id.dictionary_text);

        view(activity, R.id.dictionary_type).performClick();
        // Choosing row 1 switches to the ArabicArabic dictionary and runs the current word there
        // again, so كتاب gets that dictionary's meaning.
        choose(activity, 1);
        assertEquals("قاموس عربي عربي", name.getText().toString());
        assertEquals(Arrays.asList(".1 كتاب | صحف مجموعة يكتب فيها، والكتاب الرسالة"), results(activity));

        ((ListView) view(activity, R.id.listview)).performItemClick(null, 5, 5);
        choose(activity, 0);
        assertEquals("قاموس عربي انجليزي", name.getText().toString());
        assertEquals(Arrays.asList(".1 كتاب | book, volume; a written text"), results(activity));

        ((ListView) view(activity, R.id.listview)).performItemClick(null, 5, 5);
        // Cancelling keeps the dictionary chosen before.
        choose(activity, -1);
        assertEquals("قاموس عربي انجليزي", name.getText().toString());
    }

    /**
     * Opens the dictionary chooser that the activity was asked to start and taps the row at
     * position, or cancel for -1, then hands its result back.
     */
    private static void choose(MainActivity_New activity, int position) {
        // Needs an activity already started for result; with none, request is null and the next
        // line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        UploadMediaOption chooser = Robolectric.buildActivity(UploadMediaOption.class, request.intent).setup().get();
        idle();
        RecyclerView languages = chooser.findViewById(R.id.language_recycler);
        // The chooser lists exactly two dictionaries, so only positions 0 and 1 are valid.
        assertEquals(2, languages.getAdapter().getItemCount());
        if (position < 0) {
            chooser.findViewById(R.id.cancel).performClick();
        } else {
            languages.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Both a row tap and cancel finish the chooser.
        assertTrue(chooser.isFinishing());
        // Robolectric does not return the result by itself, so the chooser's result code and
        // intent go back to the main activity by hand before the idle that lets it react.
        shadowOf(activity).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    @Test
    public void favouriteToggleCopyAndRelatedWordTap() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        search(activity, "كتب");
        ImageView addFav = view(activity, R.id.add_fav);
        // The star toggles: the first tap adds the word, swaps the icon to add_fav_2 and writes
        // the row.
        addFav.performClick();
        assertEquals("تمت الاضافة الي المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.add_fav_2, shadowOf(addFav.getDrawable()).getCreatedFromResId());
        assertEquals("كتب", DBPelvolia.getInstance(activity).getFav().get(0).getWord());
        // The second tap removes it again and puts the first icon back.
        addFav.performClick();
        assertEquals("تمت الحذف من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.add_fav, shadowOf(addFav.getDrawable()).getCreatedFromResId());
        assertEquals(0, DBPelvolia.getInstance(activity).getFav().size());

        ((ViewGroup) view(activity, R.id.linearResults)).getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("كتاب\nbook, volume; a written text",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString().replaceAll(" +", " ").replace("\n ", "\n"));
        assertEquals("تم نسخ النص في الحافظة", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) view(activity, R.id.linearRelatedWords)).getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList(".1 كاتب | writer, author; clerk"), results(activity));
    }

    @Test
    public void siteSearchShareClearIconAndLanguageSwitch() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        search(activity, "xyz");
        view(activity, R.id.site_search).performClick();
        // The site search URL ends with the searched word under the ar-en path of the current
        // dictionary.
        assertEquals("http://www.dictionary-site.example/ar/dict/ar-en/xyz/", nextBrowsedUrl(activity));

        view(activity, R.id.facebook_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser whose inner intent carries the google_play_url string.
        assertEquals(activity.getString(R.string.google_play_url), share.getStringExtra(Intent.EXTRA_TEXT));

        AutoCompleteTextView box = view(activity, R.id.text_Search);
        // An up event at x=5, by the left edge where the clear icon sits, empties the box.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("", box.getText().toString());
        // With the box empty, the left drawable is gone and the no-results text shows.
        assertNull(box.getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, view(activity, R.id.textNoResults).getVisibility());

        // Each tap on lang_sw swaps the language labels, so two taps bring "انجليزي" back.
        view(activity, R.id.lang_sw).performClick();
        assertEquals("عربي", ((TextView) view(activity, R.id.lang_1)).getText().toString());
        view(activity, R.id.lang_sw).performClick();
        assertEquals("انجليزي", ((TextView) view(activity, R.id.lang_1)).getText().toString());
    }
}

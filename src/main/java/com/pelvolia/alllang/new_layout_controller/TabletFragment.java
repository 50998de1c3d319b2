/*
 * Runs a tablet screen for Arabic-English word lookup. It has a search field with suggestions from
 * the database, a results area, a left menu of links and info pages, and a right menu that lists
 * history or favorites. A query can come from the field, a suggestion, a menu entry, fragment
 * arguments or the saved last search. Each one goes into performSearch, which stores it, clears
 * the results and starts SearchAsyncTask with this fragment as its GettingDataResult.
 * getResultData then builds one row per result, highlights the searched words and adds a
 * related-words strip. Shared preferences hold a first-open flag, the last query and a one-time
 * full-screen ad flag, and most handlers need database to be set first.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.adapter.ListAdapterFavorites_3;
import com.pelvolia.alllang.database.CryptLib;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_model.WordResultTable2;
import com.pelvolia.alllang.swipemenulistview.SwipeMenu;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuCreator;
import com.pelvolia.alllang.swipemenulistview.SwipeMenuItem;
import com.pelvolia.alllang.task.GettingDataResult;
import com.pelvolia.alllang.task.InitialDataAsyncTask;
import com.pelvolia.alllang.task.SearchAsyncTask;
import com.pelvolia.alllang.utils.CustomToast;
import com.pelvolia.alllang.utils.TextFormatting;
import com.pelvolia.alllang.view.MyCustomFontTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements GettingDataResult, so the tasks it starts are handed this fragment and can call back
 * into getInitialData and getResultData. initViewIds looks up each view once and keeps it in a
 * field for the handlers.
 */
public class TabletFragment extends Fragment implements GettingDataResult {
    Context context;
    private AutoCompleteTextView text_Search;
    private LinearLayout linearResults;
    private ScrollView resultsScroll;
    TextView search_key;
    ImageView add_fav;
    LinearLayout search_key_linear;
    AdView mAdView;
    TextView site_search, site_search_2, facebook_share;
    LinearLayout noResults_Linear;
    private TextView textNoResults;
    Drawable clearIcon;
    private ProgressDialog loadingDialog;
    /**
     * Current suggestion list; refreshAutoCompleteList replaces it with whatever
     * getSuggestionsList returns.
     */
    private List<String> suggestions = new ArrayList<String>();
    private CountDownTimer mCountDownTimer;

    /**
     * Delay in seconds before the full-screen ad; showFullScreenAdAfterTime multiplies it by 1000,
     * giving a 15000 ms timer.
     */
    int fullScreenAdDelay = 15;
    private InterstitialAd interstitial;
    /**
     * Preference key read in onCreateView; the initial data task runs only while this flag is
     * absent or true.
     */
    private String TAG_FirstOpen = "FirstOpen";
    /**
     * Text of the last result set built by getResultData, with a heading line in front.
     */
    private String resultToShare = "";
    /**
     * Assigned either in onCreateView when this is not the first open, or in getInitialData;
     * favorite checks, suggestions and the menu lists all read it.
     */
    private DBPelvolia database;

    LinearLayout left_menu_root;

    ImageView lang_sw;
    TextView lang_1, lang_2;
    /**
     * Toggled between 0 and 1 by the language swap button; starts at 0.
     */
    int selected_lang;


    LinearLayout right_menu_root;
    TextView history_text, fav_text;

    ListView right_menu_list;

    TextView right_menu_edit, right_menu_ok, right_menu_cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_layout, null);
        context = getActivity();
        StaticClass.overrideFonts(context, view);
        initViewIds(view);
        // Must follow initViewIds, because it attaches listeners to fav_text and history_text,
        // which initViewIds looks up.
        initSelection();
        // On API 19 and above, the spacer view is sized to the status bar height so the layout
        // below it starts beneath the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = view.findViewById(R.id.menu_status_bar);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StaticClass.getStatusBarHeight(context)));
        }
        // On the first open the flag is written false at once (commit is synchronous), so a later
        // creation takes the else branch. InitialDataAsyncTask gets this fragment as its callback,
        // and getInitialData repeats the setup of the else branch.
        if (SharedPrefSingleton.getInstance().getPrefs().getBoolean(TAG_FirstOpen, true)) {
            SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean(TAG_FirstOpen, false).commit();
            new InitialDataAsyncTask(context, this).execute();
        } else {
            database = DBPelvolia.getInstance(context);
            search_key_linear.setVisibility(View.GONE);
            textNoResults.setVisibility(View.VISIBLE);
        }

        // The clear icon is sized to 30dp square and shown as the left compound drawable while the
        // field has text; the touch listener below treats it as a button.
        clearIcon = getResources().getDrawable(R.drawable.clear_text);
        clearIcon.setBounds(0, 0, StaticClass.convertDpToPixel(30, context), StaticClass.convertDpToPixel(30, context));
        text_Search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts only while the left drawable is showing; a finger lifted within 27dp of the
                // field's left edge counts as a tap on the icon.
                if (text_Search.getCompoundDrawables()[0] != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() < StaticClass.convertDpToPixel(27, context)) {
                            text_Search.setText("");
                            clearOldResult();
                            textNoResults.setVisibility(View.VISIBLE);
                            hideKeyboard();
                            text_Search.setCompoundDrawables(null, null,
                                    null, null);

                        }
                    }
                }
                // Returning false lets the field handle the touch normally, so cursor placement
                // and focus still work.
                return false;
            }
        });
        text_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions load only from two characters on, so one character keeps the old
                // dropdown adapter. refreshAutoCompleteList also clears the shown results, so
                // typing hides the previous lookup.
                if (s.length() >= 2) {
                    refreshAutoCompleteList();
                }
                Log.d("onTextChanged", "onTextChanged");

                // The icon follows the text: it is present for any non-empty text and removed when
                // the text is empty.
                text_Search.setCompoundDrawables(
                        text_Search.getText().toString().equals("") ? null
                                : clearIcon, null, null, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // AutoCompleteTextView writes the picked suggestion into the field before this listener
        // runs, so reading the field gives the chosen word.
        text_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                performSearch(text_Search.getText().toString().trim(), true);
            }
        });
        text_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(text_Search.getText().toString().trim(), true);
                    handled = true;
                }
                return handled;
            }
        });


        // initRightMenu fills the history list through setHistory, which reads database and
        // catches its own failures.
        initLeftMenu(view);
        initRightMenu(view);

        // Arguments carrying a "word" entry open the screen on that word's results.
        if (getArguments() != null) {
            String st = getArguments().getString("word");
            text_Search.setText(st);
            performSearch(text_Search.getText().toString().trim(), true);
        }
        // addToFav receives the field text twice. Only when it returns true does the icon switch
        // to the added state and a toast appear; a false return leaves the screen unchanged.
        add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (database.addToFav(text_Search.getText().toString(), text_Search.getText().toString())) {
                    add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav_2));
                    CustomToast.showCustomToast(context, "تمت الاضافة الي المفضلة");
                }
            }
        });
        // With non-empty trimmed text, records the word through checkFavoriteWords and opens the
        // site's page for it in a browser, with the trimmed word as the last path segment.
        site_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!text_Search.getText().toString().trim().isEmpty()) {
                    checkFavoriteWords(text_Search.getText().toString().trim());
                    String url = "http://www.dictionary.example/ar/dict/ar-ar/" + text_Search.getText().toString().trim() + "/";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
        // Same behaviour as site_search.
        site_search_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!text_Search.getText().toString().trim().isEmpty()) {
                    checkFavoriteWords(text_Search.getText().toString().trim());
                    String url = "http://www.dictionary.example/ar/dict/ar-ar/" + text_Search.getText().toString().trim() + "/";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
        // Shows the empty-state message; onStart may replace it right after by running a search.
        textNoResults.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * Besides looking up views, attaches the share, menu toggle and language swap handlers. It
     * also starts loading the interstitial here, so the ad can be ready by the time
     * showFullScreenAdAfterTime's timer ends.
     */
    void initViewIds(View view) {
        mAdView = (AdView) view.findViewById(R.id.banner);
        textNoResults = (TextView) view.findViewById(R.id.textNoResults);
        text_Search = (AutoCompleteTextView) view.findViewById(R.id.text_Search);
        linearResults = (LinearLayout) view.findViewById(R.id.linearResults);
        resultsScroll = (ScrollView) view.findViewById(R.id.resultsScroll);
        search_key = (TextView) view.findViewById(R.id.search_key);
        add_fav = (ImageView) view.findViewById(R.id.add_fav);
        search_key_linear = (LinearLayout) view.findViewById(R.id.search_key_linear);
        site_search = (TextView) view.findViewById(R.id.site_search);
        site_search_2 = (TextView) view.findViewById(R.id.site_search_2);
        noResults_Linear = (LinearLayout) view.findViewById(R.id.noResults_Linear);
        facebook_share = (TextView) view.findViewById(R.id.facebook_share);

        // Shares the store link from R.string.google_play_url as plain text through a chooser.
        facebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.google_play_url));
                startActivity(Intent.createChooser(i, "مشاركة بواسطة:"));
            }
        });
        left_menu_root = (LinearLayout) view.findViewById(R.id.left_menu_root);
        // A tap on the panel root itself, not consumed by any clickable child, closes the left
        // menu.
        left_menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_menu_root.setVisibility(View.GONE);
            }
        });

        final ImageView left_menu = (ImageView) view.findViewById(R.id.left_menu);
        // The menu button toggles the panel between GONE and VISIBLE.
        left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (left_menu_root.getVisibility() == View.GONE) {
                    left_menu_root.setVisibility(View.VISIBLE);
                } else {
                    left_menu_root.setVisibility(View.GONE);
                }

            }
        });

        right_menu_root = (LinearLayout) view.findViewById(R.id.right_menu_root);
        right_menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_menu_root.setVisibility(View.GONE);
            }
        });

        ImageView right_menu = (ImageView) view.findViewById(R.id.right_menu);
        right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the right menu resets it to non-edit mode: Edit shown, OK and Cancel
                // hidden, adapter edit flag off. The try keeps the panel open even if the list has
                // no ListAdapterFavorites_3 adapter, for example when setHistory failed.
                if (right_menu_root.getVisibility() == View.GONE) {
                    right_menu_root.setVisibility(View.VISIBLE);
                    try {
                        right_menu_edit.setVisibility(View.VISIBLE);
                        right_menu_ok.setVisibility(View.GONE);
                        right_menu_cancel.setVisibility(View.GONE);
                        ((ListAdapterFavorites_3) right_menu_list.getAdapter()).setEdit(false);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    right_menu_root.setVisibility(View.GONE);
                }
            }
        });

        // Same status-bar offset as the spacer in onCreateView, applied as top padding to both
        // side panels.
        if (Build.VERSION.SDK_INT >= 19) {
            left_menu_root.setPadding(0, StaticClass.getStatusBarHeight(context), 0, 0);
            right_menu_root.setPadding(0, StaticClass.getStatusBarHeight(context), 0, 0);
        }

        history_text = (TextView) view.findViewById(R.id.history_text);
        fav_text = (TextView) view.findViewById(R.id.fav_text);

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(getString(R.string.full_ad));

        AdRequest adRequest2 = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest2);

        lang_1 = (TextView) view.findViewById(R.id.lang_1);
        lang_2 = (TextView) view.findViewById(R.id.lang_2);
        lang_sw = (ImageView) view.findViewById(R.id.lang_sw);

        // Switching language clears the field and any results, then flips selected_lang between 0
        // and 1 and swaps the two labels to match; any other value would leave both unchanged.
        lang_sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_Search.setText("");
                clearOldResult();
                textNoResults.setVisibility(View.VISIBLE);
                if (selected_lang == 0) {
                    lang_1.setText("عربي");
                    lang_2.setText("انجليزي");
                    selected_lang = 1;
                } else if (selected_lang == 1) {
                    lang_1.setText("انجليزي");
                    lang_2.setText("عربي");
                    selected_lang = 0;
                }
            }
        });


    }

    /**
     * Each start reloads the banner and runs a search again: on the current field text if there is
     * any, otherwise on the saved last_search. In this class last_search is written only by
     * performSearch with a non-empty key, so the " " default is not used when contains is true.
     */
    @Override
    public void onStart() {
        super.onStart();
        initAd();
        if (!text_Search.getText().toString().trim().isEmpty()) {
            performSearch(text_Search.getText().toString().trim(), true);
        } else {
            try {
                SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
                if (sh.contains("last_search")) {
                    text_Search.setText(sh.getString("last_search", " "));
                    performSearch(text_Search.getText().toString().trim(), true);
                }

            } catch (Exception e) {
                // On any failure while restoring, the field is emptied.
                text_Search.setText("");
                e.printStackTrace();
            }

        }
    }


    /**
     * Hides the soft keyboard using the focused view's window token. When no view has focus,
     * getCurrentFocus returns null, and the resulting exception is caught and logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the suggestion dropdown for the trimmed field text. Results from getSuggestionsList
     * go through a LinkedHashSet, which drops repeats but keeps first-seen order; [a, b, a]
     * becomes the array [a, b]. It also clears the shown results, so suggestions and results are
     * never visible together.
     */
    private void refreshAutoCompleteList() {
        Log.d("refreshAutoCompleteList", "refreshAutoCompleteList");
        clearOldResult();
        suggestions.clear();
        String userSearchWord = text_Search.getText().toString().trim();
        // The list passed in was just cleared; the returned list replaces the field.
        suggestions = database.getSuggestionsList(userSearchWord, suggestions, "arabic English");


        Set<String> duplicatesRemovedList = new LinkedHashSet<String>(suggestions);
        Log.e("suggestions num", "" + duplicatesRemovedList.size());
        String[] array = new String[duplicatesRemovedList.size()];
        Iterator<String> it = duplicatesRemovedList.iterator();
        // The size bound is only a guard; the iterator yields exactly size elements.
        for (int i = 0; it.hasNext() && i < duplicatesRemovedList.size(); i++)
            array[i] = it.next();
        try {
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, R.layout.list_item_drop_down_menu, array) {
                // Each row hides the keyboard when touched. Returning false leaves the touch to
                // the normal row click, which still reaches the item click listener.
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            hideKeyboard();
                            return false;
                        }
                    });
                    return v;
                }


            };
            text_Search.setAdapter(adapter);
            text_Search.showDropDown();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resets the results area to blank: all four panels are hidden and the previous result rows
     * removed. Callers then show whichever panel they need.
     */
    private void clearOldResult() {
        Log.d("clearOldResult", "clearOldResult");
        textNoResults.setVisibility(View.GONE);
        linearResults.setVisibility(View.GONE);
        noResults_Linear.setVisibility(View.GONE);
        search_key_linear.setVisibility(View.GONE);
        linearResults.removeAllViews();
    }

    /**
     * Checks a query, records it and optionally looks it up. An empty key only shows a toast.
     * Otherwise the key is stored as last_search with commit, the results are cleared and the
     * field is set to the key. With AppSearch true a SearchAsyncTask starts; with false the screen
     * is left cleared and no lookup runs.
     */
    public void performSearch(String searchKey, boolean AppSearch) {
        Log.d("performSearch", "performSearch");
        hideKeyboard();
        if (searchKey.isEmpty()) {
            CustomToast.showCustomToast(context, "الرجاء ادخال كلمة للبحث");
        } else {
            SharedPreferences.Editor ed = SharedPrefSingleton.getInstance().getPrefs().edit();
            ed.putString("last_search", searchKey);
            ed.commit();
            clearOldResult();
            // setText fires the TextWatcher, which for two or more characters rebuilds and shows
            // the suggestion dropdown; dismissing it right after keeps the list from covering the
            // coming results.
            text_Search.setText(searchKey);
            try {
                text_Search.dismissDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppSearch) {
                // This fragment is passed as the task's GettingDataResult; getResultData is the
                // callback that renders results.
                new SearchAsyncTask(context, searchKey, "ArabicEnglish", this, null).execute();
            }
        }
    }

    @Override
    public void getInitialData() {
        database = DBPelvolia.getInstance(context);
        search_key_linear.setVisibility(View.GONE);
        textNoResults.setVisibility(View.VISIBLE);
        noResults_Linear.setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    @Override
    public void getResultData(final List<WordResultTable2> resultList, List<String> relatedWords) {
        if (resultList.size() == 0) {
            search_key_linear.setVisibility(View.GONE);
            textNoResults.setVisibility(View.GONE);
            noResults_Linear.setVisibility(View.VISIBLE);
        } else {
            noResults_Linear.setVisibility(View.GONE);
            search_key_linear.setVisibility(View.VISIBLE);
            textNoResults.setVisibility(View.GONE);
            linearResults.setVisibility(View.VISIBLE);
            search_key.setText(text_Search.getText().toString().trim());
            if (checkFavWord(text_Search.getText().toString().trim())) {
                add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav_2));
            } else {
                add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav));
            }

            // The first character of the heading picks the row layout and the numbering style; see
            // checkLang.
            String lang = checkLang(search_key.getText().toString().trim());


            resultToShare = "";
            for (int i = 0; i < resultList.size(); i++) {
                View listItem = LayoutInflater.from(context).inflate(R.layout.list_item_result, null);
                // Keys that checkLang marks as English use the _en layout, and the view inflated
                // just above is discarded.
                if (lang.equals("en")) {
                    listItem = LayoutInflater.from(context).inflate(R.layout.list_item_result_en, null);
                }
                StaticClass.overrideFonts(context, listItem);

                TextView textItem_word = (TextView) listItem.findViewById(R.id.textItem_word);
                TextView textItem_meaning = (TextView) listItem.findViewById(R.id.textItem_meaning);
                TextView textItem_no = (TextView) listItem.findViewById(R.id.textItem_no);
                TextView textItem_ext = (TextView) listItem.findViewById(R.id.textItem_ext);

                WordResultTable2 item = resultList.get(i);
                // The dictionary stores word1 and word2 encrypted. If they don't decrypt, the
                // stored text is shown.
                try {
                    item.setWord1(new CryptLib().decryptSimple(item.getWord1(), CryptLib.KEY, CryptLib.IV));
                    item.setWord2(new CryptLib().decryptSimple(item.getWord2(), CryptLib.KEY, CryptLib.IV));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String exp = "";
                // exp is built from word1 only when its trimmed text is neither empty nor the
                // literal string "null". Quotes and hyphens are removed, so a word1 of "ab-c"
                // gives " : abc".
                if (!resultList.get(i).getWord1().trim().isEmpty() && !resultList.get(i).getWord1().trim().equals("null")) {
                    exp = " : " + resultList.get(i).getWord1().replace("\"", "").replace("-", "").trim();
                }
                resultToShare = "\n" + resultToShare + item.getWord1() + " " + exp + "\n" + item.getWord1() + "\n";

                // Numbering is 1-based. Arabic rows put the dot first, as ".3", and English rows
                // show "3.".
                int resultNum = (i + 1);
                textItem_ext.setText(exp);
                textItem_no.setText("." + resultNum);
                if (lang.equals("en")) {
                    textItem_no.setText(resultNum + ".");
                }
                textItem_word.setText(item.getWord1());
                textItem_meaning.setText(item.getWord2());

                // A '|' in the stored text marks a line break, so "a|b" becomes "a \nb" before
                // trimming.
                textItem_word.setText(textItem_word.getText().toString().replace("|", " \n").trim());
                textItem_meaning.setText(textItem_meaning.getText().toString().replace("|", " \n").trim());
                // Only one leading double quote is removed from the meaning.
                if (textItem_meaning.getText().toString().startsWith("\"")) {
                    textItem_meaning.setText(textItem_meaning.getText().toString().replaceFirst("\"", "").trim());
                }
                // Highlighting runs after this cleanup, so the patterns see the meaning text
                // exactly as displayed.
                hashWordsForColoring(item.getSearchword(), textItem_word, textItem_meaning);
                linearResults.addView(listItem);
            }

            // The related-words strip is added after all result rows, even when relatedWords is
            // empty.
            final View listItem_relatedWords = LayoutInflater.from(context).inflate(R.layout.list_item_related_words, null);
            final LinearLayout linearRelatedWords = (LinearLayout) listItem_relatedWords.findViewById(R.id.linearRelatedWords);
            for (int x = 0; x < relatedWords.size(); x++) {
                View linearChild = LayoutInflater.from(context).inflate(R.layout.item_related_words, null);
                final MyCustomFontTextView text = (MyCustomFontTextView) linearChild.findViewById(R.id.itemRelated);
                StaticClass.overrideFonts(context, text);
                text.setText(relatedWords.get(x).trim());
                linearRelatedWords.addView(text);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false records the word and clears the screen without starting a
                        // new lookup task.
                        performSearch(text.getText().toString().trim(), false);
                    }
                });

            }

            linearResults.addView(listItem_relatedWords);

            final HorizontalScrollView hs = (HorizontalScrollView) listItem_relatedWords.findViewById(R.id.scroll);
            // The scroll check is posted 10 ms later so the strip has been laid out; the arrows
            // show only when the strip can still scroll in the positive horizontal direction.
            hs.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (hs.canScrollHorizontally(1)) {
                            listItem_relatedWords.findViewById(R.id.arrow1).setVisibility(View.VISIBLE);
                            listItem_relatedWords.findViewById(R.id.arrow2).setVisibility(View.VISIBLE);

                        } else {
                            listItem_relatedWords.findViewById(R.id.arrow1).setVisibility(View.GONE);
                            listItem_relatedWords.findViewById(R.id.arrow2).setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10L);


            // Puts a heading line with the searched word in front of the collected rows and turns
            // any remaining '|' into line breaks.
            resultToShare = "نتائج البحث عن كلمة " + text_Search.getText().toString().trim() + "- تطبيق معجم المعانى عربى عربى" +
                    "\n" + resultToShare.replace("|", " \n").trim();

            // Runs only while full_ad is absent or true; showFullScreenAdAfterTime clears it, so
            // no later result set starts another timer.
            if (SharedPrefSingleton.getInstance().getPrefs().getBoolean("full_ad", true)) {
                showFullScreenAdAfterTime();
            }
        }
    }


    /**
     * Clears full_ad at once, then waits fullScreenAdDelay seconds and shows the interstitial only
     * if it has loaded by then. If it has not loaded, nothing is shown and the flag stays false.
     */
    void showFullScreenAdAfterTime() {
        SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad", false).apply();
        // The tick interval is 1 ms, but onTick is empty; only onFinish has an effect.
        mCountDownTimer = new CountDownTimer(fullScreenAdDelay * 1000, 1) {

            public void onTick(long millisUnitFinished) {
            }

            public void onFinish() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad", false).apply();
                }

            }
        };
        mCountDownTimer.start();
    }


    /**
     * Scans the favorites from the database in a linear pass, trimming both sides, so "cat "
     * matches a stored "cat". An empty favorites list returns false.
     */
    private boolean checkFavWord(String word) {
        List<WordFavorite> fav = database.getFav();
        for (WordFavorite wf : fav) {
            if (word.trim().equals(wf.getWord().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks each occurrence of each whitespace-separated search word in the meaning with ##
     * tokens, then turns the marked spans into colored text. A match includes the whitespace
     * around the word, so "a cat sat" with the search word "cat" becomes "a ## cat ## sat".
     */
    private void hashWordsForColoring(String searchwords, TextView textItem_word, TextView textView_meaning) {
        String meaningText = textView_meaning.getText().toString();
        String searchWordsString;
        // A search string such as "big cat" is split into "big" and "cat", and each is highlighted
        // on its own.
        String[] splits = searchwords.trim().split("\\s+");
        for (int j = 0; j < splits.length; j++) {
            searchWordsString = splits[j];

            Pattern pattern = Pattern.compile(buildRegex(searchWordsString));
            Matcher matcher = pattern.matcher(meaningText);
            while (matcher.find()) {
                // replaceAll marks every match in the current text in one call; meaningText then
                // carries the marks on to the next search word's pattern.
                meaningText = matcher.replaceAll(" ##$0## ");
            }
        }
        textView_meaning.setText(meaningText);
        colorHashedWords(textView_meaning);
    }

    /**
     * Builds a pattern that finds word as a separate token, allowing punctuation (\p{P}) and
     * nonspacing marks such as diacritics (\p{Mn}) after every letter. For "cat" it gives
     * (^|\s)\Qc\E[\p{P}\p{Mn}]*\Qa\E[\p{P}\p{Mn}]*\Qt\E[\p{P}\p{Mn}]*\s. A match must start
     * at the beginning or after whitespace, and must end with a whitespace character that becomes
     * part of the match. Each letter is quoted, so a bracket or other regex character matches
     * itself.
     */
    String buildRegex(String word) {
        String PU = "[\\p{P}\\p{Mn}]*";
        String st = "(^|\\s)";

        char ch;
        for (int i = 0; i < word.length(); i++) {
            ch = word.charAt(i);
            st += Pattern.quote(String.valueOf(ch));
            st += PU;
        }
        st += "\\s";
        return st;
    }

    /**
     * Applies setSpanBetweenTokens with "##" as the token and a theme-color span. The loop ends
     * only when the returned text no longer contains "##", so it relies on each call consuming
     * tokens.
     */
    private void colorHashedWords(TextView textItem) {
        CharSequence t = textItem.getText();
        while (t.toString().contains("##")) {
            t = TextFormatting.setSpanBetweenTokens(t, "##", new ForegroundColorSpan(getResources().getColor(R.color.theme_color)));
        }
        textItem.setText(t);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes database.history from getReversedFavoritesList, which also replaces the list the
     * right menu's history adapter reads. If no entry equals word exactly (case and spaces count),
     * it inserts the trimmed field text through insertNewFavoriteWord. The site buttons pass that
     * same trimmed text, so the check and the insert concern one word.
     */
    public void checkFavoriteWords(String word) {
        database.history.clear();
        database.history = database.getReversedFavoritesList(database.history);

        boolean wordExists = false;
        for (int i = 0; i < database.history.size(); i++) {
            if (database.history.get(i).getWord().equals(word)) {
                wordExists = true;
            }
        }
        if (!wordExists) {
            database.insertNewFavoriteWord(text_Search.getText().toString().trim());
        }
    }


    /**
     * Builds a new request on each call; onStart calls this, so the banner reloads every time the
     * fragment starts.
     */
    void initAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Which list the right menu shows: 1 for history, 0 for favorites. It starts at 1 to match
     * setHistory in initRightMenu.
     */
    int selection = 1;

    /**
     * Both tabs share one listener. Each tap first restores both tabs to the outline style, then
     * fills the tapped one. The list is reloaded and edit mode reset only when the tap changes
     * selection, so tapping the current tab just restyles it.
     */
    private void initSelection() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fav_text.setTextColor(getResources().getColor(R.color.theme_color));
                history_text.setTextColor(getResources().getColor(R.color.theme_color));
                ((LinearLayout) history_text.getParent()).setBackgroundResource(R.drawable.rounded_box_outline_theme_right);
                ((LinearLayout) fav_text.getParent()).setBackgroundResource(R.drawable.rounded_box_outline_theme_left);
                switch (v.getId()) {
                    case R.id.fav_text:
                        fav_text.setTextColor(Color.WHITE);
                        ((LinearLayout) fav_text.getParent()).setBackgroundResource(R.drawable.rounded_box_fill_theme_left);
                        if (selection == 1) {
                            setFav();
                            selection = 0;
                            right_menu_edit.setVisibility(View.VISIBLE);
                            right_menu_ok.setVisibility(View.GONE);
                            right_menu_cancel.setVisibility(View.GONE);
                            ((ListAdapterFavorites_3) right_menu_list.getAdapter()).setEdit(false);
                        }
                        break;
                    case R.id.history_text:
                        history_text.setTextColor(Color.WHITE);
                        ((LinearLayout) history_text.getParent()).setBackgroundResource(R.drawable.rounded_box_fill_theme_right);
                        if (selection == 0) {
                            setHistory();
                            selection = 1;
                            right_menu_edit.setVisibility(View.VISIBLE);
                            right_menu_ok.setVisibility(View.GONE);
                            right_menu_cancel.setVisibility(View.GONE);
                            ((ListAdapterFavorites_3) right_menu_list.getAdapter()).setEdit(false);
                        }
                        break;
                }
            }
        };

        fav_text.setOnClickListener(onClickListener);
        history_text.setOnClickListener(onClickListener);

    }

    /**
     * Contact address and link targets opened by the left menu entries.
     */
    String email = "contact@dictionary.example";
    String site = "http://www.dictionary.example/ar/dict/ar-ar/";
    String play_store = "https://play.google.com/store/apps/developer?id=Example+Developer";
    String ios = "https://itunes.apple.com/us/artist/example-developer/id000000000";

    /**
     * Wires the left menu. Link entries open a browser, an email app or a share chooser and then
     * close the menu. About and help swap the panel content in place, with a back button to
     * return.
     */
    private void initLeftMenu(View v) {

        FrameLayout email_frame = (FrameLayout) v.findViewById(R.id.email_frame);
        FrameLayout site_frame = (FrameLayout) v.findViewById(R.id.site_frame);
        FrameLayout play_frame = (FrameLayout) v.findViewById(R.id.play_frame);
        FrameLayout ios_frame = (FrameLayout) v.findViewById(R.id.ios_frame);
        FrameLayout share_frame = (FrameLayout) v.findViewById(R.id.share_frame);

        // An empty click listener makes this view clickable, so taps on it are consumed here
        // rather than passed to a clickable parent such as a menu root that closes the panel.
        v.findViewById(R.id.rrr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Pressed feedback: light grey on ACTION_DOWN and white on any other action, including
        // MOVE, UP and CANCEL. Returning false lets the frames' click listeners still run.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#f3f6f8"));
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
                return false;
            }
        };

        email_frame.setOnTouchListener(onTouchListener);
        site_frame.setOnTouchListener(onTouchListener);
        play_frame.setOnTouchListener(onTouchListener);
        ios_frame.setOnTouchListener(onTouchListener);
        share_frame.setOnTouchListener(onTouchListener);

        share_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.google_play_url));
                startActivity(Intent.createChooser(i, "مشاركة بواسطة:"));
                left_menu_root.setVisibility(View.GONE);
            }
        });
        ios_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ios));
                startActivity(browserIntent);
                left_menu_root.setVisibility(View.GONE);
            }
        });
        play_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(play_store));
                startActivity(browserIntent);
                left_menu_root.setVisibility(View.GONE);
            }
        });
        email_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a mailto URI for the contact address and puts the store link in the body
                // text.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", email, null));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.google_play_url));
                startActivity(Intent.createChooser(emailIntent, "ارسال بواسطة:"));
                left_menu_root.setVisibility(View.GONE);
            }
        });
        site_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
                startActivity(browserIntent);
                left_menu_root.setVisibility(View.GONE);
            }
        });


        final ScrollView about_scroll = (ScrollView) v.findViewById(R.id.about_scroll);
        final ScrollView help_scroll = (ScrollView) v.findViewById(R.id.help_scroll);
        final LinearLayout main_left_menu = (LinearLayout) v.findViewById(R.id.main_left_menu);
        final ImageView left_menu_back = (ImageView) v.findViewById(R.id.left_menu_back);
        // The left panel has three states: main menu, about and help. Back returns to the main
        // menu and hides itself.
        left_menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_menu_back.setVisibility(View.GONE);
                about_scroll.setVisibility(View.GONE);
                help_scroll.setVisibility(View.GONE);
                main_left_menu.setVisibility(View.VISIBLE);
            }
        });
        FrameLayout about_frame = (FrameLayout) v.findViewById(R.id.about_frame);
        about_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_menu_back.setVisibility(View.VISIBLE);
                about_scroll.setVisibility(View.VISIBLE);
                help_scroll.setVisibility(View.GONE);
                main_left_menu.setVisibility(View.GONE);
            }
        });
        FrameLayout help_frame = (FrameLayout) v.findViewById(R.id.help_frame);
        help_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_menu_back.setVisibility(View.VISIBLE);
                about_scroll.setVisibility(View.GONE);
                help_scroll.setVisibility(View.VISIBLE);
                main_left_menu.setVisibility(View.GONE);
            }
        });
        // Makes links in the help text tappable for every pattern type Linkify.ALL covers.
        Linkify.addLinks((TextView) v.findViewById(R.id.help_text), Linkify.ALL);
    }

    /**
     * Wires the right menu. Tapping a list entry searches for that entry. Edit, OK and Cancel
     * switch the adapter into a selection mode, and OK deletes the checked rows. setHistory fills
     * the list here because selection starts at 1.
     */
    private void initRightMenu(View v) {

        right_menu_list = (ListView) v.findViewById(R.id.right_menu_list);
        // Same click-consuming empty listener as on rrr in initLeftMenu.
        v.findViewById(R.id.lll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#fcd964")));
                // set item width
                deleteItem.setWidth(StaticClass.convertDpToPixel(90, context));
                // set a icon
                deleteItem.setIcon(R.drawable.cell_item_delete);
                deleteItem.setTitle("حذف");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        right_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps search only outside edit mode. position indexes the same data the adapter
                // was given: a fresh getFav() for favorites or the cached database.history for
                // history, so that data must keep its order between loading and the tap.
                if (!((ListAdapterFavorites_3) right_menu_list.getAdapter()).getEdit()) {
                    String word = "";
                    if (selection == 0) {
                        word = database.getFav().get(position).getWord();
                    }
                    if (selection == 1) {
                        word = database.history.get(position).getWord();
                    }
                    text_Search.setText(word);
                    performSearch(text_Search.getText().toString().trim(), true);
                    right_menu_root.setVisibility(View.GONE);
                }
            }
        });
        // Runs before right_menu_edit and the other buttons are looked up, which is fine because
        // setHistory does not touch them.
        setHistory();

        right_menu_edit = (TextView) v.findViewById(R.id.right_menu_edit);
        right_menu_ok = (TextView) v.findViewById(R.id.right_menu_ok);
        right_menu_cancel = (TextView) v.findViewById(R.id.right_menu_cancel);
        // Cancel leaves edit mode without deleting anything.
        right_menu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_menu_edit.setVisibility(View.VISIBLE);
                right_menu_ok.setVisibility(View.GONE);
                right_menu_cancel.setVisibility(View.GONE);
                ((ListAdapterFavorites_3) right_menu_list.getAdapter()).setEdit(false);

            }
        });
        right_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((ListAdapterFavorites_3) right_menu_list.getAdapter()).setEdit(true);
                    right_menu_edit.setVisibility(View.GONE);
                    right_menu_ok.setVisibility(View.VISIBLE);
                    right_menu_cancel.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        right_menu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("list", "del");
                // These are the positions the adapter reports as checked. For favorites, the list
                // is read once before any deletion, so each position still refers to the row the
                // user saw. History rows are removed by their word id taken from the cached list.
                // Afterwards the list is reloaded and the buttons reset to show Edit.
                ArrayList<Integer> list = ((ListAdapterFavorites_3) right_menu_list.getAdapter()).getChecked();
                if (selection == 0) {
                    List<WordFavorite> fl = database.getFav();
                    for (int i : list) {
                        database.removeFav(fl.get(i).getWord(), fl.get(i).getTable_name());
                    }
                    setFav();

                } else {
                    for (int i : list) {
                        database.removeFavoriteWord(database.history.get(i).getWordId());
                    }
                    setHistory();
                }
                right_menu_edit.setVisibility(View.VISIBLE);
                right_menu_ok.setVisibility(View.GONE);
                right_menu_cancel.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reloads history into database.history and gives the list a new adapter over it. Any error is
     * logged and the current adapter is kept.
     */
    private void setHistory() {
        try {
            database.history.clear();
            database.history = database.getReversedFavoritesList(database.history);
            right_menu_list.setAdapter(new ListAdapterFavorites_3(context, database.history));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favorites are read straight from getFav() on each call.
     */
    private void setFav() {
        try {
            right_menu_list.setAdapter(new ListAdapterFavorites_3(context, database.getFav()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the banner ad before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner while the fragment is paused.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Classifies text by its first character. Codes 65 to 122 ('A' to 'z', which also takes in the
     * six symbols between 'Z' and 'a') give "en", any other character gives "ar", and null or
     * empty text gives "". For example "book" starts with 98 and is "en". Callers compare only
     * with "en", so "" gets the Arabic layout.
     */
    private String checkLang(String text) {
        String s = "";
        if (text != null && text.length() > 0) {
            char ch = text.charAt(0);
            if (ch >= 65 && ch <= 122) {
                s = "en";
            } else {
                s = "ar";
            }
        }
        return s;
    }
}

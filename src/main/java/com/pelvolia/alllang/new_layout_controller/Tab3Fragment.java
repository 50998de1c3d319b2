/*
 * Runs a dictionary search screen: the user types or picks a word, gets suggestions from the
 * database, and sees decrypted result rows with the search words highlighted. It also handles
 * favourites, history, related-word links, sharing and ads. onCreateView inflates the layout and
 * wires the listeners. performSearch records history, clears the old results and starts a
 * SearchAsyncTask, which reports back through the GettingDataResult callbacks getInitialData and
 * getResultData. The active dictionary is held in dictionary_table and dictionary_language and is
 * changed by the picker result in onActivityResult or by preferences read in onResume. Shared
 * preferences carry a pending search ("last_search") and the one-time interstitial flag
 * ("full_ad") across sessions.
 */
package com.pelvolia.alllang.new_layout_controller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.database.CryptLib;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.dialog.UploadMediaOption;
import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.new_model.WordResultTable2;
import com.pelvolia.alllang.task.GettingDataResult;
import com.pelvolia.alllang.task.SearchAsyncTask;
import com.pelvolia.alllang.utils.CustomToast;
import com.pelvolia.alllang.utils.TextFormatting;
import com.pelvolia.alllang.view.MyCustomFontTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements GettingDataResult so the search task can hand its results back to this fragment. The
 * view fields are assigned in initViewIds, so they can only be used once onCreateView has run.
 */
public class Tab3Fragment extends Fragment implements GettingDataResult {


    private AutoCompleteTextView text_Search;
    private ImageView dictionary_type;
    private LinearLayout linearResults;
    private ScrollView resultsScroll;

    String search_word;


    View listItem;

    private TextView textNoResults;
    private DBPelvolia database;
    /**
     * Reused buffer: each autocomplete refresh clears it and lets the database refill it.
     */
    private List<String> suggestions = new ArrayList<>();
    private ProgressDialog loadingDialog;
    private InterstitialAd interstitial;
    /**
     * Plain-text digest of the last non-empty result set, rebuilt from an empty string on each
     * such call to getResultData.
     */
    private String resultToShare = "";
    /**
     * Holds the timer that delays the interstitial; showFullScreenAdAfterTime sets it.
     */
    private CountDownTimer mCountDownTimer;

    Context context;
    TextView  site_search,site_search_2;
    ImageView add_fav;
    /**
     * Shown at the left edge of the search box whenever the box has text. Its bounds are set once
     * in onCreateView, because setCompoundDrawables uses the bounds already on the drawable.
     */
    Drawable clearIcon;
    MyCustomFontTextView dictionary_text,points_count,points ;
    LinearLayout search_key_linear,noResults_Linear,points_layer;
    TextView search_key,facebook_share;
    ImageView no_ads ;
    /**
     * Defaults until the picker or a saved search changes them: dictionary_language goes to the
     * suggestion query, and dictionary_table goes to search, favourites and history.
     */
    String dictionary_language = "arabic English";
    String dictionary_table = "ArabicEnglish";
    String dictionary_type_name = "قاموس عربي انجليزي";
    View status_bar;


    TextView lang_1,lang_2;
    ImageView lang_sw;
    /**
     * Starts at 0 and flips between 0 and 1 on each press of lang_sw; here it only decides which
     * label order is shown.
     */
    int selected_lang ;//0, 1



    /**
     * Shown in points_count; it starts at 30 and drops by one for each suggestion picked, so the
     * first pick shows 29. It is held only in this instance and is not saved anywhere.
     */
    int point_count = 30;

    private String TAG_FirstOpen = "FirstOpen";
    /**
     * Replaced with the database list on each search and used only to test whether the word is
     * already stored.
     */
    public List<WordFavorite> history = new ArrayList<>();


    /**
     * Seconds before the interstitial; showFullScreenAdAfterTime multiplies by 1000, so 15 gives a
     * 15000 ms timer.
     */
    int fullScreenAdDelay = 15; //time ad will appear in second

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_frag3_layout, null);
        context = getActivity();
        StaticClass.overrideFonts(context, view);
        // Fonts are overridden and ids bound before any listener below refers to the views.
        initViewIds(view);

        database = DBPelvolia.getInstance(context);


        // A 30 dp square; without explicit bounds the icon would not draw when passed to
        // setCompoundDrawables.
        clearIcon = getResources().getDrawable(R.drawable.clear_text);
        clearIcon.setBounds(0, 0, StaticClass.convertDpToPixel(30, context), StaticClass.convertDpToPixel(30, context));


        // While the clear icon is shown, a finger lifted within 27 dp of the left edge counts as a
        // tap on the icon. Returning false lets the box still handle the touch itself, for focus
        // and cursor placement.
        text_Search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 0 is the left compound drawable; when it is null the box is empty and
                // there is nothing to clear.
                if (text_Search.getCompoundDrawables()[0] == null) {

                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() < StaticClass.convertDpToPixel(27, context)) {
                            text_Search.setText("");
                            clearOldResult();
                            textNoResults.setVisibility(View.VISIBLE);
                            hideKeyboard();


                            // Drops the icon at once. Removing last_search stops onResume from
                            // restoring the search that was just cleared.
                            text_Search.setCompoundDrawables(null, null, null, null);
                            SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
                            sh.edit().remove("last_search").apply();

                        }
                    }
                }

                return false;
            }
        });

        // From two characters on, every change reruns the suggestion query. With one character or
        // none, only the clear icon is updated, so typing "c" does nothing more but "ca" refreshes
        // the list.
        text_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 1) {
                    refreshAutoCompleteList();
                    removeArabicMoves(text_Search.getText().toString());
                }
                Log.d("onTextChanged", "onTextChanged");
                // Also runs for programmatic setText calls, such as the ones in onStart and
                // performSearch, so the icon always matches the box content.
                text_Search.setCompoundDrawables(text_Search.getText().toString().equals("") ? null : clearIcon, null, null, null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Both dictionary_type and dictionary_text open the picker with request code 1, the code
        // onActivityResult checks for.
        dictionary_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), UploadMediaOption.class);
                startActivityForResult(i, 1);
            }
        });


        dictionary_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), UploadMediaOption.class);
                startActivityForResult(i, 1);

            }
        });


        // When the user picks a suggestion, the adapter has already put it in the box. The box
        // text is searched with its diacritics stripped, and the pick costs one point.
        text_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3)

            {
                String word = removeArabicMoves(text_Search.getText().toString());
                performSearch(word, true);

                point_count = point_count - 1;

                points_count.setText("عدد النقاط : " + String.valueOf(point_count));

            }
        });

        // Only the IME search action is handled. Returning false for other actions leaves them to
        // the default handling.
        text_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = removeArabicMoves(text_Search.getText().toString());
                    performSearch(word, true);
                    handled = true;
                }
                return handled;
            }
        });


        // When the fragment is created with a "word" argument, it searches that word at once,
        // after stripping diacritics.
        if (getArguments() != null) {
            String st = getArguments().getString("word");
            text_Search.setText(st);
            String word = removeArabicMoves(text_Search.getText().toString());
            performSearch(word, true);
        }

        // The boolean from addToFav drives the toggle. True means the word was stored, so the
        // filled icon is shown; false is taken to mean it was already there, so it is removed and
        // the empty icon is shown. Favourites are keyed by the box text and the current table.
        add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (database.addToFav(text_Search.getText().toString(), dictionary_table)) {
                    add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav_2));
                    CustomToast.showCustomToast(context, "تمت الاضافة الي المفضلة");
                } else {
                    database.removeFav(text_Search.getText().toString(), dictionary_table);
                    add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav));
                    CustomToast.showCustomToast(context, "تمت الحذف من المفضلة");

                }
            }
        });


        // Both site-search labels open the same page for the trimmed box text in an external
        // viewer. With blank text, the tap only hides the keyboard.
        site_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!(text_Search.getText().toString().trim().isEmpty())) {


                    String url = "http://www.dictionary-site.example/ar/dict/ar-en/" + text_Search.getText().toString().trim() + "/";

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }

            }
        });



        site_search_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!(text_Search.getText().toString().trim().isEmpty())) {
                    String url = "http://www.dictionary-site.example/ar/dict/ar-en/" + text_Search.getText().toString().trim() + "/";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }

            }
        });




        return view;
    }

    /**
     * Binds all views, starts loading the native and interstitial ads, hides no_ads and
     * points_layer, and wires the ad dialogs, sharing and the language swap. It must run before
     * any listener or callback touches these fields.
     */
    void initViewIds(View view) {

        status_bar = view.findViewById(R.id.status_bar);

        textNoResults = (TextView) view.findViewById(R.id.textNoResults);
        text_Search = (AutoCompleteTextView) view.findViewById(R.id.text_Search);
        dictionary_type = (ImageView) view.findViewById(R.id.dictionary_type);
        dictionary_text = (MyCustomFontTextView) view.findViewById(R.id.dictionary_text);
        linearResults = (LinearLayout) view.findViewById(R.id.linearResults);
        resultsScroll = (ScrollView) view.findViewById(R.id.resultsScroll);
        search_key= (TextView)view.findViewById(R.id.search_key);
        add_fav= (ImageView)view.findViewById(R.id.add_fav) ;
        search_key_linear = (LinearLayout)view.findViewById(R.id.search_key_linear) ;
        points_count = (MyCustomFontTextView)view.findViewById(R.id.points_count) ;
        site_search = (TextView) view.findViewById(R.id.site_search);
        site_search_2 = (TextView) view.findViewById(R.id.site_search_2);

        noResults_Linear = (LinearLayout)view.findViewById(R.id.noResults_Linear) ;
        facebook_share= (TextView)view.findViewById(R.id.facebook_share) ;
        no_ads = (ImageView) view.findViewById(R.id.no_ads);

        points_layer = (LinearLayout) view.findViewById(R.id.points_layer);
        points = (MyCustomFontTextView)view.findViewById(R.id.points) ;



            // A native ad request is issued each time the view is created.
            NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().
                    build();
            adView.loadAd(request);


        // Both views start hidden; their click listeners below are still attached in case they are
        // shown later.
        no_ads.setVisibility(View.GONE);
        points_layer.setVisibility(View.GONE);

        no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsDialog adsDialog = new AdsDialog();
                adsDialog.setCancelable(true);
                adsDialog.show(getActivity().getFragmentManager(), null);

            }
        });

        points_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsDialog adsDialog = new AdsDialog();
                adsDialog.setCancelable(true);
                adsDialog.show(getActivity().getFragmentManager(), null);

            }
        });

        // Shares the store link string resource as plain text through a system chooser.
        facebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.google_play_url));
                startActivity(Intent.createChooser(i, "مشاركة بواسطة:"));

            }
        });

        // Loading starts here so the ad may be ready when the timer in showFullScreenAdAfterTime
        // ends, where isLoaded is checked.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(getString(R.string.ad_unit_id));
        interstitial.loadAd(new AdRequest.Builder().build());


            lang_1 = (TextView) view.findViewById(R.id.lang_1);
            lang_2 = (TextView) view.findViewById(R.id.lang_2);
            lang_sw = (ImageView) view.findViewById(R.id.lang_sw);
            // Clears the box, the pending search and the displayed results, then swaps the labels.
            // commit writes the removal synchronously, before the labels change.
            lang_sw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_Search.setText("");
                    SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
                    sh.edit().remove("last_search").commit();
                    clearOldResult();
                    textNoResults.setVisibility(View.VISIBLE);

                    // With 0, the labels are set in one order and the value becomes 1; with 1,
                    // they are reversed and the value goes back to 0.
                    if(selected_lang == 0){
                        lang_1.setText("عربي");
                        lang_2.setText("انجليزي");
                        selected_lang = 1 ;
                    }else if(selected_lang == 1){
                        lang_1.setText("انجليزي");
                        lang_2.setText("عربي");
                        selected_lang = 0 ;
                    }
                }
            });

    }

    /**
     * On API 19 and up, the status_bar view is sized to the system status bar height. The header
     * view R.id.header is pinned above resultsScroll and shrinks while the results scroll, but
     * never below a height of 170.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            status_bar.getLayoutParams().height = StaticClass.getStatusBarHeight(context);
        }


        StikkyHeaderBuilder.stickTo(resultsScroll)
                .setHeader(R.id.header, (ViewGroup) getView())
                .minHeightHeader(170)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Empties the box each time the fragment starts; a pending search saved in preferences is
        // restored later in onResume, which runs after onStart.
        text_Search.setText("");
    }

    /**
     * getCurrentFocus can return null when nothing has focus. Any exception is caught and logged,
     * so callers carry on even when no keyboard is hidden.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shown results, asks the database for suggestions for the trimmed text in
     * dictionary_language, drops repeats while keeping first-seen order, and opens the dropdown.
     * For example, "cat", "car", "cat" becomes "cat", "car".
     */
    private void refreshAutoCompleteList() {

        Log.d("refreshAutoCompleteList", "refreshAutoCompleteList");
        clearOldResult();
        suggestions.clear();

        String userSearchWord = text_Search.getText().toString().trim();
        suggestions = database.getSuggestionsList(userSearchWord, suggestions, dictionary_language);


        // This will remove all recurring elements
        Set<String> duplicatesRemovedList = new LinkedHashSet<String>(suggestions);
        Log.e("suggestions num", "" + duplicatesRemovedList.size());
        final String[] array = new String[duplicatesRemovedList.size()];
        Iterator<String> iterator = duplicatesRemovedList.iterator();
        // Copies the set into an array in its iteration order, one slot per distinct suggestion.
        for (int i = 0; iterator.hasNext() && i < duplicatesRemovedList.size(); i++) {
            array[i] = iterator.next();
        }

        try {
            // A new adapter is built on each refresh. Touching any row hides the keyboard, and
            // returning false lets the touch still reach the list so the item click fires.
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, R.layout.list_item_drop_down_menu, array) {
                @Override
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
            // A threshold of 1 lets the view filter from the first character, and showDropDown
            // opens the list immediately instead of waiting for filtering.
            text_Search.setThreshold(1);
            text_Search.setAdapter(adapter);
            text_Search.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides every result area, including the no-results hint, and removes all result rows. Callers
     * that want the hint visible show it again afterwards.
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
     * An empty key only shows a toast. Otherwise the method puts the key in the box, stores it in
     * history once per word and table, closes the dropdown, clears the results and runs the search
     * task.
     */
    public void performSearch(String searchKey, boolean AppSearch) {
        Log.d("performSearch", "performSearch");
        hideKeyboard();

        if (searchKey.isEmpty()) {
            CustomToast.showCustomToast(context, "الرجاء ادخال كلمة للبحث");
        } else {
            clearOldResult();

            // setText fires the TextWatcher, which for keys of two or more characters reruns
            // refreshAutoCompleteList and opens the dropdown; dismissDropDown below closes it
            // again.
            text_Search.setText(searchKey);

            Log.d("suggestions", "searchKey: " + searchKey);
            search_word = searchKey;

            // Reloads the stored history so the duplicate check below sees what is currently
            // stored.
            history = database.gethistory(history);

            // An empty history stores the key directly. Otherwise the key is stored only when
            // contains finds no entry, which depends on WordFavorite's equality for the word and
            // table pair.
            if (history.size() == 0) {

                database.addTohistory(searchKey, dictionary_table);
                Log.d("addTohistory", String.valueOf(history.size()));
            } else {
                Log.d("addTohistory", String.valueOf(history));

                WordFavorite history_word = new WordFavorite();
                history_word.setWord(searchKey);
                history_word.setTable_name(dictionary_table);

                if (history.contains(history_word)) {
                    Log.d("addTohistory", "false");
                } else {
                    database.addTohistory(searchKey, dictionary_table);
                    Log.d("addTohistory", "true");
                }
            }


            try {
                text_Search.dismissDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            clearOldResult();
            // This fragment is passed as both of the last two arguments; the task's results return
            // through getInitialData and getResultData.
            SearchAsyncTask getting_data = new SearchAsyncTask(context, searchKey, dictionary_table, this, this);

            getting_data.execute();


        }
    }

    /**
     * Resets to the empty-hint state: the key header and the no-results panel are hidden and the
     * hint text is shown. It also fetches the database singleton again.
     */
    @Override
    public void getInitialData() {
        database = DBPelvolia.getInstance(context);
        search_key_linear.setVisibility(View.GONE);
        textNoResults.setVisibility(View.VISIBLE);
        noResults_Linear.setVisibility(View.GONE);
    }

    /**
     * An empty list shows only the no-results panel. Otherwise the method builds one row per
     * result, adds a related-words strip, composes the share text and may schedule the
     * interstitial.
     */
    @SuppressLint("InflateParams")
    @Override
    public void getResultData(List<WordResultTable2> resultList, List<String> relatedWords) {
        if (resultList.size() == 0) {
            search_key_linear.setVisibility(View.GONE);
            textNoResults.setVisibility(View.GONE);
            noResults_Linear.setVisibility(View.VISIBLE);

        } else {
            noResults_Linear.setVisibility(View.GONE);
            search_key_linear.setVisibility(View.VISIBLE);
            textNoResults.setVisibility(View.GONE);
            linearResults.setVisibility(View.VISIBLE);
            Log.e("results Num", "" + resultList.size());
            // get(0) is reached only in this branch, where the list has at least one item.
            Log.e("results Num", "" + resultList.get(0).getWord2());


            search_key.setText(text_Search.getText().toString().trim());
            // The script of the key's first character picks the row layout for general tables and
            // the numbering style below.
            String lang = checkLang(search_key.getText().toString().trim());

            // The favourite icon shows whether the current word and table are already in
            // favourites.
            if (checkFavWord(text_Search.getText().toString().trim(), dictionary_table)) {
                add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav_2));
            } else {
                add_fav.setImageDrawable(getResources().getDrawable(R.drawable.add_fav));
            }
            resultToShare = "";


            for (int i = 0; i < resultList.size(); i++) {

            View listItem;
            // The layout is chosen by table: the Arabic-Arabic tables get one layout and
            // ArabicPersan another. Any other table gets the result layout, replaced by its _en
            // variant when the key starts with a Latin letter.
            if(dictionary_table.equals("ArabicMuradifat")|| dictionary_table.equals("ArabicArabic")|| dictionary_table.equals("ArabicMuradifat")){
                    listItem = LayoutInflater.from(context).inflate(R.layout.list_item_final_ar_ar, null);
                }
                else if(dictionary_table.equals("ArabicPersan")){
                    listItem = LayoutInflater.from(context).inflate(R.layout.list_item_final_ar_far, null);
                }else{
                    listItem = LayoutInflater.from(context).inflate(R.layout.list_item_result, null);

                    if(lang.equals("en")){
                        listItem = LayoutInflater.from(context).inflate(R.layout.list_item_result_en, null);
                    }

                }






                StaticClass.overrideFonts(context, listItem);

                TextView textItem_word = (TextView) listItem.findViewById(R.id.textItem_word);

                TextView textItem_meaning = (TextView) listItem.findViewById(R.id.textItem_meaning);

                TextView textItem_no = (TextView) listItem.findViewById(R.id.textItem_no);
                final WordResultTable2 item = resultList.get(i);


                String word1 = "", word2 = "";

                // The stored word and meaning are decrypted with CryptLib's key and IV. If
                // decryption throws, the exception is logged and the row's text views keep
                // whatever text their layout gave them.
                try {
                    String key = CryptLib.KEY;
                    String iv = CryptLib.IV;

                    word1 = item.getWord1();
                    word2 = item.getWord2();

                    CryptLib crypt = new CryptLib();

                    String decryptedWord = crypt.decryptSimple(word1, key, iv);
                    String decryptedMeaning = crypt.decryptSimple(word2, key, iv);
                    System.out.println("decryptedString " + decryptedWord);


                    Log.d("decryptedString1", decryptedWord);

                    textItem_word.setText(decryptedWord);


                    // A meaning that starts with a Latin letter is left-aligned and any other is
                    // right-aligned; "house" aligns left.
                    String meaningLang = checkLang(decryptedMeaning.trim());
                    if (meaningLang.equals("ar")) {
                        textItem_meaning.setGravity(Gravity.RIGHT);
                    } else {
                        textItem_meaning.setGravity(Gravity.LEFT);
                    }
                    textItem_meaning.setText(decryptedMeaning);

                } catch (Exception e) {
                    e.printStackTrace();

                }


                // exp is filled only when word1 is neither blank nor the literal text "null". It
                // is then " : " followed by word1 with double quotes and hyphens removed.
                String exp = "";
                if (!(resultList.get(i).getWord1().trim().isEmpty()) && !(resultList.get(i).getWord1().trim().equals("null"))) {
                    exp = " : " + word1.replace("\"", "").replace("-", "").trim();
                }



                // Each pass puts a newline in front of the text so far and appends this entry's
                // word, exp and meaning lines. The final trim removes the leading newlines.
                resultToShare = "\n" + resultToShare + word1 + " " + exp + "\n" + word2 + "\n";
                // Arabic keys number rows as ".1", ".2"; a Latin key gives "1.", "2.", so the
                // third English row reads "3.".
                textItem_no.setText("." + (i + 1));
                if (lang.equals("en")) {
                    textItem_no.setText((i + 1) + ".");
                }



                // "|" in the stored text marks a line break. It is replaced before highlighting so
                // the regex sees whitespace there.
                textItem_word.setText(textItem_word.getText().toString().replace("|", " \n").trim());
                textItem_meaning.setText(textItem_meaning.getText().toString().replace("|", " \n").trim());

                // Only one leading double quote is dropped from the meaning.
                if (textItem_meaning.getText().toString().startsWith("\"")) {
                    textItem_meaning.setText(textItem_meaning.getText().toString().replaceFirst("\"", "").trim());
                }

                // Only the meaning view is rewritten; the word view keeps its text.
                hashWordsForColoring(item.getSearchword(), textItem_word, textItem_meaning);

                linearResults.addView(listItem);


                ImageView copyIcon = (ImageView) listItem.findViewById(R.id.copy);



                // Tapping a row copies its displayed word and meaning joined by a newline.
                final String copyText = textItem_word.getText().toString() + "\n" + textItem_meaning.getText();
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before Honeycomb the older text ClipboardManager is used; later versions
                        // get a labelled ClipData.
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            clipboard.setText(copyText);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("maany", copyText);
                            clipboard.setPrimaryClip(clip);
                        }
                        CustomToast.showCustomToast(context, "تم نسخ النص في الحافظة");
                    }
                });



            }


            // The related-words strip is added after all result rows. Each entry runs a new search
            // for itself with diacritics stripped.
            View listItem_relatedWords = LayoutInflater.from(context).inflate(R.layout.list_item_related_words, null);
            LinearLayout linearRelatedWords = (LinearLayout) listItem_relatedWords.findViewById(R.id.linearRelatedWords);

            for (int x = 0; x < relatedWords.size(); x++) {
                View linearChild = LayoutInflater.from(context).inflate(R.layout.item_related_words, null);
                final MyCustomFontTextView text = (MyCustomFontTextView) linearChild.findViewById(R.id.itemRelated);
                StaticClass.overrideFonts(context, text);
                text.setText(relatedWords.get(x).trim());
                linearRelatedWords.addView(text);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("Clicked_Text", text.getText().toString());
                        String word = removeArabicMoves(text.getText().toString());
                        performSearch(word, true);
                    }
                });
            }

            linearResults.addView(listItem_relatedWords);


            final HorizontalScrollView hs = (HorizontalScrollView) listItem_relatedWords.findViewById(R.id.scroll);
            // The 10 ms delay lets layout finish so canScrollHorizontally reflects the measured
            // width. The arrows appear only when the strip can still scroll in the positive
            // direction.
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
            }, 10);


            // Puts a heading with the trimmed key in front of the digest, turning any remaining
            // "|" into line breaks.
            resultToShare = "نتائج البحث عن كلمة " + text_Search.getText().toString().trim() + "- تطبيق معجم المعاني الفوري" + "\n" + resultToShare.replace("|", " \n").trim();

            final SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
            // "full_ad" defaults to true. showFullScreenAdAfterTime stores false at once, so later
            // result sets skip the ad while the flag stays false.
            if (sh.getBoolean("full_ad", true)) {
                showFullScreenAdAfterTime();
            }

        }


    }


    /**
     * Looks only at the first character: codes 0x41 to 0x7A give "en", and anything else gives
     * "ar". For example, "Apple" gives "en", "5" gives "ar", and null or empty gives "". The range
     * also includes the six symbols between 'Z' and 'a', such as '['.
     */
    private String checkLang(String text) {
        String s = "";

        //حروف إنجليزية (0041-007A)
        if (text != null && text.length() > 0) {

            char c = text.charAt(0);
            if (c >= 0x0041 && c <= 0x007A) {
                s = "en";
            } else {
                s = "ar";
            }
        }
        return s;
    }


    /**
     * The timer runs fullScreenAdDelay * 1000 ms with empty ticks. On finish it shows the
     * interstitial only if it has loaded; otherwise nothing happens, and since the flag is already
     * false, the ad is not retried.
     */
    void showFullScreenAdAfterTime() {
        SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad", false).apply();
        mCountDownTimer = new CountDownTimer(fullScreenAdDelay * 1000, 1) {
            @Override
            public void onTick(long millisUnitFinished) {

            }

            @Override
            public void onFinish() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    SharedPrefSingleton.getInstance().getPrefs().edit().putBoolean("full_ad", false).apply();
                }
            }
        }.start();
    }


    /**
     * Linear scan of the stored favourites. Words are trimmed on both sides, but only the table
     * argument is trimmed before comparing. An empty list returns false.
     */
    private boolean checkFavWord(String word, String table_name) {
        List<WordFavorite> fav = database.getFav();
        boolean found = false;
        for (WordFavorite wf : fav) {
            if (word.trim().equals(wf.getWord().trim()) && table_name.trim().equals(wf.getTable_name())) {
                found = true;
                break;
            } else {
                found = false;

            }
        }
        return found;
    }


    /**
     * Wraps each match of every search word in "##" markers, then turns the marked spans into
     * coloured text. For the meaning "a cat sat" and the word "cat", the match " cat " is replaced
     * with " ## cat ## ".
     */
    private void hashWordsForColoring(String searchWords, TextView textItem_word, TextView textItem_meaning) {

        Log.e("hashWordsForColoring", "searchWords = " + searchWords);

        String meaningText = textItem_meaning.getText().toString();


        // Each whitespace-separated search word is highlighted on its own.
        String[] splits = searchWords.trim().split("\\s+");

        Log.e("hashWordsForColoring", "WordsNum = " + splits.length);
        for (int j = 0; j < splits.length; j++) {
            String searchWordsString = splits[j];

            Pattern pattern = Pattern.compile(buildRegex(searchWordsString));
            Matcher matcher = pattern.matcher(meaningText);

            // replaceAll rewrites every match in one pass. The result feeds the next word's
            // matcher, so later words see the markers added by earlier ones.
            while (matcher.find()) {

                meaningText = matcher.replaceAll(" ##$0## ");

            }

        }
        textItem_meaning.setText(meaningText);

        colorHashedWords(textItem_meaning);
    }

    /**
     * Builds a pattern that tolerates punctuation and non-spacing marks after each letter. For
     * example "ab" gives (^|\s)\Qa\E[\p{P}\p{Mn}]*\Qb\E[\p{P}\p{Mn}]*\s. A match needs
     * whitespace after it, so a term at the very end of the text matches only if a space follows.
     * Each letter is quoted, so a bracket or other regex character in the term matches itself.
     */
    String buildRegex(String word) {

        String PU = "[\\p{P}\\p{Mn}]*";
        String st = "(^|\\s)";


        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            st = st + Pattern.quote(String.valueOf(ch));

            st = st + PU;
        }
        st = st + "\\s";

        return st;
    }

    /**
     * Repeats while any "##" remains, each pass applying a fresh theme-colour span through
     * TextFormatting to the text between the markers.
     */
    private void colorHashedWords(TextView textItem) {
        CharSequence text = textItem.getText();
        while (text.toString().contains("##"))
            text = TextFormatting.setSpanBetweenTokens(text, "##",
                    new ForegroundColorSpan(getResources().getColor(R.color.theme_color))
            );
        textItem.setText(text);
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception while restoring clears the search box and is logged.
        try {

            SharedPreferences sh = SharedPrefSingleton.getInstance().getPrefs();
            // Restores a pending search once. The keys are removed after performSearch, so later
            // resumes do not repeat it. Without the dictionary keys (the word of the day sets only
            // last_search) the current dictionary stays. dictionary_language, the suggestion
            // language, is not restored here and keeps its current value.
            if (sh.contains("last_search")) {
                text_Search.setText(sh.getString("last_search", ""));
                // The saved table and display name are read with the current values as defaults,
                // so missing keys leave the dictionary unchanged.
                dictionary_table = sh.getString("dictionary_type_text", dictionary_table);
                dictionary_type_name = sh.getString("dictionary_text", dictionary_type_name);
                text_Search.dismissDropDown();
                performSearch(text_Search.getText().toString().trim(), true);
                sh.edit().remove("last_search").commit();
                sh.edit().remove("dictionary_type_text").commit();
                dictionary_text.setText(dictionary_type_name);
            }


        } catch (Exception e) {
            text_Search.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Request 1 with data carries a Language under "MESSAGE". Its display name, English language
     * key and table become current, and the box text is searched again. With no data, nothing
     * changes; with an empty box, performSearch shows its empty-word toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {

                Language language = (Language) data.getSerializableExtra("MESSAGE");
                // Logs the language that is about to be replaced.
                Log.d("MESSAGE", dictionary_language);
                dictionary_text.setText(language.getLanguage_name());
                dictionary_language = language.getLanguage_en();
                dictionary_table = language.getTable_name();
                String word = removeArabicMoves(text_Search.getText().toString());
                performSearch(word, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Removes each combining mark U+064B..U+0652 wherever it occurs; the base letters stay in
     * place.
     */
    private String removeArabicMoves(String searchWord) {

        return searchWord.replace("\u064e", "")
                .replace("\u0650", "")
                .replace("\u064f", "")
                .replace("\u0651", "")
                .replace("\u0652", "")
                .replace("\u064c", "")
                .replace("\u064b", "")
                .replace("\u064d", "");
    }
}

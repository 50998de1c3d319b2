/*
 * Provides one shared object that answers dictionary, suggestion, favorites and history queries
 * against the database file managed by DBHelper. Every method follows the same cycle: open a fresh
 * connection through the helper, run one query or change, read and close the cursor, then call
 * helper.close(), which closes that connection, so nothing stays open between calls. Errors are
 * caught, logged and turned into the value the method would return for no rows. Several readers
 * append to a list passed in by the caller and return that same list, so repeated calls accumulate
 * rows.
 */
package com.pelvolia.alllang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvolia.alllang.model.WordFavorite;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.new_model.WordResultTable2;

import java.util.ArrayList;
import java.util.List;

/**
 * Main class to handle most of the database functions
 *
 */
public class DBPelvolia {

    private static SQLiteDatabase db;
    private String DBError = "DB Error";
    private final Context context;
    private DBHelper helper;

    private static DBPelvolia instance;

    public List<WordFavorite> history;

    /**
     * Building the helper may copy the bundled dictionary asset to external storage, and that work
     * runs on the thread making the first getInstance call.
     */
    private DBPelvolia(Context ctx) {
        history = new ArrayList<>();
        this.context = ctx;
        helper = new DBHelper(context, "fastDictionary.sqlite");
        instance = this;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DBPelvolia getInstance(Context ctx) {
        if (instance == null)
            instance = new DBPelvolia(ctx);
        return instance;
    }

    /**
     * Opens and immediately closes the database; an SQLException from the open is not caught here,
     * so a missing or unopenable file surfaces to the caller.
     */
    public void prepareDB() {
        db = helper.openAndGetDataBase();
        helper.close();
    }

    /**
     * Appends one Language per row of the Languages table to the given list and returns it; an
     * empty table leaves the list unchanged, and rows read before an exception stay in it.
     */
    public List<Language> getLanguages(List<Language> language) {

        try {
            db = helper.openAndGetDataBase();

            Cursor c = db.rawQuery("SELECT * FROM  Languages", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Language item = new Language();

                item.setLanguage_name(c.getString(c.getColumnIndex("language_name")).toString());

                item.setTable_name(c.getString(c.getColumnIndex("table_name")).toString());
                item.setLanguage_en(c.getString(c.getColumnIndex("language_en")).toString());

                language.add(item);
                Log.d("getLanguages", item.getLanguage_name());
                c.moveToNext();
            }
            Log.d("DONE", "DONE");
            c.close();

            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getLanguages", DBError);
            Log.e("getLanguages", e.toString());
        }
        return language;
    }

    /**
     * Adds to resultsList the rows of the dictionary table whose search words contain keyWord_FromTable as a whole word
     *
     * @return resultsList
     */
    public List<WordResultTable2> getDirectResultsList(String keyWord_FromTable, List<WordResultTable2> resultsList, String table_name) {


        try {
            db = helper.openAndGetDataBase();
            // The four patterns match searchwords values that end with, start with, contain as a
            // middle word, or equal the keyword, with single spaces as word boundaries. For "cat",
            // the values "black cat", "cat food", "a cat toy" and "cat" match, while "cats" and
            // "bobcat" do not. A % or _ in the keyword still acts as a LIKE wildcard.
            String sqlString = "SELECT * FROM `" + table_name + "`" + " WHERE `" + KEY_ITEM_SEARCH_WORD +
                    "` like ? OR `" + KEY_ITEM_SEARCH_WORD + "` like ?" +
                    " OR `" + KEY_ITEM_SEARCH_WORD + "` like ? OR `" + KEY_ITEM_SEARCH_WORD + "` like ?";
            Log.d("sqlString: ", sqlString);

            Cursor c = db.rawQuery(sqlString, new String[]{"% " + keyWord_FromTable, keyWord_FromTable + " %",
                    "% " + keyWord_FromTable + " %", keyWord_FromTable});
            c.moveToFirst();

            while (!c.isAfterLast()) {
                WordResultTable2 wordResultTable = new WordResultTable2();
                Log.e("DBList_Word" + c.getPosition(), c.getString(c.getColumnIndex(KEY_ITEM_WORD)).toString());
                wordResultTable.setWord1(c.getString(c.getColumnIndex(KEY_ITEM_WORD)).toString());
                wordResultTable.setSearchword(c.getString(c.getColumnIndex(KEY_ITEM_SEARCH_WORD)).toString());

                wordResultTable.setWord2(c.getString(c.getColumnIndex(KEY_ITEM_EXPLANATION)).toString());
                resultsList.add(wordResultTable);
                c.moveToNext();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getDirectResultsList", DBError);
        }
        return resultsList;
    }

    /**
     * Get suggestions from the autocomplete table for the given language
     *
     * @param prefix
     * @return
     */
    public List<String> getSuggestionsList(String prefix, List<String> searchWordsList, String language) {
        Log.d("dictionary_type_text", language);

        Log.d("prefix", prefix);
        try {
            db = helper.openAndGetDataBase();

            // The pattern wraps the text in % on both sides, so it matches anywhere in the word,
            // not only at its start: "ab" matches both "abc" and "xaby".
            String sqlString = "SELECT DISTINCT `" + KEY_ITEM_SUGGESTION + "` FROM `autocomplete` WHERE `Language` = ? AND `" + KEY_ITEM_SUGGESTION + "` LIKE ?";
            Log.d("sqlString: ", sqlString);

            Cursor c = db.rawQuery(sqlString, new String[]{language, "%" + prefix + "%"});
            c.moveToFirst();

            while (!c.isAfterLast()) {
                // DISTINCT applies to the stored text, but diacritics are stripped afterwards, so
                // two stored forms differing only in diacritics both add the same bare word to the
                // list.
                String word = removeArabicMoves(c.getString(c.getColumnIndex(KEY_ITEM_SUGGESTION)).toString());
                searchWordsList.add(word);
                Log.d("getSuggestionsList", word);

                c.moveToNext();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getSearchWordsList", DBError);
            Log.e("getSearchWordsList", e.toString());
        }

        return searchWordsList;
    }

    /**
     * Returns a new list of at most 20 word2 values from rows whose searchwords contain the key
     * anywhere; with no ORDER BY, SQLite decides which 20.
     */
    public List<String> getWordKeysList(String searchWordKey, String table_name) {
        List<String> wordKeysList = new ArrayList<>();
        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery("SELECT `" + KEY_ITEM_EXPLANATION + "`" + " FROM `" + table_name + "` WHERE `" + KEY_ITEM_SEARCH_WORD + "` LIKE ? LIMIT 20", new String[]{"%" + searchWordKey + "%"});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                wordKeysList.add(c.getString(c.getColumnIndex(KEY_ITEM_EXPLANATION)).toString());
                String word = c.getString(c.getColumnIndex(KEY_ITEM_EXPLANATION)).toString();
                Log.d("getWordKeysList", word);
                c.moveToNext();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getWordKeysList", DBError);
        }
        return wordKeysList;
    }

    /**
     * Get the words sharing the given root from database
     *
     * @param root
     * @return
     */
    public List<String> getrelatedWords(String root, List<String> relatedWordsList, String table_name) {
        try {
            db = helper.openAndGetDataBase();
            // Matches the root exactly; the check below skips words already in the list, including
            // ones the caller put there, so each word appears once.
            Cursor c = db.rawQuery("SELECT " + KEY_ITEM_WORD + " FROM " + table_name + " where " + KEY_ITEM_ROOT + " = ?", new String[]{root});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String word = c.getString(c.getColumnIndex(KEY_ITEM_WORD)).toString();
                if (!relatedWordsList.contains(word)) {
                    relatedWordsList.add(word);
                    Log.e("relatedWordsList_word" + c.getPosition(), word);
                }
                c.moveToNext();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getrelatedWords", DBError);
        }
        return relatedWordsList;
    }

    /**
     * Add a new word to the favorites database
     *
     * @param word
     * @return
     */
    public boolean insertNewFavoriteWord(String word) {
        boolean done = false;
        try {
            db = helper.openAndGetDataBase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_ITEM_FAVORITE_WORD, word);
            // insert signals failure by returning -1 rather than throwing; once the open has
            // succeeded, that is the only case that leaves done false.
            long l = db.insert(DB_TABLE_FAVORITES, null, cv);
            Log.e("insertNewFavoriteWord", "" + l);
            helper.close();
            if (l != -1)
                done = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("insertNewFavoriteWord", DBError);
        }
        return done;
    }

    /**
     * Remove a word from the favorites database
     *
     * @param wordId
     * @return
     */
    public boolean removeFavoriteWord(String wordId) {
        boolean done = false;
        try {
            db = helper.openAndGetDataBase();
            // Deletes by _id, so true means at least one row had that id; an unknown id returns
            // false.
            int l = db.delete(DB_TABLE_FAVORITES, KEY_ITEM_FAVORITE_ID + " = ?", new String[]{wordId});
            helper.close();
            if (l != 0)
                done = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("removeFavoriteWord", "DB Error.");
        }
        return done;
    }

    /**
     * Get the list of favorites
     *
     * @param favoritesList
     * @return
     */
    public List<WordFavorite> getReversedFavoritesList(List<WordFavorite> favoritesList) {
        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery("SELECT * FROM " + DB_TABLE_FAVORITES, null);
            // Walking from the last row back to before-first returns rows in the reverse of the
            // query's order, which SQLite decides since no ORDER BY is given. On an empty table
            // the cursor stays before first and the loop never runs.
            c.moveToLast();

            while (!c.isBeforeFirst()) {
                WordFavorite item = new WordFavorite();
                item.setWordId(c.getString(c.getColumnIndex(KEY_ITEM_FAVORITE_ID)).toString());
                item.setWord(c.getString(c.getColumnIndex(KEY_ITEM_FAVORITE_WORD)).toString());
                favoritesList.add(item);
                c.moveToPrevious();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return favoritesList;
    }

    public boolean addToFav(String word, String table_name) {

        boolean added = false;
        try {
            db = helper.openAndGetDataBase();
            // Looking up the word and table_name pair first keeps this method from storing the
            // same pair twice in fav_list; false means the pair was already there.
            Cursor c = db.rawQuery("select * from fav_list where word = ? AND table_name = ?", new String[]{word, table_name});
            if (!c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("word", word);
                cv.put("table_name", table_name);
                added = true;
                db.insert(DB_TABLE_FAVORITES_list, null, cv);
            }
            Log.e("insertNewFavoriteWord", "");
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("insertNewFavoriteWord", DBError);
        }

        return added;
    }

    public boolean addTohistory(String word, String table_name) {

        boolean added = false;
        try {
            db = helper.openAndGetDataBase();
            // Same duplicate check as addToFav, applied to the history table.
            Cursor c = db.rawQuery("select * from history where word = ? AND table_name = ?", new String[]{word, table_name});
            if (!c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("word", word);
                cv.put("table_name", table_name);
                added = true;
                db.insert("history", null, cv);
            }
            Log.e("insertNewFavoriteWord", "");
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("addTohistory", DBError);
        }

        return added;
    }

    public void removeFav(String word, String table_name) {

        try {
            db = helper.openAndGetDataBase();
            // Removes every fav_list row with this word and table pair, and does nothing if none
            // match.
            db.delete(DB_TABLE_FAVORITES_list, "word = ? AND table_name = ?", new String[]{word, table_name});
            Log.d("removeFav", "");
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("removeFav", DBError);
        }

    }

    public void removeHistory(String word, String table_name) {

        try {
            db = helper.openAndGetDataBase();
            db.delete("history", "word = ? AND table_name = ?", new String[]{word, table_name});
            Log.d("removeFav", "");
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("history", DBError);
        }

    }

    /**
     * Returns a new list on each call, in reverse query order; unlike the favorites table,
     * fav_list ids come from the integer id column and are turned into strings.
     */
    public List<WordFavorite> getFav() {

        List<WordFavorite> favoritesList = new ArrayList<>();
        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery("SELECT * FROM " + DB_TABLE_FAVORITES_list, null);
            c.moveToLast();

            while (!c.isBeforeFirst()) {
                WordFavorite item = new WordFavorite();
                item.setWordId(c.getInt(c.getColumnIndex("id")) + "");
                item.setWord(c.getString(c.getColumnIndex("word")));
                item.table_name = c.getString(c.getColumnIndex("table_name"));
                favoritesList.add(item);
                c.moveToPrevious();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("insertNewFavoriteWord", DBError);
        }

        return favoritesList;
    }


    /**
     * Appends history rows to the given list in reverse query order, so a non-empty list is added
     * to rather than replaced.
     */
    public List<WordFavorite> gethistory(List<WordFavorite> favoritesList) {

        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery("SELECT * FROM history", null);
            c.moveToLast();

            while (!c.isBeforeFirst()) {
                WordFavorite item = new WordFavorite();
                item.setWordId(c.getInt(c.getColumnIndex("id")) + "");

                item.setWord(c.getString(c.getColumnIndex("word")));
                item.table_name = c.getString(c.getColumnIndex("table_name"));
                favoritesList.add(item);
                c.moveToPrevious();
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gethistory", DBError);
        }

        return favoritesList;
    }

    public String getDailyWord() {
        // Counting opens and closes its own connection first, so this method opens the database
        // twice.
        int count = getDailyWordCount();
        // Math.random is below 1, so rc runs from 1 to count: with count 5 and a draw of 0.73, 5 ×
        // 0.73 = 3.65 truncates to 3 and rc is 4. A new cursor starts before the first row, so
        // move(4) lands on the fourth row. With count 0, rc is 1 and move fails, giving "".
        int rc = 1 + (int) (count * Math.random());
        String q = "select * from WordsTable where word_char_count >= 3";
        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery(q, null);
            if (c.move(rc)) {
                int id = c.getInt(c.getColumnIndex("id"));
                // The id is an int, so concatenating it cannot break the SQL; this second query
                // fetches the same row again by id to read its word.
                String qq = "select * from WordsTable where id="+id;
                Cursor cc = db.rawQuery(qq, null);
                if (cc.moveToFirst()) {
                    String out = cc.getString(cc.getColumnIndex("word"));
                    out = removeArabicMoves(out);
                    cc.close();
                    c.close();
                    helper.close();
                    return out;
                }
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("insertNewFavoriteWord", DBError);
        }
        // Reached when no row could be selected or a query failed.
        return "";
    }

    /**
     * Counts the rows that getDailyWord picks from; it returns 0 on failure, which makes
     * getDailyWord return "".
     */
    public int getDailyWordCount() {
        String q = "select COUNT(id) as count from WordsTable where word_char_count >= 3";
        try {
            db = helper.openAndGetDataBase();
            Cursor c = db.rawQuery(q, null);
            if (c.moveToFirst()) {
                int count = c.getInt(c.getColumnIndex("count"));
                c.close();
                helper.close();
                return count;
            }
            c.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Column and table names used in the queries above: getDirectResultsList reads word1 and word2
     * into each result, and the lookup methods match against searchwords.
     */
    private String KEY_ITEM_WORD = "word1";
    private String KEY_ITEM_EXPLANATION = "word2";
    private String KEY_ITEM_SUGGESTION = "word";
    private String KEY_ITEM_SEARCH_WORD = "searchwords";
    private String KEY_ITEM_ROOT = "root";
    private String KEY_ITEM_MEANING = "meaning";
    private String DB_TABLE_FAVORITES = "favorites";
    private String DB_TABLE_FAVORITES_list = "fav_list";
    private String KEY_ITEM_FAVORITE_ID = "_id";
    private String KEY_ITEM_FAVORITE_WORD = "word";
    private String DB_TABLE_KEYS = "Keys";
    private String KEY_ITEM_WORD_KEY = "wordkey";
    private String KEY_ITEM_SEARCH_WORD_KEY = "searchwordkey";


    // Strips the Arabic diacritics (harakat, shadda, sukun, tanween) from the word
    private String removeArabicMoves(String searchWord) {
        // Each replace removes every occurrence of one mark, so the order of the eight calls does
        // not change the result; combining marks outside these eight are kept.
        return searchWord.replace("\u064e", "").replace("\u0650", "").replace("\u064f", "").replace("\u0651", "").
                replace("\u0652", "").replace("\u064c", "").replace("\u064b", "").replace("\u064d", "");
    }

}

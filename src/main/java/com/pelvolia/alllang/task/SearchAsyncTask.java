/*
 * AsyncTask for one search. doInBackground asks DBPelvolia for the direct result rows and the
 * stored related words of key in the given table, decrypting each related word with CryptLib;
 * onPostExecute then hands both lists to the callback on the main thread. The lists are written
 * only in the background step and read only after it, an order AsyncTask keeps.
 */
package com.pelvolia.alllang.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.pelvolia.alllang.database.CryptLib;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.new_model.WordResultTable2;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks the key up in the given dictionary table in the background: the rows whose search words
 * hold it, and the words whose root it is, decrypted (the table stores word1 encrypted). Both go
 * to getResultData, unless the fragment that asked has been removed meanwhile.
 */
public class SearchAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String key;
    private String table;
    private GettingDataResult callback;
    private Fragment fragment;
    /**
     * Start empty, so the callback gets empty lists rather than null when nothing matches.
     */
    private List<WordResultTable2> resultList = new ArrayList<>();
    private List<String> relatedWords = new ArrayList<>();

    public SearchAsyncTask(Context context, String key, String table, GettingDataResult callback, Fragment fragment) {
        this.context = context;
        this.key = key;
        this.table = table;
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DBPelvolia database = DBPelvolia.getInstance(context);
        // The list is passed in and the returned one replaces it; resultList holds whatever
        // DBPelvolia returns.
        resultList = database.getDirectResultsList(key, resultList, table);
        // These are still in their stored, encrypted Base64 form.
        List<String> stored = database.getrelatedWords(key, new ArrayList<String>(), table);
        CryptLib crypt = new CryptLib();
        for (String word : stored) {
            // A word that fails to decrypt is logged and left out, so one bad entry drops only
            // itself and the others keep their stored order.
            try {
                relatedWords.add(crypt.decryptSimple(word, CryptLib.KEY, CryptLib.IV));
            } catch (Exception e) {
                Log.e("SearchAsyncTask", "related word not decrypted: " + word);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A null fragment means the result is always delivered; otherwise it is dropped when the
        // fragment is no longer attached, so the callback never updates a removed screen.
        if (fragment == null || fragment.isAdded()) {
            callback.getResultData(resultList, relatedWords);
        }
    }
}

/*
 * AsyncTask that prepares the DBPelvolia singleton off the main thread and then, on the main
 * thread, tells the callback the data can be used.
 */
package com.pelvolia.alllang.task;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvolia.alllang.database.DBPelvolia;

/**
 * Opens the dictionary database in the background, then calls getInitialData.
 */
public class InitialDataAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private GettingDataResult callback;

    public InitialDataAsyncTask(Context context, GettingDataResult callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // prepareDB runs on the background thread, so a slow open or copy does not block the
        // screen.
        DBPelvolia.getInstance(context).prepareDB();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground, and is called whether or not the screen
        // that started the task is still shown.
        callback.getInitialData();
    }
}

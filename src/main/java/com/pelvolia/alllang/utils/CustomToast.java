/*
 * Shows a message as a short-duration toast in the given context; like any toast it must be shown
 * from a thread with a looper, normally the main thread.
 */
package com.pelvolia.alllang.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short message toast.
 */
public class CustomToast {

    public static void showCustomToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package com.pelvolia.alllang.new_layout_controller;

import android.app.DialogFragment;

/**
 * The remove-ads offer. Its buttons (no_ads, points_layer) are hidden, and it sells nothing: it
 * is an empty dialog.
 */
public class AdsDialog extends DialogFragment {
}

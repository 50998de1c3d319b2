/*
 * Callback that receives a clicked row's view and its adapter position.
 */
package com.pelvolia.alllang.adapter;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}

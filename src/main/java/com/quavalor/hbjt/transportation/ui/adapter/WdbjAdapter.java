/*
 * Shows a fixed array of strings with one item_text row each. ArrayAdapter wraps the array in a
 * fixed-size list, so add and remove throw.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quavalor.hbjt.transportation.R;

/**
 * 我的办件的六个分类
 */
public class WdbjAdapter extends ArrayAdapter<String> {

    public WdbjAdapter(Context context, String[] contents) {
        super(context, R.layout.item_text, contents);
    }
}

/*
 * Lists Wdgz entries with one item_text row each, showing each entry's name.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.Wdgz;

import java.util.List;

/**
 * 我的关注：每行显示名称
 */
public class WdgzAdapter extends ArrayAdapter<Wdgz> {

    public WdgzAdapter(Context context, List<Wdgz> datas) {
        super(context, R.layout.item_text, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item_text must have a TextView as its root for this cast. The text is then set from the
        // entry.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getItemname());
        return view;
    }
}

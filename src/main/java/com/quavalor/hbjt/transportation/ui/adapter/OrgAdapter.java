/*
 * Lists Org entries with one item_text row each, showing each entry's name.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.Org;

import java.util.List;

/**
 * 机构：每行显示名称
 */
public class OrgAdapter extends ArrayAdapter<Org> {

    public OrgAdapter(Context context, List<Org> datas) {
        super(context, R.layout.item_text, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row from ArrayAdapter must be a TextView for this cast to work. Its default toString
        // text is then replaced.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getItemname());
        return view;
    }
}

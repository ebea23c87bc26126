/*
 * Small builder for a dialog holding a single list. You set a title resource, the strings to show
 * and a click listener, then call create(). Tapping a row closes the dialog and passes the click
 * on.
 */
package com.quavalor.hbjt.transportation.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavalor.hbjt.transportation.R;

import java.util.List;

/**
 * 列表选择对话框，点选一项后关闭
 */
public class CityChooseDialog {

    public static class Builder {
        private Context mContext;
        private int mTitle;
        private List<String> mContent;
        private AdapterView.OnItemClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public void setTitle(int title) {
            mTitle = title;
        }

        public void setContent(List<String> content) {
            mContent = content;
        }

        public void setListItemClickLister(AdapterView.OnItemClickListener listener) {
            mListener = listener;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_Dialog);
            dialog.setTitle(mTitle);
            ListView listView = new ListView(mContext);
            // The content list is read here at create time, so it must be set first. Each row uses
            // item_text.
            listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_text, mContent));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // Dismisses first, then forwards the click. mListener is read from the builder
                    // at click time, so it may be set after create() but must be set before a row
                    // is tapped.
                    mListener.onItemClick(parent, view, position, id);
                }
            });
            dialog.setContentView(listView);
            return dialog;
        }
    }
}

/*
 * Abstract base for list adapters that share one click listener across all rows. Subclasses still
 * supply the usual BaseAdapter methods.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.quavalor.hbjt.transportation.R;

/**
 * Adapter whose rows hold a like view. Each row stores its position under the tag R.id.action and
 * uses the shared listener, which hands the row to OnMyListener.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    private OnMyListener mOnMyListener;

    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnMyListener != null) {
                // The tag is cast to Integer and unboxed, so a view that gets this listener
                // without an R.id.action position tag throws on click. With no OnMyListener set,
                // clicks are ignored.
                mOnMyListener.onMyListener((Integer) v.getTag(R.id.action), v);
            }
        }
    };

    public interface OnMyListener {
        void onMyListener(int position, View v);
    }

    public void setOnMyListener(OnMyListener onMyListener) {
        mOnMyListener = onMyListener;
    }
}

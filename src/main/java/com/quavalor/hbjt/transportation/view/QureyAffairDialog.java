/*
 * Builds an AlertDialog that shows a caller's content view with one positive and one negative
 * button. Callers set the texts, listeners and view on the Builder first. create() reads them all
 * at once, so setters called after create() do not change a dialog already made.
 */
package com.quavalor.hbjt.transportation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 按事项名称和受理编号查询的对话框
 */
public class QureyAffairDialog extends AlertDialog {

    /**
     * Protected, so code outside this package and its subclasses makes these dialogs through
     * Builder.create().
     */
    protected QureyAffairDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private View mContentView;
        /**
         * These button texts are string resource ids, not text; create() resolves them with
         * Context.getString.
         */
        private int mPositiveText;
        private int mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
        }

        public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
        }

        public void setContentView(View view) {
            mContentView = view;
        }

        public QureyAffairDialog create() {
            QureyAffairDialog dialog = new QureyAffairDialog(mContext);
            dialog.setView(mContentView);
            dialog.setButton(BUTTON_POSITIVE, mContext.getString(mPositiveText), mPositiveListener);
            dialog.setButton(BUTTON_NEGATIVE, mContext.getString(mNegativeText), mNegativeListener);
            return dialog;
        }
    }
}

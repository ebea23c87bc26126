/*
 * Thin builder over AlertDialog.Builder. Each setter passes straight through, so later calls
 * override earlier ones, and create() returns the dialog with whatever title, message and single
 * positive button were set.
 */
package com.quavalor.hbjt.transportation.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题、内容和一个确定按钮的对话框
 */
public class CustomDialog {

    public static class Builder {
        private AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public void setTitle(String title) {
            mBuilder.setTitle(title);
        }

        public void setMessage(String message) {
            mBuilder.setMessage(message);
        }

        /**
         * text is a string resource id.
         */
        public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
        }

        public Dialog create() {
            return mBuilder.create();
        }
    }
}

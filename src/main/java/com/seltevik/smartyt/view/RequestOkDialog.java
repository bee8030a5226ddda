/*
 * Builds a LoadingDialog that is given a large green check-mark TextView and an optional message.
 * A fluent builder collects the message and the two cancel settings before create puts them
 * together.
 */
package com.seltevik.smartyt.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDialog;

public class RequestOkDialog {
    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both cancel flags default to false, so the built dialog ignores back presses and outside
         * touches unless a caller enables them.
         */
        private boolean cancelable;
        private boolean cancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Each call makes a new TextView and a new dialog. The message is null if setMessage was
         * never called.
         */
        public LoadingDialog create() {
            TextView mark = new TextView(context);
            mark.setText("✓");
            mark.setTextSize(40);
            mark.setTextColor(Color.rgb(46, 125, 50));
            mark.setGravity(Gravity.CENTER);
            LoadingDialog dialog = new LoadingDialog(context, mark, message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}

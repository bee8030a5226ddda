/*
 * Privacy-policy dialog with two buttons that forward to a caller-supplied OnClickBottomListener
 * and take no other action themselves.
 */
package com.seltevik.smartyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seltevik.smartyt.R;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private OnClickBottomListener onClickBottomListener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy_policy);
        // Back presses and outside touches cannot dismiss it, so the user has to press one of the
        // two buttons.
        setCancelable(false);
        findViewById(R.id.positive).setOnClickListener(this);
        findViewById(R.id.negtive).setOnClickListener(this);
    }

    /**
     * Returns this so it can be chained. onClick calls the listener without a null check, so set
     * it before the dialog is shown.
     */
    public PrivacyPolicyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positive) {
            onClickBottomListener.onPositiveClick();
        } else {
            onClickBottomListener.onNegtiveClick();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}

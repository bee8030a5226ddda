/*
 * Builds a row of indicator dots and highlights one: the constructor adds count empty ImageViews
 * to the view with layoutId, and setSelected later gives each dot its image.
 */
package com.seltevik.smartyt.common.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IndicatorHelper {
    private final ImageView[] mDots;
    private final int mNormalRes;
    private final int mSelectedRes;

    public IndicatorHelper(Activity activity, int count, int normalRes, int selectedRes, int layoutId) {
        mNormalRes = normalRes;
        mSelectedRes = selectedRes;
        mDots = new ImageView[count];
        ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
        for (int i = 0; i < count; i++) {
            // Sizes are raw pixels: 24 by 24, with 8 on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
            params.setMargins(8, 0, 8, 0);
            mDots[i] = new ImageView(activity);
            layout.addView(mDots[i], params);
        }
    }

    public void setSelected(int position) {
        for (int i = 0; i < mDots.length; i++) {
            // E.g. three dots and position 1 give normal, selected, normal; an out-of-range
            // position leaves all normal.
            mDots[i].setImageResource(i == position ? mSelectedRes : mNormalRes);
        }
    }
}

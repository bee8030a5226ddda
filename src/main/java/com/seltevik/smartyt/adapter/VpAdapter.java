/*
 * Pager adapter over a list of ImageViews, keyed by the view itself: instantiateItem adds the
 * page's view to the container and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it again.
 */
package com.seltevik.smartyt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class VpAdapter extends PagerAdapter {
    private final List<ImageView> mViews;

    public VpAdapter(List<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view must have no parent yet, or addView throws.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

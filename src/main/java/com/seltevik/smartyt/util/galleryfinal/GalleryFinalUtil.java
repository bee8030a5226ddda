/*
 * Eagerly created singleton; init keeps the application context taken from the given context, not
 * the given context itself.
 */
package com.seltevik.smartyt.util.galleryfinal;

import android.content.Context;

public class GalleryFinalUtil {
    private static final GalleryFinalUtil sInstance = new GalleryFinalUtil();
    private Context mContext;

    public static GalleryFinalUtil getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}

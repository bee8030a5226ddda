/*
 * Weex image loader that parses the URL and hands it straight to ImageView.setImageURI.
 */
package com.seltevik.smartyt.common.web.weex;

import android.net.Uri;
import android.widget.ImageView;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view) {
        view.setImageURI(Uri.parse(url));
    }
}

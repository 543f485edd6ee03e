/*
 * Implements the preview library's media loader by handing each path to Glide, which fetches the
 * picture and draws it scaled to fit inside the given ImageView.
 */
package com.sollerio.gtmccloud.widget.preview_picture;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.IZoomMediaLoader;

/** The preview screen's loader: Glide, fitted inside the view. */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).fitCenter().into(imageView);
    }
}

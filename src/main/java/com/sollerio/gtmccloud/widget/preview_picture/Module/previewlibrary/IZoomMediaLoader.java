package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.content.Context;
import android.widget.ImageView;

/** Loads a preview picture (a URL or content/file URI string) into an ImageView. */
public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}

/*
 * Each overload hands one kind of source (a Uri, a drawable resource id or a URL string) to Glide
 * for the given view, but only once isUsable has cleared the activity. When the check fails, the
 * call does nothing and the view keeps what it showed.
 */
package com.sollerio.gtmccloud.widget;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views with Glide, skipping activities that are closing (Glide refuses those).
 */
public class GlideTool {

    /**
     * The options, such as a placeholder or a transform, apply to this load only.
     */
    public void Glide(Activity activity, ImageView view, Uri uri, RequestOptions options) {
        if (isUsable(activity)) {
            com.bumptech.glide.Glide.with(activity).load(uri).apply(options).into(view);
        }
    }

    public void Glide(Activity activity, ImageView view, Uri uri) {
        if (isUsable(activity)) {
            com.bumptech.glide.Glide.with(activity).load(uri).into(view);
        }
    }

    public void Glide(Activity activity, ImageView view, int drawableRes) {
        if (isUsable(activity)) {
            com.bumptech.glide.Glide.with(activity).load(drawableRes).into(view);
        }
    }

    public void Glide(Activity activity, ImageView view, String url) {
        if (isUsable(activity)) {
            com.bumptech.glide.Glide.with(activity).load(url).into(view);
        }
    }

    /**
     * Returns false for a null activity as well as for a finishing or destroyed one.
     */
    private boolean isUsable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

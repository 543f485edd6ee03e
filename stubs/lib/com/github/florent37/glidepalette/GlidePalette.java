// Stand-in for the GlidePalette library: a Glide listener that hands a Palette of the loaded bitmap to a callback.
package com.github.florent37.glidepalette;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette implements RequestListener<Drawable> {

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    private CallBack callBack;

    /**
     * The url is ignored here; the real GlidePalette keeps it to cache the palette made for each
     * url.
     */
    public static GlidePalette with(String url) {
        return new GlidePalette();
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (callBack != null && resource instanceof BitmapDrawable && ((BitmapDrawable) resource).getBitmap() != null) {
            callBack.onPaletteLoaded(Palette.from(((BitmapDrawable) resource).getBitmap()).generate());
        }
        return false;
    }
}

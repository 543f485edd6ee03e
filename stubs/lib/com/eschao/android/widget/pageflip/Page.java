// Stand-in for the PageFlip library: a page's front (first) and back-side/next (second) textures, kept as bitmap copies.
package com.eschao.android.widget.pageflip;

import android.graphics.Bitmap;

import java.util.List;

public class Page {
    private final List<Bitmap> unused;
    private Bitmap first;
    private Bitmap second;

    Page(List<Bitmap> unused) {
        this.unused = unused;
    }

    public boolean isFirstTextureSet() {
        return first != null;
    }

    public boolean isSecondTextureSet() {
        return second != null;
    }

    /** A copy is kept, as the real page uploads the pixels to a texture. */
    public void setFirstTexture(Bitmap b) {
        drop(first);
        first = copy(b);
    }

    public void setSecondTexture(Bitmap b) {
        drop(second);
        second = copy(b);
    }

    public void setFirstTextureWithSecond() {
        drop(first);
        first = second;
        second = null;
    }

    public void setSecondTextureWithFirst() {
        drop(second);
        second = first;
        first = null;
    }

    Bitmap getFirstTexture() {
        return first;
    }

    Bitmap getSecondTexture() {
        return second;
    }

    private static Bitmap copy(Bitmap b) {
        return b == null || b.isRecycled() ? null : b.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void drop(Bitmap b) {
        if (b != null) {
            unused.add(b);
        }
    }
}

// Stand-in for the PageFlip library: a page's front (first) and back-side/next (second) textures, kept as bitmap copies.
package com.eschao.android.widget.pageflip;

import android.graphics.Bitmap;

public class Page {
    private Bitmap first;
    private Bitmap second;

    public boolean isFirstTextureSet() {
        return first != null;
    }

    public boolean isSecondTextureSet() {
        return second != null;
    }

    /** A copy is kept, as the real page uploads the pixels to a texture. */
    public void setFirstTexture(Bitmap b) {
        first = copy(b);
    }

    public void setSecondTexture(Bitmap b) {
        second = copy(b);
    }

    public void setFirstTextureWithSecond() {
        first = second;
        second = null;
    }

    public void setSecondTextureWithFirst() {
        second = first;
        first = null;
    }

    private static Bitmap copy(Bitmap b) {
        return b == null || b.isRecycled() ? null : b.copy(Bitmap.Config.ARGB_8888, false);
    }
}

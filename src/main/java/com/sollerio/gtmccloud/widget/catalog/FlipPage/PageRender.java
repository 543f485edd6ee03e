/*
 * Holds the state shared by the flip-page renderers: the list of page image paths, the index
 * shown, the bitmaps and canvas the pages are drawn with, and renderState, which picks what
 * onDrawFrame draws. Subclasses implement the drawing, the surface sizing and onEndedDrawing. The
 * constructor registers the renderer as the PageFlip's listener.
 */
package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.eschao.android.widget.pageflip.OnPageFlipListener;
import com.eschao.android.widget.pageflip.PageFlip;

import java.util.ArrayList;

/**
 * Base of the page renderers: keeps the page list, the current page and the bitmap/canvas the
 * pages are drawn on; renderState is one of the DRAW_* commands.
 */
public abstract class PageRender implements OnPageFlipListener {

    public final static int DRAW_MOVING_FRAME = 0;
    public final static int DRAW_ANIMATING_FRAME = 1;
    public final static int DRAW_FULL_PAGE = 2;

    int currentIndex;
    /**
     * Starts by drawing the whole page rather than a flip frame.
     */
    int renderState = DRAW_FULL_PAGE;
    PageFlip pageFlip;
    Bitmap pageBitmap;
    Bitmap previousBitmap;
    /**
     * Created without a bitmap, so one must be set on it before anything is drawn.
     */
    Canvas canvas;
    Handler handler;
    Context context;
    ArrayList<String> images;

    public PageRender(Context context, PageFlip pageFlip, Handler handler, ArrayList<String> images, int totalNumber) {
        this.context = context;
        this.pageFlip = pageFlip;
        this.handler = handler;
        this.images = images;
        // The starting page is the totalNumber argument, not the page count.
        currentIndex = totalNumber;
        canvas = new Canvas();
        pageFlip.setListener(this);
    }

    public String getPageUrl(int index) {
        // Throws when index is outside 0 to getPageCount() - 1.
        return images.get(index);
    }

    public int getPageCount() {
        return images.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Bitmap getPageBitmap() {
        return pageBitmap;
    }

    public void setRenderState(int renderState) {
        this.renderState = renderState;
    }

    public abstract void onDrawFrame();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract boolean onEndedDrawing(int mode);
}

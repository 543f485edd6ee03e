// Stand-in for the PageFlip library (an OpenGL page-curl renderer): keeps the page textures and the flip state; draws nothing.
package com.eschao.android.widget.pageflip;

import android.content.Context;

public class PageFlip {
    /** Frames (drawFlipFrame calls) that a flip animation lasts after the finger is lifted. */
    static final int ANIMATION_FRAMES = 3;

    private final Page firstPage = new Page();
    private OnPageFlipListener listener;
    private PageFlipState flipState = PageFlipState.END_FLIP;
    private float downX;
    private int framesLeft;
    private boolean backwardRestore;

    public PageFlip(Context context) {
    }

    public PageFlip setListener(OnPageFlipListener listener) {
        this.listener = listener;
        return this;
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public Page getFirstPage() {
        return firstPage;
    }

    public PageFlipState getFlipState() {
        return flipState;
    }

    public void onFingerDown(float x, float y) {
        if (framesLeft == 0) {
            downX = x;
            flipState = PageFlipState.BEGIN_FLIP;
        }
    }

    /** A move to the left starts a forward flip, to the right a backward one, if the listener allows it. */
    public boolean onFingerMove(float x, float y) {
        if (flipState == PageFlipState.BEGIN_FLIP && x != downX) {
            if (x < downX && listener != null && listener.canFlipForward()) {
                flipState = PageFlipState.FORWARD_FLIP;
            } else if (x > downX && listener != null && listener.canFlipBackward()) {
                flipState = PageFlipState.BACKWARD_FLIP;
            } else {
                flipState = PageFlipState.END_FLIP;
            }
        }
        return flipState == PageFlipState.FORWARD_FLIP || flipState == PageFlipState.BACKWARD_FLIP;
    }

    /**
     * Lifting the finger during a flip starts its animation (true returned): it completes when the
     * finger went on in the flip's direction, else it springs back (RESTORE_FLIP).
     */
    public boolean onFingerUp(float x, float y, int duration) {
        if (flipState == PageFlipState.FORWARD_FLIP && x >= downX
                || flipState == PageFlipState.BACKWARD_FLIP && x <= downX) {
            backwardRestore = flipState == PageFlipState.BACKWARD_FLIP;
            flipState = PageFlipState.RESTORE_FLIP;
        }
        if (flipState == PageFlipState.FORWARD_FLIP || flipState == PageFlipState.BACKWARD_FLIP
                || flipState == PageFlipState.RESTORE_FLIP) {
            framesLeft = ANIMATION_FRAMES;
            return true;
        }
        flipState = PageFlipState.END_FLIP;
        return false;
    }

    /** True while a flip animation runs; when it ends, the state becomes END_WITH_FORWARD, _BACKWARD or _RESTORE. */
    public boolean animating() {
        if (framesLeft > 0) {
            return true;
        }
        if (flipState == PageFlipState.FORWARD_FLIP) {
            flipState = PageFlipState.END_WITH_FORWARD;
        } else if (flipState == PageFlipState.BACKWARD_FLIP) {
            flipState = PageFlipState.END_WITH_BACKWARD;
        } else if (flipState == PageFlipState.RESTORE_FLIP) {
            if (backwardRestore) {
                // the current page, moved to the second texture by canFlipBackward, is the front again
                firstPage.setFirstTextureWithSecond();
                backwardRestore = false;
            }
            flipState = PageFlipState.END_WITH_RESTORE;
        }
        return false;
    }

    public void drawFlipFrame() {
        if (framesLeft > 0) {
            framesLeft--;
        }
    }

    public void drawPageFrame() {
    }

    public void deleteUnusedTextures() {
    }
}

// Stand-in for the PageFlip library: asked by PageFlip whether a flip may start.
package com.eschao.android.widget.pageflip;

public interface OnPageFlipListener {
    boolean canFlipForward();

    boolean canFlipBackward();
}

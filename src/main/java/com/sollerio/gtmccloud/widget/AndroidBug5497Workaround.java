package com.sollerio.gtmccloud.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a view's height equal to the window's visible frame, so it shrinks above the soft
 * keyboard in full-screen windows where adjustResize does nothing.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private int usableHeightPrevious;

    public AndroidBug5497Workaround(View view) {
        childOfContent = view;
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        ViewGroup.LayoutParams lp = childOfContent.getLayoutParams();
        if (lp != null) {
            int total = childOfContent.getRootView().getHeight();
            // More than a quarter of the screen hidden means the keyboard is showing.
            lp.height = total - usableHeightNow > total / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
        }
        usableHeightPrevious = usableHeightNow;
    }
}

package com.sollerio.gtmccloud.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a view's height equal to the window's visible frame while the soft keyboard shows, so it
 * shrinks above the keyboard in full-screen windows where adjustResize does nothing.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private int usableHeightPrevious;
    private Integer originalHeight;

    public AndroidBug5497Workaround(View view) {
        childOfContent = view;
        if (view != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = this::possiblyResizeChildOfContent;
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            // The window's observer would otherwise keep the view after it is taken off the screen.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                }
            });
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        ViewGroup.LayoutParams lp = childOfContent.getLayoutParams();
        if (lp == null || usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        if (originalHeight == null) {
            originalHeight = lp.height;
        }
        int total = childOfContent.getRootView().getHeight();
        // More than a quarter of the screen hidden means the keyboard is showing.
        int height = total - usableHeightNow > total / 4 ? usableHeightNow : originalHeight;
        if (lp.height != height) {
            lp.height = height;
            childOfContent.requestLayout();
        }
        usableHeightPrevious = usableHeightNow;
    }
}

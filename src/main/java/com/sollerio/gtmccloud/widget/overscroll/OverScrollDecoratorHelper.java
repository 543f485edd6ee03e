package com.sollerio.gtmccloud.widget.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    /** Turns off the glow shown when the list is pulled past either end (0 = vertical, 1 = horizontal). */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}

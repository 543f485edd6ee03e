package com.sollerio.gtmccloud.widget.view_tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Measures shares of the screen: getW(50) is half the screen's width in px. */
public class Ruler {
    private final int width;
    private final int height;

    public Ruler(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getW(double percent) {
        return (int) (width * percent / 100);
    }

    public int getH(double percent) {
        return (int) (height * percent / 100);
    }
}

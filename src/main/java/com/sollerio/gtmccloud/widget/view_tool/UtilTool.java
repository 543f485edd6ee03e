/*
 * Converts dp values to pixels using the display density; at density 2.0, 12 dp gives 24, and
 * dp2px gives the same.
 */
package com.sollerio.gtmccloud.widget.view_tool;

import android.content.Context;

public class UtilTool {

    /** dp to px, rounded. */
    public static int getDP(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        return getDP(context, dp);
    }
}

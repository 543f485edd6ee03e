/*
 * Shows short toasts.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.widget.Toast;

/** Toast shortcuts. */
public class T {

    /**
     * Must be called on a thread with a Looper, usually the main thread.
     */
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

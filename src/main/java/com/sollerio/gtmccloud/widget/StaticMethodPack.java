/*
 * Device checks from a Context: the screen's size class, and whether a network is up.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StaticMethodPack {

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits: a normal screen (2) gives false, while large (3) and
        // extra-large (4) give true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkConnecting(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null) counts as not connected.
        return info != null && info.isConnected();
    }
}

/*
 * Shows a title-and-message alert with one okay button as soon as an instance is constructed,
 * posting the work to the activity's UI thread.
 */
package com.sollerio.gtmccloud.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.sollerio.gtmccloud.R;

public class MyAlertDialog {

    public MyAlertDialog(Activity activity, String title, String message) {
        activity.runOnUiThread(() -> showMessage(activity, title, message));
    }

    private static void showMessage(Activity activity, String title,
                                    String message) {
        // Skips showing when the activity is finishing, since its window may already be going
        // away.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.okay), null)
                    .show();
        }
    }
}

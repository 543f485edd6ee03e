package com.sollerio.gtmccloud.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.sollerio.gtmccloud.R;

public class DialogFactory {

    /**
     * The must-update dialog: it cannot be cancelled, and its button opens the app's store page.
     */
    public static void openUpdateAppDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.Title_ask_for_update)
                .setMessage(R.string.Message_ask_for_update)
                .setCancelable(false)
                .setPositiveButton(R.string.Message_Update_Now, null)
                .show();
        // Set after show so a tap does not close the dialog: the app stays blocked until updated.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }
}

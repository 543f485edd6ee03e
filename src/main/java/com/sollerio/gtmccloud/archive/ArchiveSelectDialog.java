/*
 * Wraps an AlertDialog list of two choices; the listener gets the tapped index, which follows the
 * order of the items array.
 */
package com.sollerio.gtmccloud.archive;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.R;

/**
 * Asks how to open a catalog that is not downloaded: 0 = read online, 1 = download.
 */
public class ArchiveSelectDialog {

    public interface OnSelectListener {
        void onSelect(int which);
    }

    /**
     * Built once; each show() creates and shows a new dialog from it.
     */
    private final AlertDialog.Builder builder;

    public ArchiveSelectDialog(AppCompatActivity activity, OnSelectListener listener) {
        CharSequence[] items = {activity.getText(R.string.Archive_read_online), activity.getText(R.string.Archive_download)};
        builder = new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> listener.onSelect(which));
    }

    public void show() {
        builder.show();
    }
}

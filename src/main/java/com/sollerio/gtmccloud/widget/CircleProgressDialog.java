/*
 * A DialogFragment whose whole content is a platform ProgressBar on a transparent, title-less
 * window. showDialog creates and shows it in one step and returns it so the caller can dismiss it
 * later.
 */
package com.sollerio.gtmccloud.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A round progress indicator shown as a non-cancelable dialog.
 */
public class CircleProgressDialog extends DialogFragment {

    public static CircleProgressDialog showDialog(FragmentManager manager) {
        CircleProgressDialog dialog = new CircleProgressDialog();
        // Non-cancelable, so back presses and outside touches do not close it; only dismiss()
        // does.
        dialog.setCancelable(false);
        // Shown under a fixed tag; a second call adds a second dialog rather than reusing the
        // first.
        dialog.show(manager, "circle_progress_dialog");
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clears the window's default background so only the spinner shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return new ProgressBar(getContext());
    }

    @Override
    public void dismiss() {
        // The owner may dismiss after its state was saved; allowing state loss avoids a crash.
        dismissAllowingStateLoss();
    }
}

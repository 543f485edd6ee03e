package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose backdrop is a blurred, tinted copy of the hosting activity's screen. The copy is
 * an image laid over the activity's decor view while the dialog's view exists.
 */
public abstract class BlurDialogFragment extends DialogFragment {
    private static final int DOWN_SCALE = 8;
    private ImageView backdrop;

    @NonNull
    protected abstract BlurConfig getBlurConfig();

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (backdrop != null || activity == null) {
            return;
        }
        BlurConfig config = getBlurConfig();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Bitmap bitmap = Blur.capture(decor, DOWN_SCALE);
        if (bitmap == null) {
            return;
        }
        Blur.boxBlur(bitmap, config.radius);
        new Canvas(bitmap).drawColor(config.overlayColor);
        backdrop = new ImageView(activity);
        backdrop.setScaleType(ImageView.ScaleType.FIT_XY);
        backdrop.setImageBitmap(bitmap);
        decor.addView(backdrop, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The blur replaces the usual dimming behind the dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backdrop != null && backdrop.getParent() != null) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
        }
        backdrop = null;
    }
}

package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints a blurred, downscaled copy of another view (usually a sibling it covers), redrawn
 * whenever that view changes.
 */
public class BlurringView extends View {
    private static final int DOWN_SCALE = 8;
    private static final int RADIUS = 4;
    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void blurredView(View view) {
        blurredView = view;
        view.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (blurredView != null && blurredView.isDirty()) {
                invalidate();
            }
            return true;
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null) {
            return;
        }
        Bitmap bitmap = Blur.capture(blurredView, DOWN_SCALE);
        if (bitmap == null) {
            return;
        }
        Blur.boxBlur(bitmap, RADIUS);
        canvas.save();
        // Lines the copy up with where the blurred view lies relative to this one.
        canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        canvas.scale(DOWN_SCALE, DOWN_SCALE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
}

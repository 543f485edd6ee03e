/*
 * Moves the activity's content views into a full-size frame layer whose touch dispatch watches for
 * a press outside a focused EditText; on such a press it hides the keyboard and drops that focus,
 * then hands the touch on as usual. init must run after the content has been set, since only views
 * already in the content are moved.
 */
package com.sollerio.gtmccloud.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Hides the soft keyboard when the user touches anywhere outside the focused text field.
 */
public class HideUtil {

    public static void init(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A transparent layer over the content sees every touch first and passes it on.
        FrameLayout layer = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Checked only on the press that starts a gesture, so a drag or a lift does not
                // repeat it.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View focus = activity.getCurrentFocus();
                    // A null focus, or focus on any other kind of view, fails instanceof, so the
                    // keyboard is left alone.
                    if (focus instanceof EditText && !isInside(focus, ev)) {
                        InputMethodManager imm = (InputMethodManager)
                                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                        focus.clearFocus();
                    }
                }
                // The touch is always passed on, so the tap still reaches whatever lies under it.
                return super.dispatchTouchEvent(ev);
            }
        };
        // Takes index 0 each time, since removing a child shifts the rest down, and the children
        // keep their order.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            layer.addView(child);
        }
        content.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static boolean isInside(View view, MotionEvent ev) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        // Compares the touch's raw coordinates with the field's visible rectangle.
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}

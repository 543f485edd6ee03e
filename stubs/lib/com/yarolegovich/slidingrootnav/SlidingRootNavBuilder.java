// Stand-in for the SlidingRootNav library: puts a menu layout behind the activity's content, which slides aside to show it.
package com.yarolegovich.slidingrootnav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int dragDistanceDp = 180;
    private float rootViewScale = 1f;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private int menuLayoutRes;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    /**
     * Ignored here; the real builder gives the content view this elevation while the menu is open.
     */
    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        return this;
    }

    /**
     * Ignored here; the real builder also shifts the content vertically by this amount when the
     * menu opens.
     */
    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Ignored here, so the menu always starts closed; the real builder can start with it open.
     */
    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /** Accepted for the real API; this stand-in does not restore the opened state. */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View oldRoot = contentView.getChildAt(0);
        contentView.removeAllViews();
        RootLayout layout = new RootLayout(oldRoot);
        layout.menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.addView(layout.menu);
        layout.addView(oldRoot);
        contentView.addView(layout);
        layout.apply(false);
        return layout;
    }

    private float px(float dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    /**
     * No swipe drags the content aside here; the menu moves only through openMenu and closeMenu
     * and jumps to its end state with no animation, while the real library lets the user drag it
     * and animates the slide.
     */
    private class RootLayout extends FrameLayout implements SlidingRootNav {
        private final View root;
        private View menu;
        private boolean opened;

        RootLayout(View root) {
            super(activity);
            this.root = root;
        }

        @Override
        public boolean isMenuOpened() {
            return opened;
        }

        @Override
        public void openMenu() {
            post(() -> change(true));
        }

        @Override
        public void closeMenu() {
            post(() -> change(false));
        }

        // Runs after the caller returns, as the real library's slide does.
        private void change(boolean open) {
            if (open == opened) {
                return;
            }
            for (DragStateListener l : dragStateListeners) {
                l.onDragStart();
            }
            apply(open);
            for (DragStateListener l : dragStateListeners) {
                l.onDragEnd(open);
            }
        }

        private void apply(boolean open) {
            opened = open;
            menu.setVisibility(open ? VISIBLE : INVISIBLE);
            float dx = px(dragDistanceDp) * (gravity == SlideGravity.RIGHT ? -1 : 1);
            root.setTranslationX(open ? dx : 0);
            root.setScaleX(open ? rootViewScale : 1f);
            root.setScaleY(open ? rootViewScale : 1f);
        }

        // While the menu is open, a touch on the content closes it instead of reaching the content.
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return opened && !contentClickableWhenMenuOpened && onContent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (opened && !contentClickableWhenMenuOpened && onContent(ev)) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                return true;
            }
            return super.onTouchEvent(ev);
        }

        private boolean onContent(MotionEvent ev) {
            android.graphics.Rect r = new android.graphics.Rect();
            root.getHitRect(r);
            return r.contains((int) ev.getX(), (int) ev.getY());
        }
    }
}

/*
 * Builds an overlay view holding a WebView for a register page and a close button. It is added to
 * and removed from the activity's root view instead of being shown as a dialog. The constructor
 * loads the URL, and the WebViewClient strips a toolbar element from each finished page and clears
 * history once. When a loaded URL contains success=1, the client removes the overlay 1.5 seconds
 * later. Show attaches the view, Dismiss detaches it, and Enter key events are consumed to hide
 * the soft keyboard.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.AndroidBug5497Workaround;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class RegisterPage extends RelativeLayout {

    ViewGroup rootContainer;
    WebView webView;
    private final String cacheDir = "/webcache";
    public TextView endbutton;
    /**
     * Public, so a caller can set it back to true to have the history cleared again on the next
     * recorded page.
     */
    public boolean IS_NEED_CLAER = true;

    /**
     * Kept for the input method service and the current focus in dispatchKeyEvent; it is the same
     * activity passed to super, which Show and Dismiss cast back from getContext().
     */
    private Activity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public RegisterPage(Activity activity, String url, final String language) {

        super(activity);
        this.activity=activity;
        Ruler ruler = new Ruler(activity);
        webView = new WebView(activity);
        // A generated id is needed because the close button's BELOW rule refers to it.
        webView.setId(View.generateViewId());

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ruler.getW(50), ruler.getH(80));
        webView.setLayoutParams(lp1);
        WebSettings webSettings = webView.getSettings();
        // No-cache mode makes each load go to the network, and JavaScript must be on for the
        // script injected after each page loads.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        RelativeLayout rl = new RelativeLayout(getContext());


        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        lp5.addRule(RelativeLayout.CENTER_IN_PARENT);

        rl.setLayoutParams(lp5);

        addView(rl);

        Log.e("url", url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, not only the first; the script removes the first
                // element whose role attribute is toolbar.
                webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
                if (url.contains("success=1")){

                    // The 1500 ms delay leaves the success page on screen before the overlay is
                    // removed; the Handler posts to the looper of the thread running this
                    // callback.
                    new Handler().postDelayed(this::dismissRegister, 1500);
                }
            }

            private void dismissRegister(){
                Dismiss();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clear the history once, after the first page is recorded
                if (IS_NEED_CLAER) {
                    webView.clearHistory();
                    IS_NEED_CLAER = false;
                }
            }
        });


        endbutton = new TextView(getContext());

        endbutton.setId(View.generateViewId());

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                UtilTool.getDP(getContext(),90),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp3.topMargin = UtilTool.getDP(getContext(),10);

        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp3.addRule(RelativeLayout.BELOW, webView.getId());

        endbutton.setLayoutParams(lp3);

        endbutton.setBackgroundResource(R.drawable.radius_ad_btn);

        // Any language string containing tw gets the traditional Chinese label; every other value,
        // jp included, gets Close.
        if (language.contains("tw"))
            endbutton.setText("關閉");
        else
            endbutton.setText("Close");

        endbutton.setGravity(Gravity.CENTER);
        endbutton.setPadding(0, UtilTool.getDP(getContext(), 8), 0,UtilTool.getDP(getContext(), 8));
        endbutton.setTextColor(Color.WHITE);

        rl.addView(endbutton);

        endbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dismiss();
            }
        });

        // The WebView is added after the button, but RelativeLayout resolves BELOW by id and not
        // by add order, so the button still sits under it.
        rl.addView(webView);

        // A one-element array lets the anonymous listener change the flag. The workaround is
        // created once, on the first layout, and the listener then removes itself.
        final boolean[] viewCreated = {false};

        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!viewCreated[0]) {
                                    new AndroidBug5497Workaround(RegisterPage.this);
                                    viewCreated[0] = true;
                                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });

    }


    /**
     * Adds this view on top of the activity's root view and returns it for chaining. Call it once
     * per Dismiss, because adding a view that already has a parent throws.
     */
    public RegisterPage Show() {

        rootContainer = (ViewGroup) ((Activity)getContext()).getWindow()
                .getDecorView()
                .getRootView();

        rootContainer.addView(this);
        setFullScreen();
        return this;
    }


    public void Dismiss() {

        ViewGroup rootContainer = (ViewGroup) ((Activity)getContext()).getWindow()
                .getDecorView()
                .getRootView();

        // removeView on a view that is not attached does nothing, so both the button and the
        // success timer may call Dismiss; System.gc below is only a request to the runtime.
        rootContainer.removeView(this);

        System.gc();

        setFullScreen();
    }

    public void setFullScreen() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Enter is consumed here for every child, the WebView included, so it never reaches the
        // page; the keyboard is hidden only when the input method reports that it is active.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        } else return super.dispatchKeyEvent(event);
    }

}

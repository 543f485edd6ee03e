/*
 * Builds a full-screen overlay that dims the activity and shows a centred, animated box holding a
 * WebView with share and close buttons under it. The constructor lays out every view and starts
 * loading the given URL, routing .pdf addresses through Google's embedded document viewer. Show
 * attaches the overlay to the activity's decor view, and Dismiss detaches it and destroys the
 * WebView. The Activity passed in becomes the view's context, which Show and Dismiss cast back to
 * Activity.
 */
package com.sollerio.gtmccloud.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.bounce_animation.OptAnimationLoader;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class AdvertisingDialog extends RelativeLayout {
    @SuppressLint("SetJavaScriptEnabled")
    public AdvertisingDialog(final Activity activity, final String url) {
        super(activity);

        Ruler ruler = new Ruler(activity);
        setBackgroundColor(Color.parseColor("#66000000"));
        modalInAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        marginDp = UtilTool.getDP(getContext(), 30);

        //外框區塊
        container = new RelativeLayout(getContext());
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);
        addView(container);
        container.startAnimation(modalInAnimation);
        // The empty listener makes the dimmed area clickable, so taps outside the box are consumed
        // here instead of reaching the views underneath.
        setOnClickListener(AdvertisingDialog::onBackgroundClick);

        //webView
        webview = new WebView(activity);
        webview.setId(View.generateViewId());
        LayoutParams webviewParams = new LayoutParams(ruler.getW(90.0), ruler.getH(80.0));
        webview.setLayoutParams(webviewParams);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        // The check matches .pdf anywhere in the string, query included, and such URLs are
        // appended unchanged after url= in the viewer address.
        if (url.contains(".pdf")) {
            String pdf = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
            webview.loadUrl(pdf);
        } else {
            webview.loadUrl(url);
        }
        // This client replaces the plain one set above; loadUrl only starts the load, so these
        // callbacks handle the page requested just before.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, not only PDF ones, and injects script that
                // removes the first element whose role attribute is toolbar.
                super.onPageFinished(view, url);
                //拔除Google PDF UI
                webview.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]')" +
                        ".remove();" +
                        "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While the view reports no original URL, the target is loaded inside it; once it
                // has one, navigation goes to another app through ACTION_VIEW, and any exception
                // from that, such as no app to handle it, is swallowed.
                if (view.getOriginalUrl() == null) {
                    webview.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url.toString()));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
                // Returning true stops the WebView's own navigation in both cases, so the only
                // load is the explicit loadUrl above.
                return true;
            }
        });
        container.addView(webview);

        //返回按鈕
        endbutton = new TextView(getContext());
        endbutton.setId(View.generateViewId());
        LayoutParams endParams = new LayoutParams(UtilTool.getDP(getContext(), 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        endParams.topMargin = UtilTool.getDP(getContext(), 10);
        // The two 45 dp terms cancel, so the close button's left edge sits at ruler.getW(50.0)
        // inside the container.
        endParams.leftMargin = ruler.getW(50.0) - UtilTool.getDP(getContext(), 45) + UtilTool.getDP(getContext(), 45);
        endParams.addRule(RelativeLayout.BELOW, webview.getId());
        endbutton.setLayoutParams(endParams);
        endbutton.setBackgroundResource(R.drawable.radius_ad_btn);
        endbutton.setText(activity.getText(R.string.Text_Setting_close));
        endbutton.setGravity(Gravity.CENTER);
        endbutton.setPadding(0, UtilTool.getDP(getContext(), 8), 0, UtilTool.getDP(getContext(), 8));
        endbutton.setTextColor(Color.WHITE);
        container.addView(endbutton);

        sharebutton = new TextView(getContext());
        sharebutton.setId(View.generateViewId());
        LayoutParams shareParams = new LayoutParams(UtilTool.getDP(getContext(), 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        shareParams.topMargin = UtilTool.getDP(getContext(), 10);
        // The share button ends 45 dp left of that point; with getW(50.0) = 540, getDP(45) = 135
        // and getDP(90) = 270, share spans 135 to 405 and close starts at 540.
        shareParams.leftMargin = (ruler.getW(50.0) - UtilTool.getDP(getContext(), 45)) - UtilTool.getDP(getContext(), 90);
        shareParams.addRule(RelativeLayout.BELOW, webview.getId());
        sharebutton.setLayoutParams(shareParams);
        sharebutton.setBackgroundResource(R.drawable.radius_ad_btn);
        sharebutton.setText(activity.getText(R.string.share));
        sharebutton.setGravity(Gravity.CENTER);
        sharebutton.setPadding(0, UtilTool.getDP(getContext(), 8), 0, UtilTool.getDP(getContext(), 8));
        sharebutton.setTextColor(Color.WHITE);
        container.addView(sharebutton);
        // Sharing sends the url as given, not the viewer address built for PDFs.
        sharebutton.setOnClickListener(view -> shareText(url, activity, view));
    }

    /**
     * Offers the URL as plain text through a system chooser titled Share; the overlay stays open.
     */
    private static void shareText(String url, Activity activity, View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    ViewGroup rootView;
    int visibilityFlag = 0;
    int marginDp;
    private AnimationSet modalInAnimation;
    private RelativeLayout container;

    public WebView webview;
    /**
     * The constructor attaches no click listener to the close button, so nothing here dismisses
     * the overlay when it is tapped.
     */
    public TextView endbutton;
    public TextView sharebutton;


    /**
     * Adds the overlay over the activity's whole window content and returns it for chaining; a
     * second call while attached makes addView throw because the view already has a parent.
     */
    public AdvertisingDialog Show() {
        rootView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView().getRootView();
        rootView.addView(this);
        return this;
    }

    /**
     * The WebView is destroyed here and must not be used afterwards; System.gc only requests a
     * collection.
     */
    public void Dismiss() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView().getRootView()).removeView(this);
        webview.destroy();
        System.gc();
    }

    // Consumes clicks on the dimmed background
    private static void onBackgroundClick(View view) {

    }
}

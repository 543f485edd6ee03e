/*
 * Puts a web page in the app's shared web layout: onCreate titles the bar, wires its back arrow to
 * finish and loads the server base URL plus "privacy_policy". The back key first steps back
 * through pages visited inside the view.
 */
package com.sollerio.gtmccloud.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;

/**
 * The privacy-policy page of the company's site, under a bar with a back button.
 */
public class PrivatePolicyActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(R.string.widget_private_policy);
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps tapped links loading in this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GtmcApplication.baseurl + "privacy_policy");
    }

    @Override
    public void onBackPressed() {
        // Only when the view has no earlier page does the back key close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

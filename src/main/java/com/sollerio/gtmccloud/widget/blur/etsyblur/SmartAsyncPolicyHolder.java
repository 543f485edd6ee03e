package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;

/** Holds the app-wide blur scheduling policy, set up once by the Application. */
public enum SmartAsyncPolicyHolder {
    INSTANCE;

    private AsyncPolicy smartAsyncPolicy = new AsyncPolicy(false);

    public void init(Context context) {
        smartAsyncPolicy = new AsyncPolicy(false);
    }

    public AsyncPolicy smartAsyncPolicy() {
        return smartAsyncPolicy;
    }
}

package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;

/** Holds the app-wide blur scheduling policy; the Application's init call has nothing to set up. */
public enum SmartAsyncPolicyHolder {
    INSTANCE;

    private final AsyncPolicy smartAsyncPolicy = new AsyncPolicy();

    public void init(Context context) {
    }

    public AsyncPolicy smartAsyncPolicy() {
        return smartAsyncPolicy;
    }
}

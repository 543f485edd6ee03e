package com.sollerio.gtmccloud.widget.blur.etsyblur;

/**
 * Whether a blur may run off the main thread. The blurs here work on small downscaled bitmaps, so
 * they always run at once on the calling thread; the policy holds nothing.
 */
public class AsyncPolicy {
    AsyncPolicy() {
    }
}

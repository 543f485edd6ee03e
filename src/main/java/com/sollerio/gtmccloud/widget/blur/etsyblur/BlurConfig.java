package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Color;

/** How a backdrop is blurred: box radius, tint drawn over it, scheduling policy, debug logging. */
public class BlurConfig {
    final int radius;
    final int overlayColor;
    final AsyncPolicy asyncPolicy;
    final boolean debug;

    private BlurConfig(Builder builder) {
        radius = builder.radius;
        overlayColor = builder.overlayColor;
        asyncPolicy = builder.asyncPolicy;
        debug = builder.debug;
    }

    public static class Builder {
        private int radius = 10;
        private int overlayColor = Color.TRANSPARENT;
        private AsyncPolicy asyncPolicy = new AsyncPolicy(false);
        private boolean debug;

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder overlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public Builder asyncPolicy(AsyncPolicy asyncPolicy) {
            this.asyncPolicy = asyncPolicy;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(this);
        }
    }
}

package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Color;

/** How a backdrop is blurred: box radius and tint drawn over it. */
public class BlurConfig {
    final int radius;
    final int overlayColor;

    private BlurConfig(Builder builder) {
        radius = builder.radius;
        overlayColor = builder.overlayColor;
    }

    public static class Builder {
        private int radius = 10;
        private int overlayColor = Color.TRANSPARENT;

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder overlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        /** Blurs always run at once on the calling thread. */
        public Builder asyncPolicy(AsyncPolicy asyncPolicy) {
            return this;
        }

        /** Nothing is logged. */
        public Builder debug(boolean debug) {
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(this);
        }
    }
}

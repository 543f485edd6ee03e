package com.sollerio.gtmccloud.event;

/**
 * Posted when the home sync ends: isFinsh is true when the units and their images are stored.
 */
public class HomeImageDownEvent {
    public boolean isFinsh;

    public HomeImageDownEvent(boolean isFinsh) {
        this.isFinsh = isFinsh;
    }
}

// Stand-in for the SlidingRootNav library: the side the menu is on.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT, RIGHT
}

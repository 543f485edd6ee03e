// Stand-in for the SlidingRootNav library: told before a menu opens or closes, and after, with the new state.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}

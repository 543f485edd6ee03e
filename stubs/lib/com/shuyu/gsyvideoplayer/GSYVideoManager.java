// Stand-in for GSYVideoPlayer's GSYVideoManager: the lifecycle calls the screens make; no player to drive.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void onResume(boolean seek) {
    }

    public static void onPause() {
    }

    public static void releaseAllVideos() {
    }
}

// Stand-in for GSYVideoPlayer's GSYVideoManager: pauses, resumes and releases the player last started.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer current;
    private static boolean paused;

    /** Called by StandardGSYVideoPlayer.startPlayLogic(). */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.setPlaying(false);
        }
        current = player;
        paused = false;
    }

    public static void onResume(boolean seek) {
        if (current != null && paused) {
            current.setPlaying(true);
        }
        paused = false;
    }

    public static void onPause() {
        if (current != null && current.isPlaying()) {
            current.setPlaying(false);
            paused = true;
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.setPlaying(false);
        }
        current = null;
        paused = false;
    }
}

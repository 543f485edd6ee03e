// Stand-in for GSYVideoPlayer's PlayerFactory: keeps the player core class set.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

}

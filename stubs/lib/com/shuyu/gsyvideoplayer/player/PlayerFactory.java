// Stand-in for GSYVideoPlayer's PlayerFactory: takes the player core class; there is no player to use it.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    public static void setPlayManager(Class<?> manager) {
    }
}

// Stand-in for GSYVideoPlayer's GSYVideoType: keeps the render type set.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int renderType;

    public static void setRenderType(int type) {
        renderType = type;
    }

}

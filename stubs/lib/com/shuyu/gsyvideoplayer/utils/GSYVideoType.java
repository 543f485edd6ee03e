// Stand-in for GSYVideoPlayer's GSYVideoType: takes the render type; nothing is rendered.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static void setRenderType(int type) {
    }
}

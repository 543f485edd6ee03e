// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: an empty view; no video is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return true;
    }

    /**
     * Empty here; the real player starts playing the set url.
     */
    public void startPlayLogic() {
    }
}

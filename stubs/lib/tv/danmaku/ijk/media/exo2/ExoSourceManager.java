// Stand-in for GSYVideoPlayer's exo2 module: ExoSourceManager takes the skip-SSL-chain setting; no source is opened.
package tv.danmaku.ijk.media.exo2;

public class ExoSourceManager {
    public static void setSkipSSLChain(boolean skip) {
    }
}

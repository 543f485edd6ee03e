// Stand-in for GSYVideoPlayer's exo2 module: ExoSourceManager keeps the skip-SSL-chain setting.
package tv.danmaku.ijk.media.exo2;

public class ExoSourceManager {
    private static boolean skipSSLChain;

    public static void setSkipSSLChain(boolean skip) {
        skipSSLChain = skip;
    }

}

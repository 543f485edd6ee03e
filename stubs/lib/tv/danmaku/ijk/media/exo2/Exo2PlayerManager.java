// Stand-in for GSYVideoPlayer's exo2 module: the ExoPlayer core class named to PlayerFactory.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}

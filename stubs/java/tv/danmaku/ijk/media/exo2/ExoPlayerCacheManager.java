// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here; the library's class manages ExoPlayer's media cache.
 */
public class ExoPlayerCacheManager {
}

/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player): the real player decodes
 * through native FFmpeg libraries that can't load on a JVM. Only the members this app calls.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void setAudioStreamType(int streamType);
}

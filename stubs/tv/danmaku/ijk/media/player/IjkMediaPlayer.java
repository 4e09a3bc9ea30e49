/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): the real one is a native
 * FFmpeg decoder that can't load on a JVM. It keeps the settings it is given; it decodes nothing.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {

    private int mAudioStreamType;

    /**
     * Unlike ijkplayer's constructor, loads no native libraries.
     */
    public IjkMediaPlayer() {
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    public int getAudioStreamType() {
        return mAudioStreamType;
    }
}

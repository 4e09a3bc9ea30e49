/*
 * Declares the playback operations a video controller offers: setting a source with headers,
 * start, restart, pause, seek, speed and volume.
 */
package develop.bosco.lib_video.base;

import java.util.Map;

public interface IVideoController {

    void setSource(String source, Map<String, String> headers);

    void start();

    void restart();

    void pause();

    void seekTo(long timeMillisecond);

    void setSpeed(float speed);

    void setVolume(int left, int right);
}

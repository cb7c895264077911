/*
 * Declares the callbacks a player reports to. They cover lifecycle steps such as prepare, start,
 * pause, resume, stop, complete and close, and changes of position, buffering, size, quality and
 * other state. Errors and warnings arrive as exceptions, and generic events arrive as string maps.
 * NoOpPlaybackListener implements every member with empty bodies.
 */
package player3;

import java.util.Map;

import net.obvara.CallStatistics;

public interface PlaybackListener{

    void onPrepared();

    void onProgress(int percent);

    void onBufferUpdate(int millis);

    void onBufferingChanged(boolean isBuffering);

    void onPlayingChanged(boolean isPlaying);

    void onLoopChanged(boolean isLooping);

    void onQualityChanged(int quality);

    void onSpeedChanged(int speed);

    void onLockChanged(boolean isLock);

    void onAdChanged(String config);

    void onSizeChanged(int width, int height, boolean isFullscreen);

    void onFullscreenChanged(boolean isFullscreen);

    void onRectChanged(int top, int left, int bottom, int right);

    void onRatioChanged(int heightRatio, int widthRatio);

    void onBitrateChanged(int kbits);

    void onNetworkChanged(boolean isAvailable);

    void onDurationChanged(long millisecond);

    void onTimeUpdate(long millisecond);

    void onPositionChanged(long millisecond);

    void onSeek(int millisecond);

    void onTitleChanged(String title);

    void onVolumeChanged(int volume);

    void onMuteChanged(boolean isMute);

    void onPayload(CallStatistics entries);

    void onStart();

    void onFinish();

    void onMessage(int code, String error);

    void onUrlChanged(String url);

    void onReady();

    void onRetry();

    void onPause();

    void onResume();

    void onStop();

    void onClose();

    void onComplete();

    void onWarning(Exception error);

    void onError(Exception error);

    void onEvent(int event, Map<String, String> entries);

    void onStateChanged(int state);

    /**
     * Unlike the void callbacks, getEntity and getStatus are queried by the caller and must return
     * a value; NoOpPlaybackListener answers null and 0.
     */
    MediaInfo getEntity();

    int getStatus();
}

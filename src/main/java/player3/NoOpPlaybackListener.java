/*
 * Implements every PlaybackListener callback with an empty body, so an instance ignores all player
 * notifications. A subclass can override only the few callbacks it needs. The two value-returning
 * members answer with fixed values: getEntity gives null and getStatus gives 0. No state is kept,
 * so calls in any order have no effect.
 */
package player3;

import java.util.Map;

import net.obvara.CallStatistics;

public class NoOpPlaybackListener implements PlaybackListener {

    @Override
    public void onPrepared() {

    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    /**
     * Errors passed here are dropped; a subclass that must react to failures has to override
     * onError, and onWarning likewise.
     */
    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSeek(int millisecond) {

    }

    @Override
    public void onPositionChanged(long millisecond) {

    }

    @Override
    public void onQualityChanged(int quality) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDurationChanged(long millisecond) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onEvent(int event, Map<String, String> param) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPayload(CallStatistics payload) {

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onStateChanged(int playState) {

    }

    @Override
    public void onTimeUpdate(long millisecond) {

    }

    @Override
    public void onWarning(Exception warn) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onMuteChanged(boolean isMute) {

    }

    @Override
    public void onSpeedChanged(int speed) {

    }

    /**
     * Returns null rather than a MediaInfo, so a caller must check for null before calling any
     * MediaInfo method.
     */
    @Override
    public MediaInfo getEntity() {
        return null;
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onBitrateChanged(int kbits) {

    }

    @Override
    public void onLoopChanged(boolean isLooping) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {

    }

    @Override
    public void onSizeChanged(int width, int height, boolean isFullscreen) {

    }

    @Override
    public void onLockChanged(boolean isLocked) {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onMessage(int what, String message) {

    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {

    }

    /**
     * Always 0 for this class, whatever the player state.
     */
    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void onAdChanged(String config) {

    }

    /**
     * Arguments bind by position, so the first one here is what PlaybackListener names
     * heightRatio.
     */
    @Override
    public void onRatioChanged(int width, int height) {

    }

    /**
     * Arguments bind by position: the third and fourth are what PlaybackListener names bottom and
     * right, although here they are named width and height.
     */
    @Override
    public void onRectChanged(int top, int left, int width, int height) {

    }

    @Override
    public void onClose() {

    }
}

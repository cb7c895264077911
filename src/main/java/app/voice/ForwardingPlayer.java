/*
 * Implements the voice-control screen interface by logging selected commands and forwarding them
 * to an optional PlayerBridge delegate. The delegate stays null until setDelegate is called. Until
 * then, forwarded commands only log and change nothing. Commands with no forwarding are empty or
 * return a fixed value, such as false, null or an empty array. The whole object therefore behaves
 * as a player only to the extent the delegate supplies. Every forwarding method checks the
 * delegate for null on each call, so the delegate can be swapped or cleared with setDelegate at
 * any time.
 */
package app.voice;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import voicecontrol.DeviceInfo;
import voicecontrol.ImageItem;
import voicecontrol.PlaybackInfo;
import voicecontrol.PlayerStateListener;
import voicecontrol.ScreenController;
import voicecontrol.SearchResult;
import voicecontrol.VideoItem;

import voicelog.VoiceLogger;

public class ForwardingPlayer implements ScreenController {
    /**
     * Target for forwarded commands; null means forwarded calls are dropped after logging.
     */
    private PlayerBridge delegate;
    @Override
    public void playEpisode(int index) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "playEpisode index: ", index);
        if (delegate != null) {
            delegate.playEpisode(index);
        }
    }

    @Override
    public void selectEpisode(int index) {

    }

    @Override
    public void selectItem(int index) {

    }

    @Override
    public void resume() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "resume");
        if (delegate != null) {
            delegate.resume();
        }
    }

    @Override
    public void setPlayerStateListener(PlayerStateListener listener) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "setPlayerStateListener");
        if (delegate != null) {
            delegate.setPlayerStateListener(listener);
        }
    }

    @Override
    public void pause() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "pause");
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public void stop() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "stop");
        if (delegate != null) {
            delegate.stop();
        }
    }

    /**
     * Returns a new zero-length array on every call, whatever the input.
     */
    @Override
    public byte[] encodeStats(long[] heapStats) {
        return new byte[0];
    }

    @Override
    public void showGuide() {

    }

    @Override
    public void clearScreen() {

    }

    /**
     * Reports no playback information; callers get null and must handle it.
     */
    @Override
    public PlaybackInfo getPlaybackInfo() {
        return null;
    }

    @Override
    public void refreshPage() {

    }

    /**
     * The three playback-position methods here report failure with false without doing anything.
     */
    @Override
    public boolean seekTo(int time) {
        return false;
    }

    @Override
    public boolean playRange(int time, int duration) {
        return false;
    }

    @Override
    public boolean playUrl(String fileUrl) {
        return false;
    }

    /**
     * Only the search result is forwarded. The device, timeout and screen height are dropped, and
     * orientation 0, scale 0 and an empty query are passed in their place.
     */
    @Override
    public void showDeviceSearchResult(DeviceInfo device, SearchResult params, int timeout, int screenHeight) {
        if (delegate != null) {
            delegate.showSearchResult(params, 0, 0, "");
        }
    }

    @Override
    public void onEvent(String event, int losstime, JSONObject params) {

    }

    @Override
    public void mute(boolean aBoolean) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "mute:", aBoolean);
        if (delegate != null) {
            delegate.mute(aBoolean);
        }
    }

    @Override
    public void seek(boolean relative, int increment) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "absolutePos: ", relative, "  offset = ", increment);
        if (delegate != null) {
            delegate.seek(relative, increment);
        }
    }

    @Override
    public void adjustVolume(boolean relative, float increment) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "volumnAdjust:",  "absolute：", relative, "  value: ", increment);
        if (delegate != null) {
            delegate.adjustVolume(relative, increment);
        }
    }

    @Override
    public void enterFullScreen() {

    }

    @Override
    public void adjustAudio(boolean audioOn, float size) {

    }

    @Override
    public void setDanmakuEnabled(boolean danmakuOn) {

    }

    @Override
    public void seekToPercentage(int percentage) {

    }

    @Override
    public void setDefinitionLevel(int level) {

    }

    /**
     * Logs and returns false. The callback is never invoked, so a caller waiting on it gets no
     * answer.
     */
    @Override
    @TargetApi(7)
    public boolean pauseIfIsPlaying(ValueCallback<Boolean> valueCallback) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "pauseIfIsPlaying");
        return false;
    }

    /**
     * Same as pauseIfIsPlaying: logs, returns false and never invokes the callback.
     */
    @Override
    @TargetApi(7)
    public boolean resumeIfWasPlaying(ValueCallback<Boolean> valueCallback) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "resumeIfWasPlaying");
        return false;
    }

    @Override
    public void showPage(String str) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "showPage: ", str);
        if (delegate != null) {
            delegate.showPage(str);
        }
    }

    @Override
    public void showSearchHint(String originTitle, String query, String text) {

    }

    @Override
    public void showSuggestions(String str, List<String> value, boolean transition, String query) {

    }

    /**
     * Item count is logged only when debug logging is on. The result is then forwarded unchanged,
     * even if it or its item list is null.
     */
    @Override
    public void showSearchResult(SearchResult result, int orientation, int scale, String query) {
        if (VoiceLogger.isDebugEnabled()) {
            if (result != null && null != result.itemList) {
                VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "showSearchResult ItemList size = ", result.itemList.size());
            } else {
                VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "showSearchResult ItemList is null!");
            }
        }
        if (delegate != null) {
            delegate.showSearchResult(result, orientation, scale, query);
        }
    }

    @Override
    public void dismissResult() {

    }

    @Override
    public void showCard(String query, String cardId, String slotName) {

    }

    @Override
    public void showImageResult(Bitmap bitmap, List<ImageItem> items) {

    }

    @Override
    public void playVideo(VideoItem item, String aId, String vId, String ctype, List<String> list) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "playVideo: ", aId, "  tvId = ", vId, "; aId = ", ctype, item.name);
        if (delegate != null) {
            delegate.playVideo(item, aId, vId, ctype, list);
        }
    }

    @Override
    public void previous() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "play previous");
        if (delegate != null) {
            delegate.previous();
        }
    }

    @Override
    public void next() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "play next");
        if (delegate != null) {
            delegate.next();
        }
    }

    @Override
    public void setAiMode(boolean aiSpec, int productId) {

    }

    @Override
    public void search(String q, String page, String channel) {

    }

    @Override
    public void reportQuery(String query, long rc, String subId, String isHotword) {

    }

    @Override
    public void searchInChannel(String q, String page, String channel) {

    }

    /**
     * Returns the delegate's answer when one is set. Otherwise returns false, meaning the back
     * navigation was not handled.
     */
    @Override
    public boolean navigateBack(int type) {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "navigateBack");
        if (delegate != null) {
            return delegate.navigateBack(type);
        }
        return false;
    }

    /**
     * Always reports true, whether or not a delegate is set.
     */
    @Override
    public boolean isOn() {
        VoiceLogger.log("VOICE_ENGINE", "CartoonScreen", "isOn");
        return true;
    }

    @Override
    public void setItemFocus(boolean flag, int position) {

    }

    /**
     * Supplies no extra info; callers receive null.
     */
    @Override
    public HashMap<String, String> getExtraInfo() {
        return null;
    }

    @Override
    public void destroy() {

    }

    /**
     * May be called with null to detach; later forwarded calls then only log.
     */
    public void setDelegate(PlayerBridge delegate) {
        this.delegate = delegate;
    }
}

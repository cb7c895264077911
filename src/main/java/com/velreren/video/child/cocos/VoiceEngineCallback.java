/*
 * Receives the voice engine's callbacks through IVoiceCallBack and passes the few it acts on to
 * the VoiceStateManager singleton, which relays them to whatever state callback is registered
 * there. The forwarded calls are the four speaking-state changes, unknown-intent answers,
 * unhandled messages, non-empty search results, play commands, exit via stop, ASR text and
 * onDuerSkill. Most other player, page and scene methods do nothing or return a fixed false, null
 * or empty value. The class also keeps one flag so the missing-microphone tip appears at most once
 * per instance, and it reports the client version and language in getCustomConfigs.
 */
package com.velreren.video.child.cocos;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.iqiyi.homeai.core.player.IPlayerStateListener;
import com.iqiyi.homeai.core.player.ImageRecogResult;
import com.iqiyi.homeai.core.player.ItemDetail;
import com.iqiyi.homeai.core.player.ItemList;
import com.velreren.cartoon.ai.VoiceAiConstant;
import com.velreren.cartoon.ai.engine.IVoiceCallBack;
import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.context.QyContext;

public class VoiceEngineCallback implements IVoiceCallBack {

    /**
     * Set once the permission tip has been shown and never reset, so within one instance the toast
     * appears at most once; a new instance starts at false and can show it again.
     */
    private boolean hasShownMicPermissionTips = false;

    @Override
    public void showResultHint(String result) {

    }

    @Override
    public void showStateHint(String state) {

    }

    @Override
    public void showVerboseHint(String verbose) {

    }

    /**
     * Like the other three state methods below, this forwards straight to the singleton; if no
     * state callback is registered there, the event is dropped.
     */
    @Override
    public void onStateNeedWakeup() {//中控状态
        VoiceStateManager.getInstance().onStateNeedWakeup();
    }

    @Override
    public void onStateUserSpeaking() {//中控状态
        VoiceStateManager.getInstance().onStateUserSpeaking();
    }

    @Override
    public void onStateWaitingInput() {//中控状态
        VoiceStateManager.getInstance().onStateWaitingInput();
    }

    @Override
    public void onStateSpeakFinished() {//中控状态
        VoiceStateManager.getInstance().onStateSpeakFinished();
    }

    @Override
    public void onLackScreen() {
    }

    /**
     * Returns false when VoiceStateManager has no state callback; otherwise the registered
     * callback's own boolean is passed back to the engine.
     */
    @Override
    public boolean onAnswerToUnknownIntent(String answer) {
        return VoiceStateManager.getInstance().onAnswerToUnknownIntent(answer);
    }

    @Override
    public void onMessageNotHandled(String msg, int code) {
        VoiceStateManager.getInstance().onMessageNotHandled(msg,code);
    }

    @Override
    public boolean isOn() {
        return false;
    }

    @Override
    public void showNotification(String notification) {

    }

    @Override
    public void showPage(String packageName) {
    }

    /**
     * Null results, a null node list or an empty node list are dropped without any call; hit_count
     * and included_count pass through unchanged, and the message argument is not forwarded.
     */
    @Override
    public void showSearchResult(ItemList searchResults, int hit_count, int included_count, String message) {
        if (searchResults != null) {
            if (searchResults.nodes != null && searchResults.nodes.size() > 0) {
                // Stopping goes through stop(), which makes VoiceStateManager call doExit on its
                // callback, before the new results are handed over.
                if (isPlaying()) {
                    stop();
                }
                VoiceStateManager.getInstance().handleSearchResult(searchResults, hit_count, included_count);
            }
        }
    }


    @Override
    public void playVideo(ItemDetail episode, String mode, String antiQuestion, String answer, List<String> params) {
            String msg = answer;
            // Falls back to the clarifying question as the text to pass on: with answer empty and
            // antiQuestion "which one", msg becomes "which one"; if both are empty, msg keeps
            // answer's value. antiQuestion is still passed on separately, so the receiver may get
            // it twice.
            if (StringUtils.isEmpty(answer) && !StringUtils.isEmpty(antiQuestion)) {
                msg = antiQuestion;
            }
            VoiceStateManager.getInstance().handlePlayCommand(episode, mode, antiQuestion, msg,params);
    }


    @Override
    public void playEpisode(int episodeNubmer) {

    }

    @Override
    public void setResolution(boolean up, int percent) {

    }

    @Override
    public boolean navigateBackforward(int n) {
        return false;
    }

    @Override
    public boolean selectItem(int mark) {
        return false;
    }

    @Override
    public void switchPage(boolean left, int pageName) {
    }

    @Override
    public void skipOp() {
    }

    @Override
    public void skipEd() {
    }

    @Override
    public void setPlayerStateListener(IPlayerStateListener stateListener) {

    }

    @Override
    public void resume() {

    }

    /**
     * The callback must be non-null because it is invoked directly; it receives true at once on
     * the calling thread, so sleep is always accepted.
     */
    @Override
    public void onVoiceSleep(ValueCallback<Boolean> callback) {
        callback.onReceiveValue(true);//暂时返回true
    }

    @Override
    public void pause() {

    }

    /**
     * Same contract as onVoiceSleep: a non-null callback is required and wakeup is always accepted
     * synchronously.
     */
    @Override
    public void onVoiceWakeup(ValueCallback<Boolean> callback) {
        callback.onReceiveValue(true);//暂时返回true
    }

    /**
     * Stopping means asking VoiceStateManager to run doExit on its registered callback; no player
     * state is held in this class.
     */
    @Override
    public void stop() {
        VoiceStateManager.getInstance().doExit();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seek(boolean forward, int msec) {

    }

    @Override
    public void volumnAdjust(boolean up, float fine) {

    }

    @Override
    public void mute(boolean up) {

    }

    @Override
    public void previous() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void next() {
    }

    /**
     * 没有录音权限时popup提示
     */
    @Override
    public void onMicOpenFailed() {
        // Any exception from building or showing the toast is swallowed; because the flag is set
        // only after show() returns, a failed attempt leaves it false and the next call tries
        // again.
        try {
            DebugLog.d("VoiceEngine", "onMicOpenFailed hashShowNoRecordPermissionTips=", hasShownMicPermissionTips);
            if (!hasShownMicPermissionTips) {
                Toast.makeText(CartoonGlobalContext.getAppContext(), R.string.voice_record_permission_tips, Toast.LENGTH_LONG).show();
                hasShownMicPermissionTips = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onASRInitError() {

    }

    @Override
    public void onWakeupCommand(String keyword) {

    }


    @Override
    public void onDuerSkill(String reason, String action, HashMap<String, String> dialog) {
        VoiceStateManager.getInstance().onDuerSkill(reason, action, dialog);
    }

    @Override
    public void onASRResult(boolean isFinal, String msg) {
        VoiceStateManager.getInstance().onASRResult(isFinal, msg);
    }

    @Override
    public void onNetworkUnstable(int errno, int level, String desc) {

    }

    @Override
    public void onVoiceInputVolume(double volume) {

    }

    @Override
    public void onlyWatchHim(String type, List<String> character) {

    }

    @Override
    public void onCustomSkill(String skillId, String action, HashMap<String, String> msg) {

    }

    @Override
    public String getSearchingKeyword() {
        return null;
    }

    @Override
    public void onSceneCommand(String sceneId) {

    }

    /**
     * Returns null rather than an empty map, as do getShowingList and getSearchingKeyword.
     */
    @Override
    public HashMap<String, String> getSceneRegisters() {
        return null;
    }

    @Override
    public HashMap<String, String> getShowingList() {
        return null;
    }

    @Override
    public boolean selectItemById(String itemId) {
        return false;
    }


    @Override
    public String getPlayingAlbum() {
        return null;
    }

    @Override
    public String getPlayingVideo(long[] pos) {
        return null;
    }

    /**
     * Returns a zero-length array rather than null and does not write into sz.
     */
    @Override
    public byte[] getLastScreenshot(long[] sz) {
        return new byte[0];
    }

    @Override
    public void previousChannel() {

    }

    @Override
    public void nextChannel() {

    }


    @Override
    public void showChannelCard(String name, String playlist, String icon) {

    }

    @Override
    public void playChannel(int channel) {

    }

    @Override
    public HashMap<String, String> getCustomConfigs() {
        // Builds a fresh map on each call with exactly two entries: "app_v" from
        // QyContext.getClientVersion for the app context, and "lang", which is "eng" when
        // VoiceAiConstant.IsEnglishVersion is true and "zh_CN" otherwise.
        HashMap<String, String> customs = new HashMap<>();
        customs.put("app_v", QyContext.getClientVersion(CartoonGlobalContext.getAppContext()));
        customs.put("lang", VoiceAiConstant.IsEnglishVersion ? "eng" : "zh_CN");
        return customs;
    }

    @Override
    public void showImageRecognitionResult(Bitmap imageData, List<ImageRecogResult> imageRecogResults) {

    }

    @Override
    public void onScreenshotUsed(Bitmap bitmap) {

    }

    @Override
    public void onGoHome() {

    }

    @Override
    public void seekToPlot(String albumId, long startTime, String plotId, String bubbleText) {

    }

    @Override
    public boolean selectItem2D(int code, int index) {
        return false;
    }

    @Override
    public void onLifeInfo(String type, int code, JSONObject msg) {

    }

    @Override
    public void shutdown(boolean restart) {

    }
}

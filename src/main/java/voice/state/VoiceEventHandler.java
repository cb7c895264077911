/*
 * Receives voice-engine callbacks as a PlayerBridge and relays them to the VoiceStateManager
 * singleton. Some callbacks pass their data through to a matching manager method, including ASR
 * text, skill messages, search results, play commands and the four state changes. Many others call
 * onAnswerToUnknownIntent2 with an empty text and drop their own arguments. The rest do nothing,
 * or return false, null or an empty value. Every relay goes through the manager, which drops the
 * call when no listener is registered. The only state kept here is a flag that limits the
 * missing-microphone toast to one showing per handler instance.
 */
package voice.state;

import com.velreren.video.child.R;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import logging.Logger2;
import app.globals.AppContext;
import app.resources7.ResourceIdTable;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.voice.PlayerBridge;
import app.mode.PrefsStore;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.velreren.context.QyContext;

import voice.engine.VoiceCandidate;
import voice.engine.VoiceEngineListener;
import voice.engine.VoiceRequest;
import voice.engine.VoiceResult;
import voice.engine.VoiceSession;
import voice.engine.VoiceSlotInfo;

public class VoiceEventHandler implements PlayerBridge {
    /**
     * Set after the no-record-permission toast has been shown, and never reset, so onMicOpenFailed
     * shows that toast at most once for this object.
     */
    private boolean noRecordTipsShown = false;

    @Override
    public void onError2(int errorCode, int subError, String desc) {
    }

    @Override
    public boolean onAnswerToUnknownIntent(String text) {
        // Returns the registered listener's answer, or false when the manager has no listener.
        return VoiceStateManager.getInstance().onAnswerToUnknownIntent2(text);
    }

    @Override
    public void onAsrStart(boolean isIntercepted, String partial, boolean isReady) {
        // isIntercepted becomes the manager's isFinal argument; isReady is not passed on.
        VoiceStateManager.getInstance().onASRResult2(isIntercepted, partial);
    }

    /** A partial transcript while the user speaks reaches the state manager as an ASR result. */
    @Override
    public void onPartialResult(String partial) {
        // Passed with isFinal false, so the listener can tell it apart from finished transcripts.
        VoiceStateManager.getInstance().onASRResult2(false, partial);
    }

    @Override
    public void onAsrStop() {
    }

    @Override
    public void onASRInitError() {
    }

    @Override
    public void onASRNoResult() {
    }

    @Override
    public void onAudioFocusChanged(boolean z, int i) {
        // The focus flag and value are dropped, and the listener receives an empty text instead.
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onCancelRequested() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onConfigChanged(String str, String str2, String msg) {
    }

    @Override
    public void onCustomCommand(String command, String text, HashMap<String, String> map) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onDuerSkill(String msgType, String intent, HashMap<String, String> msg) {
        // Forwarded unchanged; the listener receives the same map object.
        VoiceStateManager.getInstance().onDuerSkill2(msgType, intent, msg);
    }

    @Override
    public void onFeedbackSent(String str, String str2, String str3) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public boolean handleKeyCode(int i) {
        // The key code is not passed on. The result is the listener's answer for an empty text, or
        // false with no listener.
        return VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onRawCommand(String str) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public boolean isAudioReady(ValueCallback<Boolean> validValue) {
        return false;
    }

    @Override
    public boolean isMicAvailable(ValueCallback<Boolean> validValue) {
        return false;
    }

    @Override
    public boolean handleKeyEvent(int keyCode) {
        return VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onRawResponse(String text, int page, JSONObject jsonObject) {
    }

    @Override
    public void onReplyReady() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onMessageNotHandled(String command, int status) {
        // status arrives at the listener as its level argument.
        VoiceStateManager.getInstance().onMessageNotHandled2(command, status);
    }

    @Override
    public void onOperationCommand(String str, String str2, String str3) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onPauseRequested() {
    }

    @Override
    public void onResumeRequested() {
    }

    @Override
    public void onTextInput(String s) {
    }

    @Override
    public void onVolumeChanged(boolean z, float f) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onValroViaMessage(String s, String s1) {
    }

    @Override
    public void onInputText(String str) {
    }

    @Override
    public void onSpeechError(int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onVoiceInputVolume(double d) {
    }

    @Override
    public void onWakeupDetected() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onWakeupFailed() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onStateSpeakFinished() {
        // The four state callbacks each map one-to-one to a notify method on the manager.
        VoiceStateManager.getInstance().notifySpeakFinished();
    }

    @Override
    public void onStateNeedWakeup() {
        VoiceStateManager.getInstance().notifyNeedWakeup();
    }

    @Override
    public void onStateUserSpeaking() {
        VoiceStateManager.getInstance().notifyUserSpeaking();
    }

    @Override
    public void onStateWaitingInput() {
        VoiceStateManager.getInstance().notifyWaitingInput();
    }

    @Override
    public void onVoiceInputTimeout() {
    }

    @Override
    public void onWritePCMStreamFailed() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onIntentRecognized(String str) {
    }

    @Override
    public void onTts(String str) {
    }

    @Override
    public boolean handleCommand(String str) {
        return VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onMuteChanged(boolean isMute, int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onSpeedChanged(int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onProgressChanged(int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onPlayModeChanged(int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void previous() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void next() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void showStateHint(String str) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void showImage(Bitmap bitmap) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void setSilentMode(boolean isSilent) {
    }

    @Override
    public void onSessionResult(VoiceSession session, VoiceResult result, int i, int i2) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onStatusChanged(int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public byte[] encodeAudioBytes(long[] pcm) {
        // Returns a zero-length array rather than null, so callers can read its length without a
        // null check.
        return new byte[0];
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Returns null, so callers must handle a missing header map.
        return null;
    }

    @Override
    public List<String> getCandidates() {
        return null;
    }

    @Override
    public void onNluResult(String result) {
    }

    @Override
    public String encodeAudio(long[] pcm) {
        return null;
    }

    @Override
    public void setEngineListener(VoiceEngineListener listener) {
    }

    @Override
    public HashMap<String, String> getSlots() {
        // Built anew on each call with exactly two entries: the app version and the language.
        HashMap hashMap = new HashMap();
        hashMap.put("app_v", QyContext.getAppVersion(AppContext.getContext()));
        // Language slot is "eng" when the stored ENGLISH_MODE_SWITCH flag is true, and "zh_CN"
        // when it is false or was never stored, because the default is false.
        hashMap.put("lang", PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? "eng" : "zh_CN");
        return hashMap;
    }

    @Override
    public VoiceSlotInfo getSlotInfo() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void onImageResult(Bitmap bitmap, List<VoiceCandidate> list) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onCandidatesUpdated(String str, List<String> list, boolean z, String str2) {
    }

    @Override
    public HashMap<String, String> getParams() {
        return null;
    }

    @Override
    public void onSkillAction(String str, String str2, String str3) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onTextCommand(String str) {
        // Unlike the nearby relays, this one passes the received text through instead of an empty
        // string.
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2(str);
    }

    /**
     * Hook read by onSearchResult; returning true makes it call stop() before the results are
     * shown. It is public and non-final, so a subclass can change it.
     */
    public boolean shouldStopOnSearch() {
        return false;
    }

    @Override
    public void onSearchResult(VoiceResult voiceResult, int step, int pageResult, String str) {
        // A null result, or one with null data, ends the call here, so neither stop() nor the
        // state manager sees it.
        if (voiceResult == null || voiceResult.data == null) {
            return;
        }
        if (shouldStopOnSearch()) {
            stop();
        }
        // step and pageResult reach the listener as its requestId and page arguments.
        VoiceStateManager.getInstance().showSearchResult2(voiceResult, step, pageResult);
    }

    @Override
    public void onPlayCommand(VoiceRequest voiceRequest, String originalText, String voice, String fileUrl, List<String> skillCommand) {
        // fall back to voice when fileUrl is empty
        if (TextHelper.isNullString(fileUrl) && !TextHelper.isNullString(voice)) {
            // voice is still passed as its own argument, so after this fallback the listener gets
            // the same value twice. For example, voice "x" with fileUrl null sends "x" as both
            // voice and fileUrl.
            fileUrl = voice;
        }
        VoiceStateManager.getInstance().playCommand(voiceRequest, originalText, voice, fileUrl, skillCommand);
    }

    @Override
    public void setMuted(boolean z) {
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void onVadChanged(boolean z, int i) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onDownloadedVoice(String str, long j, String str2, String str3) {
    }

    @Override
    public void onMicOpenFailed() {
        try {
            // The flag is logged before it is checked, so every failure is logged, including
            // repeats that show no toast.
            Logger2.info("VoiceEngine", "onMicOpenFailed hashShowNoRecordPermissionTips=", noRecordTipsShown);
            if (noRecordTipsShown) {
                return;
            }
            ToastUtils.showLongRes(R.string.NO_RECORD_PERMISSION_TIPS);
            // Set only after showLongRes returns. If that call throws, the catch swallows the
            // exception and the flag stays false, so the next failure tries the toast again.
            noRecordTipsShown = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void onAudioLevelChanged(boolean z, float f) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public void onSceneCommand(String str) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }

    @Override
    public boolean isInRange(int i, int i2) {
        // Always false, whatever the bounds passed in.
        return false;
    }

    @Override
    public boolean isOn() {
        // Always false.
        return false;
    }

    @Override
    public void setRecording(boolean z) {
        VoiceStateManager.getInstance().onAnswerToUnknownIntent2("");
    }
}

/*
 * Stand-in for the voice SDK's screen-control interface (the speech engine and its SDK are not
 * available here): what the engine asks of the app's screen while a voice session runs (play
 * control, audio state, session results, key events). Only the members the app implements stand.
 */
package voicecontrol;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import voice.engine.VoiceCandidate;
import voice.engine.VoiceEngineListener;
import voice.engine.VoiceRequest;
import voice.engine.VoiceResult;
import voice.engine.VoiceSession;
import voice.engine.VoiceSlotInfo;

public interface ScreenController {
    void onAudioFocusChanged(boolean z, int i);

    void onCancelRequested();

    void onConfigChanged(String str, String str2, String msg);

    void onFeedbackSent(String str, String str2, String str3);

    boolean handleKeyCode(int i);

    boolean isAudioReady(ValueCallback<Boolean> validValue);

    boolean isMicAvailable(ValueCallback<Boolean> validValue);

    boolean handleKeyEvent(int keyCode);

    void onRawResponse(String text, int page, JSONObject jsonObject);

    void onReplyReady();

    void onOperationCommand(String str, String str2, String str3);

    void onPauseRequested();

    void onResumeRequested();

    void onVolumeChanged(boolean z, float f);

    void onSpeechError(int i);

    void onWakeupFailed();

    void destroy();

    void onIntentRecognized(String str);

    boolean handleCommand(String str);

    void onMuteChanged(boolean isMute, int i);

    void onSpeedChanged(int i);

    void onProgressChanged(int i);

    void onPlayModeChanged(int i);

    void previous();

    void next();

    void pause();

    void stop();

    void onIdle();

    void setSilentMode(boolean isSilent);

    void onSessionResult(VoiceSession session, VoiceResult result, int i, int i2);

    void onStatusChanged(int i);

    byte[] encodeAudioBytes(long[] pcm);

    HashMap<String, String> getHeaders();

    void setEngineListener(VoiceEngineListener listener);

    VoiceSlotInfo getSlotInfo();

    void onImageResult(Bitmap bitmap, List<VoiceCandidate> list);

    void onCandidatesUpdated(String str, List<String> list, boolean z, String str2);

    void onSkillAction(String str, String str2, String str3);

    void onTextCommand(String str);

    void onSearchResult(VoiceResult voiceResult, int i, int i2, String str);

    void onPlayCommand(VoiceRequest voiceRequest, String str, String str2, String str3, List<String> list);

    void onVadChanged(boolean z, int i);

    void onDownloadedVoice(String str, long j, String str2, String str3);

    void onAudioLevelChanged(boolean z, float f);

    boolean isInRange(int i, int i2);

    boolean isOn();

    void setRecording(boolean z);
}

/*
 * Listener contract the host implements to follow the voice pipeline: recognition start and stop,
 * partial and final text, wakeup, spoken output, errors, volume and state changes. Beyond
 * notifications, several methods return data to the caller, such as slots, params, a token, a
 * session id, candidate strings and encoded audio. VoiceClient.setCallback hands an implementation
 * to the engine.
 */
package valrovia.sdk;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

public interface VoiceCallback {

    void onAsrStop();

    void onAsrStart(boolean unused, String mode, boolean fullPage);

    void onWakeupDetected();

    String encodeAudio(long[] arr);

    void onFinish();

    void onInputText(String text);

    void onNluResult(String text);

    HashMap<String, String> getSlots();

    HashMap<String, String> getParams();

    void onTts(String text);

    boolean onAnswerToUnknownIntent(String text);

    void onMessageNotHandled(String what, int msgType);

    void onDuerSkill(String msgType, String intent, HashMap<String, String> msg);

    String getToken();

    String getSessionId();

    void onPartialResult(String partial);

    List<String> getCandidates();

    void onASRNoResult();

    void onASRInitError();

    void setMuted(boolean mute);

    void onSceneCommand(String scene);

    void showStateHint(String text);

    void onError2(int code, int code2, String msg);

    void onWritePCMStreamFailed();

    void onMicOpenFailed();

    void onTextInput(String text);

    void onRawCommand(String camera);

    void onCustomCommand(String command, String text, HashMap<String, String> map);

    void showImage(Bitmap bitmap);

    void onVoiceInputVolume(double v);

    void onVoiceInputTimeout();

    void onStateSpeakFinished();

    void onStateUserSpeaking();

    void onStateWaitingInput();

    void onStateNeedWakeup();

    void onValroViaMessage(String s, String s1);
}

/*
 * Process-wide relay between the voice event handler and one registered VoiceStateListener.
 * getInstance lazily creates a single instance under a lock. Each forwarding method checks for a
 * listener and calls the matching listener method, or drops the call when none is set;
 * onAnswerToUnknownIntent2 then returns false. setStateCallback replaces the listener, and passing
 * null detaches it. Calls made before a listener is set are lost rather than queued. The listener
 * field is read and written without synchronization.
 */
package voice.state;

import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import voice.engine.VoiceRequest;
import voice.engine.VoiceResult;

public class VoiceStateManager {
    private String tag;

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static VoiceStateManager instance = null;
    /**
     * The only receiver of forwarded events. A new call to setStateCallback replaces the previous
     * one, and null disables all forwarding.
     */
    private VoiceStateListener stateCallback;

    private VoiceStateManager() {
        this.stateCallback = null;
        this.tag = "VoiceStateManager";
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static VoiceStateManager getInstance() {
        if (instance == null) {
            instance = new VoiceStateManager();
        }
        return instance;
    }

    public void playCommand(VoiceRequest request, String originalText, String voice, String fileUrl, List<String> skillCommand) {
        if (stateCallback != null) {
            stateCallback.handlePlayCommand(request, originalText, voice, fileUrl, skillCommand);
        }
    }

    public void showSearchResult2(VoiceResult result, int step, int pageResult) {
        if (stateCallback != null) {
            stateCallback.showSearchResult(result, step, pageResult);
        }
    }

    public void onASRResult2(boolean isFinal, String asrText) {
        if (stateCallback != null) {
            stateCallback.onASRResult(isFinal, asrText);
        }
    }

    /**
     * Without a listener the event counts as unhandled and returns false.
     */
    public boolean onAnswerToUnknownIntent2(String text) {
        if (stateCallback != null) {
            return stateCallback.onAnswerToUnknownIntent(text);
        }
        return false;
    }

    public void onDuerSkill2(String msgType, String intent, HashMap<String, String> msg) {
        if (stateCallback != null) {
            stateCallback.onDuerSkill(msgType, intent, msg);
        }
    }

    public void onMessageNotHandled2(String text, int level) {
        if (stateCallback != null) {
            stateCallback.onMessageNotHandled(text, level);
        }
    }

    public void notifySpeakFinished() {
        if (stateCallback != null) {
            stateCallback.onStateSpeakFinished();
        }
    }

    public void notifyNeedWakeup() {
        if (stateCallback != null) {
            stateCallback.onStateNeedWakeup();
        }
    }

    public void notifyUserSpeaking() {
        if (stateCallback != null) {
            stateCallback.onStateUserSpeaking();
        }
    }

    public void notifyWaitingInput() {
        if (stateCallback != null) {
            stateCallback.onStateWaitingInput();
        }
    }

    public void setStateCallback(VoiceStateListener stateCallback) {
        // Logs the new listener, or "null" when it is detached.
        Logger2.debug(tag, "setStateCallBack: " + stateCallback);
        this.stateCallback = stateCallback;
    }

    /**
     * Receiver of every forward made by the manager. Each method corresponds to one manager method
     * with the same arguments in the same order.
     */
    public interface VoiceStateListener {
        void onASRResult(boolean isFinal, String asrText);

        boolean onAnswerToUnknownIntent(String text);

        void onDuerSkill(String s1, String s2, HashMap<String, String> params);

        void onMessageNotHandled(String text, int level);

        void onStateNeedWakeup();

        void onStateSpeakFinished();

        void onStateUserSpeaking();

        void onStateWaitingInput();

        void showSearchResult(VoiceResult result, int requestId, int page);

        void handlePlayCommand(VoiceRequest voiceRequest, String originalText, String voice, String fileUrl, List<String> skillCommand);
    }
}

/*
 * Runs one speech-recognition request for a web page. It obtains the record-audio permission,
 * calls shutdown on the shared voice engine and polls until it reports initialized, then shows
 * SpeechRecognitionDialog and streams recognition text into it. The host calls start and forwards
 * its permission result, pause, resume and destroy events. The session registers itself as the
 * global VoiceStateManager listener to receive text and state changes. Every ending goes through
 * finishInternal, which acts at most once and, except on host destroy, reports code 0 (failure), 1
 * (confirmed text) or 2 (closed) to ResultCallback.
 */
package com.velreren.video.child.view.webview;

import com.velreren.video.child.R;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.player.dialog.LoginChecker;

import app.voice.VoiceEngineManager;

import app.mode.PrefsStore;

import app.resources7.ResourceIdTable;

import java.util.HashMap;
import java.util.List;

import voice.engine.VoiceRequest;
import voice.engine.VoiceResult;

import org.json.JSONObject;

import app.util6.PermissionHelper2;

import voice.state.VoiceEventHandler;
import voice.state.VoiceStateManager;

final class SpeechRecognitionSession implements VoiceStateManager.VoiceStateListener {

    /**
     * text carries the recognized words only for code 1; the other outcomes pass an empty string.
     */
    interface ResultCallback {
        void onResult(int code, String message, String reason, String text);
    }

    /**
     * Sent with the runtime permission request and matched again in onRequestPermissionsResult.
     */
    static final int REQUEST_PERMISSION_SPEECH_RECOGNITION = 6451;

    /**
     * Stored before the first runtime request. Once it is set, later sessions go to the settings
     * guide instead of asking again.
     */
    private static final String REQUESTED_PERMISSION_KEY =
            "speech_recognition_record_audio_requested";

    /**
     * After shutdown the engine is polled every 100 ms. If it is still not initialized after 10 s,
     * which is about 100 polls, the timeout runnable fails the session.
     */
    private static final long INITIALIZATION_TIMEOUT_MS = 10000L;
    private static final long INITIALIZATION_CHECK_INTERVAL_MS = 100L;

    private final Activity activity;
    private final int maxLength;
    private final ResultCallback resultCallback;
    private final VoiceEngineManager voiceEngine = VoiceEngineManager.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognitionDialog dialog;
    /**
     * Starts true and is cleared only in finishInternal. Every entry point checks it, so nothing
     * runs after the session has ended.
     */
    private boolean active = true;
    /**
     * This flag and the next are set while the settings guide or the system permission prompt is
     * in front of the activity. They keep the pause this causes from counting as an interruption
     * in onHostPause.
     */
    private boolean waitingForSettings;
    private boolean waitingForRuntimePermission;
    /**
     * Becomes true after a non-empty final result, and it gates both confirm and re-record.
     */
    private boolean resultReady;
    /**
     * Holds the latest text, partial or final, and is reset to empty by startRecognition.
     */
    private String asrText = "";

    private final Runnable initializationTimeoutRunnable = () -> finishFailure(
            "initialization failed"
    );

    SpeechRecognitionSession(Activity activity,
                             JSONObject options,
                             ResultCallback resultCallback) {
        this.activity = activity;
        maxLength = parseMaxLength(options);
        this.resultCallback = resultCallback;
    }

    public void doExit() {
    }

    public boolean handleAnswerResult(String answer, int type) {
        return false;
    }

    @Override
    public void handlePlayCommand(VoiceRequest musicPlayControlCommandExt, String action,
                                  String name, String extra,
                                  List<String> items) {
    }

    @Override
    public void onASRResult(boolean isFinal, String text) {
        handleAsrResult(isFinal, text);
    }

    @Override
    public boolean onAnswerToUnknownIntent(String answer) {
        return false;
    }

    @Override
    public void onDuerSkill(String skill, String intent, HashMap<String, String> slots) {
    }

    @Override
    public void onMessageNotHandled(String message, int type) {
    }

    @Override
    public void onStateNeedWakeup() {
        // The engine asking for a wake-up before any final result means the turn ended without a
        // usable answer. With no text at all this reports no speech; otherwise it reports
        // recognition failed. After a final result, the decision stays with the user in the
        // dialog.
        if (active && !resultReady) {
            finishFailure(TextUtils.isEmpty(asrText) ? "no speech" : "recognition failed");
        }
    }

    @Override
    public void onStateSpeakFinished() {
    }

    @Override
    public void onStateUserSpeaking() {
    }

    @Override
    public void onStateWaitingInput() {
        // Shows the listening prompt only while nothing has been recognized, so partial text
        // already on screen is not overwritten.
        if (active && dialog != null && TextUtils.isEmpty(asrText)) {
            dialog.showListening();
        }
    }

    @Override
    public void showSearchResult(VoiceResult musicResource, int index, int count) {
    }

    /**
     * Reschedules itself on the main thread until the engine reports initialized, then cancels the
     * timeout and shows the dialog. The dialog is created only here, so nothing is visible while
     * the engine is starting.
     */
    private void checkEngineInitialized() {
        if (!active) {
            return;
        }
        if (!voiceEngine.isInitialized()) {
            mainHandler.postDelayed(this::checkEngineInitialized, INITIALIZATION_CHECK_INTERVAL_MS);
            return;
        }
        mainHandler.removeCallbacks(initializationTimeoutRunnable);
        // If showDialog fails, it finishes the session, and startRecognition then returns at its
        // active check.
        showDialog();
        startRecognition();
    }

    private void checkPermissionAndContinue() {
        if (!active) {
            return;
        }
        if (hasRecordPermission()) {
            startEngine();
            return;
        }
        // The runtime prompt is tried only once across sessions; after that the user is guided to
        // settings.
        if (!PrefsStore.getBoolean(activity, REQUESTED_PERMISSION_KEY, false)) {
            // Set before the request so the pause caused by the system prompt is tolerated.
            waitingForRuntimePermission = true;
            PrefsStore.put(activity, REQUESTED_PERMISSION_KEY, Boolean.TRUE);
            PermissionHelper2.requestPermission(activity,
                    Manifest.permission.RECORD_AUDIO, REQUEST_PERMISSION_SPEECH_RECOGNITION);
        } else {
            showPermissionSettingGuide();
        }
    }

    private void finishFailure(String message) {
        finishFailure(message, "failed");
    }

    private void finishFailure(String message, String reason) {
        finishInternal(0, message, reason, "", true);
    }

    private void finishInternal(int code, String message, String reason, String text, boolean notify) {
        if (!active) {
            return;
        }
        active = false;
        waitingForRuntimePermission = false;
        waitingForSettings = false;
        // A null token removes every pending post, including both the init polling and the
        // timeout, so neither fires after the session ends.
        mainHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismissSafely();
            dialog = null;
        }
        // Detaches from the global state manager so later engine events no longer reach this ended
        // session.
        VoiceStateManager.getInstance().setStateCallback(null);
        voiceEngine.stopListening();
        if (notify && resultCallback != null) {
            resultCallback.onResult(code, message, reason, text);
        }
    }

    /**
     * Null text is ignored. An empty final result fails as no speech. Otherwise the text is stored
     * even before the dialog exists and is shown cut by limited, with a final result moving the
     * dialog to its ready state.
     */
    private void handleAsrResult(boolean isFinal, String asrText) {
        if (!active || asrText == null) {
            return;
        }
        this.asrText = asrText;
        if (isFinal && TextUtils.isEmpty(asrText)) {
            finishFailure("no speech");
            return;
        }
        if (dialog == null) {
            return;
        }
        if (isFinal) {
            resultReady = true;
            dialog.showReady(limited(this.asrText));
        } else {
            dialog.showRecognizing(limited(this.asrText));
        }
    }

    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A positive maxLength truncates and 0 means no limit. For example, maxLength 5 turns "hello
     * world" into "hello".
     */
    private String limited(String text) {
        if (maxLength > 0 && text.length() > maxLength) {
            return text.substring(0, maxLength);
        }
        return text;
    }

    /**
     * Reads maxLength as a string and accepts fractions, so "12.7" becomes 12. A missing,
     * non-numeric, zero, negative or NaN value gives 0. A null options object also gives 0,
     * because the exception is caught.
     */
    private static int parseMaxLength(JSONObject options) {
        try {
            double value = Double.parseDouble(options.optString("maxLength", "0"));
            if (value > 0) {
                return (int) value;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Re-recording is allowed only after a final result. It stops listening and restarts
     * recognition, which clears the stored text and returns the dialog to listening.
     */
    private void rerecord() {
        if (!active || !resultReady) {
            return;
        }
        voiceEngine.stopListening();
        startRecognition();
    }

    private void showDialog() {
        dialog = SpeechRecognitionDialog.newInstance(new SpeechRecognitionDialog.Callback() {
            @Override
            public void onClose() {
                // Code 2 marks a user close, which comes from either the close button or the back
                // key.
                finishInternal(2, "closed", "closed", "", true);
            }

            @Override
            public void onRerecord() {
                rerecord();
            }

            @Override
            public void onConfirm() {
                // Confirm is ignored until a final result exists, and the reported text is cut to
                // maxLength exactly as the dialog showed it.
                if (resultReady) {
                    finishInternal(1, "", "completed", limited(asrText), true);
                }
            }
        });
        // If the host cannot show a fragment now, the session fails with the message invalid
        // container.
        if (!dialog.showSafely(activity)) {
            finishFailure("invalid container");
        }
    }

    /**
     * Reached when the runtime request was already made in an earlier session. The positive button
     * only sets waitingForSettings, so the coming pause is tolerated and onHostResume rechecks the
     * permission. The exit button fails the session with no_permission.
     */
    private void showPermissionSettingGuide() {
        LoginChecker.showAuthorityDialogWithCallback(activity, activity.getString(R.string.speech_record_permission_guide), null,
                Manifest.permission.RECORD_AUDIO, new LoginChecker.PopupCallback() {
                    @Override
                    public void positiveBtnClick() {
                        waitingForSettings = true;
                    }

                    @Override
                    public void exitBtnClick() {
                        finishFailure("permission denied", "no_permission");
                    }
                });
    }

    /**
     * Installs the UI handler and registers this session as state listener before calling
     * shutdown, then starts the polling and the 10 s timeout together.
     */
    private void startEngine() {
        if (!active) {
            return;
        }
        voiceEngine.setUiCallback(new VoiceEventHandler());
        VoiceStateManager.getInstance().setStateCallback(this);
        voiceEngine.shutdown();
        mainHandler.post(this::checkEngineInitialized);
        mainHandler.postDelayed(initializationTimeoutRunnable, INITIALIZATION_TIMEOUT_MS);
    }

    /**
     * Clears the previous result before resetEngine, so stale text cannot be confirmed and the
     * dialog returns to listening.
     */
    private void startRecognition() {
        if (!active) {
            return;
        }
        resultReady = false;
        asrText = "";
        if (dialog != null) {
            dialog.showListening();
        }
        voiceEngine.resetEngine();
    }

    boolean isActive() {
        return active;
    }

    /**
     * Tears the session down without calling ResultCallback.
     */
    void onHostDestroy() {
        finishInternal(0, "", "failed", "", false);
    }

    /**
     * Any pause during an active session ends it, except a pause caused by the permission prompt
     * or the settings guide.
     */
    void onHostPause() {
        if (active && !waitingForSettings && !waitingForRuntimePermission) {
            finishFailure("recognition interrupted");
        }
    }

    /**
     * Acts only when returning from the settings guide. It starts the engine if the permission is
     * now granted and otherwise fails with no_permission.
     */
    void onHostResume() {
        if (!active || !waitingForSettings) {
            return;
        }
        waitingForSettings = false;
        if (hasRecordPermission()) {
            startEngine();
        } else {
            finishFailure("permission denied", "no_permission");
        }
    }

    /**
     * Other request codes are ignored. A grant starts the engine, and a denial fails with
     * no_permission.
     */
    void onRequestPermissionsResult(int requestCode) {
        if (!active || requestCode != REQUEST_PERMISSION_SPEECH_RECOGNITION) {
            return;
        }
        waitingForRuntimePermission = false;
        if (hasRecordPermission()) {
            startEngine();
        } else {
            finishFailure("permission denied", "no_permission");
        }
    }

    /**
     * The single entry point, called once after construction; later calls have no effect after the
     * session has finished.
     */
    void start() {
        checkPermissionAndContinue();
    }
}

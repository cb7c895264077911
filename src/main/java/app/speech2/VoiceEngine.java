/*
 * Runs a voice dialog on the main looper, where dialogStatus moves between -1 (released), 0
 * (stopped), 1 (listening) and 2 (waiting for the answer); switchDialogStatus re-posts itself when
 * called from another thread. Listening builds VAD parameters and starts ASR and recording through
 * MicRecordHelper. It is refused while speaking, sleeping, already recognizing or with a release
 * pending. ASR callbacks enter through dispatchVoiceEvent, are filtered by status and request id,
 * and become VoiceListener calls; errors go to handleVoiceError, which ends in a sleep that queues
 * the switch to stopped. IdleTimer stops the dialog after config.idleTimeout and pauses while the
 * user talks or TTS speaks.
 */
package app.speech2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.event.VadEvent;
import app.speech.AsrEngine;
import app.speech.AsrWrapper;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

import sdkconfig.SdkSettings;

import tts2.OnlineTtsLoader;
import tts2.TtsCancelTask;
import tts2.TtsEngine;

import ttsbase.TtsCleanupTask;

import java.lang.ref.SoftReference;

    public class VoiceEngine implements AsrEngine.AsrCallback {
        public final MicRecordHelper micRecorder;
        /**
         * Set only by onSpeakStatusChanged and cleanBeforeListen. While it is true, startListening
         * just pauses the idle timer and returns.
         */
        public boolean speaking;
        /**
         * True from startListening until a speech end, error or cancel. While it is true,
         * startListening returns at once.
         */
        public boolean recognizing;
        /**
         * True once a final result or speech end has arrived. Together with recognizing, it
         * decides whether an ASR error is handled and whether cancelListening does anything.
         */
        public boolean asrFinished;
        /**
         * Bound to the main looper. Dialog switches, ASR result handling and the idle timer all
         * run on it.
         */
        public Handler handler;
        public VoiceListener listener;
    
        public IdleTimer idleTimer;
        /**
         * Queued by sleep(). It clears sleeping and stops the dialog, and wakeUpOnDemand removes
         * it if it is still queued.
         */
        public Runnable idleTimeoutTask;
        /**
         * Switches to listening. cancelListening removes it from the handler queue.
         */
        public Runnable listenTask;
        public TtsEngine ttsHelper;
        /**
         * A soft reference, so get() can return null once the provider is reclaimed; each use
         * checks for that.
         */
        public SoftReference<VoiceParamProvider> dialogRef = new SoftReference<>(null);
        public boolean continuous = false;
        /**
         * Starts at -1, and switchDialogStatus refuses a -1 to listening switch, so the first
         * transition must be to stopped (0).
         */
        public int dialogStatus = -1;
        /**
         * Set by sleep() and cleared by the idle timeout task and by wakeUpOnDemand.
         * startListening refuses to run while it is set.
         */
        public volatile boolean sleeping = false;
        /**
         * Set at once when a release (-1) is requested from another thread, and cleared when that
         * switch runs on the main looper, so listening cannot start in between. While it is set,
         * startWakeupListening leaves the recorder running.
         */
        public volatile boolean wakeupPending = false;
    
        public SdkSettings config;
    
        public VoiceEngine(Context context, SdkSettings config, VoiceParamProvider provider) {
            Context appContext = context.getApplicationContext();
            this.config = config;
            this.dialogRef = new SoftReference<VoiceParamProvider>(provider);
            this.micRecorder = new MicRecordHelper(appContext, config, this);
                this.handler = new Handler(Looper.getMainLooper());
                this.idleTimer = new IdleTimer();
                this.idleTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // sleeping is cleared before the switch so a later startListening is not
                        // refused.
                        sleeping = false;
                        switchDialogStatus(DIALOG_STATE_STOPPED, 0);
                    }
                };
                this.listenTask = new Runnable() {
                    @Override
                    public void run() {
                        switchDialogStatus(DIALOG_STATE_LISTENING, 0);
                    }
                };
    
                this.ttsHelper = new TtsEngine(appContext);
        }
    
        /**
         * Acts only when stopped, or when listening while TTS is speaking; in any other state,
         * including released, it does nothing. Speech is cancelled and reported as ended, which in
         * listening state schedules listening to restore after 1000 ms. A stopped dialog switches
         * to listening with voiceKind 0 when autoListen is true and 1 otherwise. Example: stopped
         * with autoListen false calls switchDialogStatus(1, 1), which leads to
         * startListening(false) with VAD commands off.
         */
        private void resumeListening(boolean autoListen) {
            if (dialogStatus == DIALOG_STATE_STOPPED || (dialogStatus == DIALOG_STATE_LISTENING && speaking)) {
                if (speaking) {
                    cancelTts();
                    onSpeakStatusChanged(false);
                }
    
                if (dialogStatus == DIALOG_STATE_STOPPED) {
                    switchDialogStatus(DIALOG_STATE_LISTENING, autoListen ? 0 : 1);
                }
    
                if (listener != null) {
                    listener.onVoiceEvent(1, "");
                }
            }
        }
    
        private static final int DIALOG_STATE_STOPPED = 0;
        private static final int DIALOG_STATE_LISTENING = 1;
        private static final int DIALOG_STATE_WAITING = 2;
    
        // -1 releases the engine; 0 stops listening and falls back to wakeup listening.
        public final void switchDialogStatus(int dialogStatus, int voiceKind) {
            // Off the main looper the call is re-posted. A release also sets wakeupPending
            // immediately, so startListening is refused before the posted switch runs.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (dialogStatus == -1) {
                    wakeupPending = true;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switchDialogStatus(dialogStatus, voiceKind);
                    }
                });
                return;
            }
    
            LogUtils.d("VoiceEngine", "attempt to switch dialgo status to: " + dialogStatus);
            VoiceListener listener = this.listener;
            // Any refused transition returns before dialogStatus is updated.
            switch (dialogStatus) {
                // Release clears wakeupPending, cancels the idle timer and any recognition, and
                // stops the recorder's background work.
                case -1:
                    wakeupPending = false;
                    idleTimer.cancelTimer();
                    LogUtils.d("VoiceEngine", "stop listening wakeup");
                    cancelListening(true);
                    micRecorder.stopBackground();
                    break;
                case DIALOG_STATE_STOPPED:
                    idleTimer.cancelTimer();
                    cancelListening(true);
                    // Wakeup listening and event 2 are skipped only when the dialog was already
                    // stopped and the recorder is still recording.
                    if (this.dialogStatus != DIALOG_STATE_STOPPED || !micRecorder.recording) {
                        LogUtils.d("VoiceEngine", "!mMicRecorder.isOn()" + !micRecorder.recording);
                        startWakeupListening();
                        if (listener != null) {
                            listener.onVoiceEvent(2, "");
                        }
                    }
                    break;
                // If already listening, the timer resumes and listening starts now. From stopped
                // or waiting, the timer reset to config.idleTimeout and the start are posted, so
                // they run after dialogStatus is set to 1 below. From -1 the switch is refused.
                // voiceKind 0 means auto-listen with VAD commands.
                case DIALOG_STATE_LISTENING:
                    if (this.dialogStatus == DIALOG_STATE_LISTENING) {
                        idleTimer.resumeTimer();
                        startListening(voiceKind == 0);
                    } else if (this.dialogStatus != -1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                idleTimer.resetTimer(config.idleTimeout);
                                startListening(voiceKind == 0);
                            }
                        });
                    } else {
                        LogUtils.d("VoiceEngine", "invalid dialog status transfer: " + this.dialogStatus + " -> " + dialogStatus);
                        return;
                    }
                    break;
                // Waiting is accepted only from listening; otherwise the case falls through to
                // default and is refused.
                case DIALOG_STATE_WAITING:
                    if (this.dialogStatus == DIALOG_STATE_LISTENING) {
                        break;
                    }
                default:
                    LogUtils.d("VoiceEngine", "invalid dialog status transfer: " + this.dialogStatus + " -> " + dialogStatus);
                    return;
            }
    
            // Stored synchronously, before any work the chosen case posted gets to run.
            this.dialogStatus = dialogStatus;
        }
    
        /**
         * Switches to -1, possibly by a post, and detaches the ASR engine from the recorder. It
         * then queues a cancel on the TTS work thread, releases the online synthesizer on the
         * calling thread, and queues a cleanup. ttsHelper is nulled last, which turns later
         * cancelTts calls into no-ops.
         */
        public void release() {
            switchDialogStatus(-1, 0);
            micRecorder.asrEngine = null;
            TtsEngine ttsHelper = this.ttsHelper;
            if (ttsHelper != null) {
                if (ttsHelper.workHandler != null) {
                    ttsHelper.workHandler.post(new TtsCancelTask(ttsHelper));
                }
                OnlineTtsLoader onlineLoader = ttsHelper.onlineLoader;
                if (onlineLoader != null) {
                    onlineLoader.synthesizer.release();
                }
                if (ttsHelper.workHandler != null) {
                    ttsHelper.workHandler.post(new TtsCleanupTask(ttsHelper));
                }
                this.ttsHelper = null;
            }
        }
    
        /**
         * Only calls dispatchVoiceEvent. dispatchVoiceEvent posts this method when called off the
         * handler's looper, so the second pass runs on the main looper.
         */
        public void handleVoiceResult(final AsrEngine.AsrResult result) {
            dispatchVoiceEvent(result);
        }
    
    
        /**
         * re marks errors already reported through onNetworkError or onVoiceInputTimeout (codes 1,
         * 2, 6 and 8), so onNoASRResult is skipped for them. ir marks unrecognized content (code
         * 7). func is the message passed to onNoASRResult, and code 5 leaves it empty.
         */
        public final void handleVoiceError(AsrEngine.AsrResult errorResult) {
            int errorCode = errorResult.errorCode;
            boolean re = false, ir = false;
            String func = "";
            LogUtils.d("VoiceEngine", "voice error: " + errorCode + ":0");
    
            VoiceParamProvider provider = dialogRef.get();
            VoiceListener listener = this.listener;
            switch (errorCode) {
                case 1:
                case 2:
                    func = "网络出问题了";
                    if (listener != null) {
                        listener.onNetworkError(errorCode, func);
                    }
                    re = true;
                    break;
                case 3:
                case 9:
                    func = "麦克风貌似不可用哦";
                    break;
                case 4:
                    LogUtils.e("VoiceEngine", "asr server error code:" + errorResult.errorCode + ":0");
                    func = "抱歉，我没听清";
                    break;
                case 5:
                    break;
                case 6:
                    if (listener != null) {
                        listener.onVoiceInputTimeout();
                    }
                    re = true;
                    break;
                case 7:
                    func = "内容无法识别";
                    ir = true;
                    break;
                case 8:
                    func = "抱歉，服务繁忙";
                    if (listener != null) {
                        listener.onNetworkError(errorCode, func);
                    }
                    re = true;
                    break;
                default:
                    func = "好像哪里不对劲";
                    break;
            }
    
            // With continuous conversation on and any code but 7, the engine only sleeps.
            // Otherwise the listener is told (unless re), ASR is set to state 1 and the recorder
            // is stopped before sleeping. Either way, sleep() queues the switch to stopped.
            // Example: code 8 without continuous conversation calls onNetworkError, skips
            // onNoASRResult, stops the recorder and sleeps.
            recognizing = false;
            asrFinished = false;
            LogUtils.d("VoiceEngine", "set recognizing to false at error");
            if (provider != null && provider.enabledContinuousConversation() && !ir) {
                sleep();
            } else {
                if (listener != null && !re) {
                    listener.onNoASRResult(errorCode, func);
                }
                LogUtils.d("MicRecordHelper", "set asr state to sleep when stop asr data");
                micRecorder.asrState = 1;
                micRecorder.stopBackground();
                sleep();
            }
        }
        @Override
        public void dispatchVoiceEvent(final AsrEngine.AsrResult result) {
            if (Looper.myLooper() != handler.getLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VoiceEngine.this.handleVoiceResult(result);
                    }
                });
                return;
            }
    
            if (dialogStatus != DIALOG_STATE_LISTENING && dialogStatus != DIALOG_STATE_WAITING) {
                LogUtils.e("VoiceEngine", "ignore voice event: " + result.state);
                return;
            }
    
            if (result == null) {
                return;
            }
    
            VoiceListener listener = this.listener;
            LogUtils.d("VoiceEngine", "dialog status: " + dialogStatus);
            if (result.state == AsrEngine.AsrState.PARTIAL && dialogStatus != DIALOG_STATE_LISTENING) {
                LogUtils.d("VoiceEngine", "ignore voice event: " + result.state);
                return;
            }
    
            String requestId = result.requestId;
            if (listener != null && !listener.isCurrentMessage(requestId)) {
                LogUtils.d("VoiceEngine", "ignore out of date qy asr message:" + result.state.toString());
                return;
            }
    
            String data = "";
            LogUtils.d("VoiceEngine", "handle voice result: " + result.state);
            // Cases are chosen by the ordinal of result.state. The listener gets event 6 on ready,
            // 3 on voice detected, 5 with partial or final text, and 4 on a clean speech end.
            switch (result.state.ordinal()) {
                case 0:
                    LogUtils.d("VoiceEngine", "ready for speech by asr");
                    // Moves the recorder's ASR state from 2 to 3 (prepare to listening, per the
                    // logs) and leaves other states as they are.
                    if (micRecorder.asrState == 2) {
                        LogUtils.d("MicRecordHelper", "set asr state to listening when asr ready");
                        micRecorder.asrState = 3;
                    }
                    if (listener != null) {
                        listener.onVoiceEvent(6, data);
                    }
                    break;
                case 1:
                    LogUtils.d("VoiceEngine", "voice detected");
                    idleTimer.pauseTimer();
                    if (listener != null) {
                        listener.onVoiceEvent(3, data);
                    }
                    break;
                case 4:
                    String text = result.text;
                    LogUtils.d("PROFILE", "Speech Recognition Result: " + text);
                    LogUtils.d("VoiceEngine", "final result：" + text);
                    if (listener != null) {
                        listener.onVoiceEvent(5, text);
                    }
                    // The switch to waiting runs at once because this code is already on the main
                    // looper, so the status is 2 when onVoiceResult runs. asrFinished is set only
                    // when a listener is present.
                    switchDialogStatus(DIALOG_STATE_WAITING, 0);
                    if (listener != null) {
                        listener.onVoiceResult(text);
                        asrFinished = true;
                    }
                    break;
                case 6:
                    LogUtils.d("PROFILE", "Command Result: " + result.rawJson);
                    asrFinished = false;
                    if (listener != null) {
                        listener.onIntentResult(result.text, result.rawJson);
                    }
                    break;
                case 2:
                    // Partial text also pauses the idle timer, so ongoing speech does not time
                    // out.
                    idleTimer.pauseTimer();
                    text = result.text;
                    LogUtils.d("VoiceEngine", "partial result：" + text);
                    if (listener != null) {
                        listener.onVoiceEvent(5, text);
                    }
                    break;
                case 5:
                    // At speech end, ASR goes to state 1 and the recorder stops. If recognition
                    // was running, a nonzero errorCode goes to handleVoiceError and a zero one
                    // sends event 4, both only with a listener. asrFinished ends true even after
                    // handleVoiceError has cleared it.
                    LogUtils.d("MicRecordHelper", "set asr state to sleep when stop asr data");
                    micRecorder.asrState = 1;
                    micRecorder.stopBackground();
                    LogUtils.d("VoiceEngine", "voice finished");
                    LogUtils.d("PROFILE", "Speech finish");
                    if (recognizing) {
                        if (listener != null) {
                            if (result.errorCode != 0 ) {
                                handleVoiceError(result);
                            } else {
                                listener.onVoiceEvent(4, data);
                            }
                        }
                        recognizing = false;
                    }
                    asrFinished = true;
                    break;
                case 7:
                    // An error is handled only during a voice process, meaning while recognizing
                    // or after a result.
                    if (recognizing || asrFinished) {
                        handleVoiceError(result);
                    } else {
                        LogUtils.d("VoiceEngine", "ignore voice error when is not in voice process");
                    }
                    break;
            }
        }
    
    
        /**
         * Resets state before a new listen: cancels the idle timer, sets ASR to state 4 and cleans
         * it, cancels TTS and clears the recognition flags. dialogStatus is set to stopped
         * directly, so no wakeup listening or event 2 follows. Returns true when speech or
         * recognition was interrupted; for example, speaking with no recognition running returns
         * true. A non-null micRecorder.asrEngine must be an AsrWrapper, or the cast throws.
         */
        public final boolean cleanBeforeListen() {
            idleTimer.cancelTimer();
            LogUtils.d("MicRecordHelper", "set asr state to ramp down when clean before listen");
            micRecorder.asrState = 4;
            LogUtils.d("MicRecordHelper", "Clean ASR");
            if (micRecorder.asrEngine != null) {
                ((AsrWrapper) micRecorder.asrEngine).clean(micRecorder.context);
            }
            boolean partialReserve = false;
            if (speaking) {
                cancelTts();
                speaking = false;
                partialReserve = true;
            }
            if (recognizing || asrFinished) {
                LogUtils.d("VoiceEngine", "set recognizing to false at wakeup");
                recognizing = false;
                asrFinished = false;
                partialReserve = true;
            }
            dialogStatus = DIALOG_STATE_STOPPED;
            return partialReserve;
        }
    
    
    
        /**
         * Only queues a TtsCancelTask on the TTS work thread and leaves speaking unchanged. It
         * does nothing after release or while the work handler is null.
         */
        public final void cancelTts() {
            TtsEngine ttsHelper = this.ttsHelper;
            if (ttsHelper != null && ttsHelper.workHandler != null) {
                ttsHelper.workHandler.post(new TtsCancelTask(ttsHelper));
            }
        }
    
        /**
         * Acts only while listening. When speech starts, any running recognition has its timer
         * paused and is cancelled with asrFinished kept true; then startWakeupListening runs and
         * event 7 is sent. When speech ends, listening is restored 1000 ms later with the idle
         * timer resumed, and startListening's own checks decide whether it proceeds.
         */
        public final void onSpeakStatusChanged(boolean speaking) {
            LogUtils.d("PROFILE", "speak status: " + speaking);
            this.speaking = speaking;
            VoiceListener listener = this.listener;
            switch (dialogStatus) {
                case DIALOG_STATE_LISTENING:
                    if (speaking) {
                        if (recognizing) {
                            LogUtils.d("VoiceEngine", "speaking when listening, stop listening");
                            idleTimer.pauseTimer();
                            cancelListening(false);
                        }
    
                        LogUtils.d("VoiceEngine", "mDialogStatus == DIALOG_STATE_LISTENING");
                        startWakeupListening();
                        if (listener != null) {
                            listener.onVoiceEvent(7, "");
                        }
                    } else if (!speaking) {
                        LogUtils.d("VoiceEngine", "speak done, ready to restore listening");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d("VoiceEngine", "restore listening");
                                idleTimer.resumeTimer();
                                startListening(true);
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    
        public void setListener(VoiceListener listener) {
            this.listener = listener;
        }
    
        /**
         * Clears sleeping and removes a queued idle timeout task at once, so a pending sleep does
         * not stop the dialog. It then posts resumeListening to the main looper.
         */
        public void wakeUpOnDemand(final boolean autoListen) {
            LogUtils.d("VoiceEngine", "onWakeUpOnDemand");
            sleeping = false;
            handler.removeCallbacks(idleTimeoutTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VoiceEngine.this.resumeListening(autoListen);
                }
            });
        }
    
        /**
         * Refused while recognizing, sleeping or with a release pending. While speaking it only
         * pauses the idle timer and returns, and onSpeakStatusChanged(false) tries again later.
         */
        public final void startListening(boolean autoListen) {
            if (recognizing || sleeping || wakeupPending) {
                return;
            }
    
            if (speaking) {
                idleTimer.pauseTimer();
                LogUtils.d("VoiceEngine", "is speaking, pending listening commands");
                return;
            }
    
            {
                // Parameters start from config.baseParams and are filled by the provider if it is
                // still reachable. They carry VAD start and end from config only when autoListen
                // is true.
                VadEvent config = new VadEvent(this.config.baseParams);
                VoiceParamProvider provider = dialogRef.get();
                if (provider != null) {
                    provider.fillVoiceParam(config);
                }
                if (autoListen) {
                    config.needVadCommand = true;
                    config.vadStart = this.config.vadStart;
                    config.vadEnd = this.config.vadEnd;
                } else {
                    config.needVadCommand = false;
                }
                micRecorder.voiceParam = config;
                LogUtils.d("MicRecordHelper", "start asr when asr state is :" + micRecorder.asrState);
                int asrState = micRecorder.asrState;
                // ASR starts only from state 1 or 4 (sleep or ramp down, per the logs) and moves
                // to 2. In other states the running ASR is reused. Off the recorder engine's
                // looper, a MainLooperPoster is queued on its handler first.
                if (asrState == 1 || asrState == 4) {
                    VoiceEngine engine = micRecorder.engine;
                    if (Looper.myLooper() != engine.handler.getLooper()) {
                        engine.handler.post(new MainLooperPoster(engine));
                    }
                    micRecorder.workHandler.post(micRecorder.startAsrTask);
                    LogUtils.d("MicRecordHelper", "set asr state to prepare when start asr");
                    micRecorder.asrState = 2;
                }
                // Pending stop and close tasks are removed so they cannot undo this start.
                micRecorder.workHandler.removeCallbacks(micRecorder.stopAsrTask);
                micRecorder.workHandler.removeCallbacks(micRecorder.closeRecordTask);
                boolean alreadyRecording;
                // The recording flag is read under the recorder's lock, and message 1001 is sent
                // only when it was not already recording.
                synchronized (micRecorder) {
                    alreadyRecording = micRecorder.recording;
                    if (alreadyRecording) {
                        LogUtils.e("MicRecordHelper", "start record when is recording");
                    }
                }
                if (!alreadyRecording) {
                    LogUtils.e("MicRecordHelper", "start recording");
                    micRecorder.recordHandler.obtainMessage(1001).sendToTarget();
                }
            }

            // Set even when ASR and recording were already running.
            recognizing = true;
            asrFinished = false;
            LogUtils.d("VoiceEngine", "set recognizing to false at start listening");
        }
    
    
        /**
         * sleeping blocks startListening until idleTimeoutTask runs on the handler, clears it and
         * switches to stopped.
         */
        public void sleep() {
            LogUtils.d("VoiceEngine", "sleep");
            sleeping = true;
            handler.post(idleTimeoutTask);
        }
    
        /**
         * Runs on the handler and does nothing unless recognizing or asrFinished is set. cancel
         * true clears asrFinished, and false sets it so a later error is still handled. stopAsr
         * gets true when cancel is true or the dialog is neither listening nor waiting. Example:
         * cancel false while listening calls stopAsr(false), and while stopped it calls
         * stopAsr(true).
         */
        public void cancelListening(final boolean cancel) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!recognizing && !asrFinished) {
                        return;
                    }
                    recognizing = false;
                    if (cancel) {
                        asrFinished = false;
                        LogUtils.d("VoiceEngine", "set recognizing to false at cancel");
                    } else {
                        asrFinished = true;
                    }
                    handler.removeCallbacks(listenTask);
                    if (dialogStatus == DIALOG_STATE_WAITING) {
                        micRecorder.stopAsr(cancel);
                    } else {
                        micRecorder.stopAsr(cancel || dialogStatus != DIALOG_STATE_LISTENING);
                    }
                }
            });
        }
    
        /**
         * Stops the recorder's background work, but only when wakeupPending is clear.
         */
        public final void startWakeupListening() {
            LogUtils.d("VoiceEngine", "start listening wakeup");
            if (!wakeupPending) {
                LogUtils.d("MicRecordHelper", "no wakeup words set or wakeup disabled, close rec in 500 ms");
                micRecorder.stopBackground();
            }    
        }
    
    
    
        /**
         * onVoiceEvent codes sent by the engine: 1 resumed listening, 2 stopped, 3 voice detected,
         * 4 speech ended cleanly, 5 partial or final text, 6 ASR ready, 7 speaking during
         * listening.
         */
        public interface VoiceListener {
            void onVoiceEvent(int event, String data);
            void onVoiceInputTimeout();
            void onNoASRResult(int errorCode, String errorMsg);
            void onNetworkError(int errorCode, String errorMsg);
            boolean isCurrentMessage(String requestId);
            void onVoiceResult(String text);
            void onVoiceVolume(double volume);
            void onIntentResult(String text, String rawJson);
        }

        /**
         * fillVoiceParam is called on every startListening that gets past its checks.
         * enabledContinuousConversation picks the error path in handleVoiceError.
         */
        public interface VoiceParamProvider {
            void fillVoiceParam(VadEvent voiceParam);
            boolean enabledContinuousConversation();
        }

        /**
         * A pausable countdown posted on the engine handler. deadline is the wall-clock end in ms
         * (0 when never set or after firing), pausedAt is the pause time (0 while running), and
         * scheduled tells whether the runnable is queued. Example: resetTimer(10000) at t=0 sets
         * deadline to 10000; a pause at t=4000 and a resume at t=9000 call resetTimer(6000), so
         * the timer fires at t=15000.
         */
        public class IdleTimer implements Runnable {
            public long deadline;
            public long pausedAt;
            public boolean scheduled = false;
    
            public synchronized void resetTimer(long timeout) {
                LogUtils.d("VoiceEngine", "reset idle timer: " + timeout);
                cancelTimer();
                // A zero or negative timeout leaves the timer cancelled and not queued.
                if (timeout <= 0) {
                    return;
                }
                pausedAt = 0;
                deadline = System.currentTimeMillis() + timeout;
                handler.postDelayed(this, timeout);
                scheduled = true;
            }
    
            /**
             * Keeps deadline and pausedAt, so resumeTimer can still restore a paused countdown.
             */
            public synchronized void cancelTimer() {
                if (deadline > 0 && scheduled) {
                    handler.removeCallbacks(this);
                    scheduled = false;
                }
            }
    
            public synchronized void pauseTimer() {
                // A no-op when the timer was never set, has already fired, or is already paused.
                if (deadline <= 0 || pausedAt > 0) {
                    return;
                }
                LogUtils.d("VoiceEngine", "pause idle timer");
                pausedAt = System.currentTimeMillis();
                cancelTimer();
            }
    
            public synchronized void resumeTimer() {
                if (deadline <= 0) {
                    return;
                }
    
                // Only a paused timer resumes. The remaining time is deadline minus pausedAt, and
                // resetTimer clears pausedAt.
                if (pausedAt > 0) {
                    LogUtils.d("VoiceEngine", "resume idle timer");
                    long timeout = deadline - pausedAt;
                    resetTimer(timeout);
                }
            }
    
            @Override
            public void run() {
                // Clearing deadline turns pause and resume into no-ops until the next resetTimer.
                synchronized (this) {
                    scheduled = false;
                    deadline = 0;
                }
                VoiceListener listener = VoiceEngine.this.listener;
                if (listener != null) {
                    listener.onVoiceInputTimeout();
                }
                // On timeout the listener is notified first, then the dialog switches to stopped.
                switchDialogStatus(DIALOG_STATE_STOPPED, 0);
            }
        }
    }

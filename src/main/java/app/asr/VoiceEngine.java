/*
 * Runs one voice-dialog state machine per process. A singleton tracks the dialog status (-1
 * stopped, 0 standby, 1 recognizing, 2 handling a result) and moves the recorder helper between
 * wake-word listening and speech recognition. Sessions arrive through startSession or a wake word
 * and are held through a soft reference; each session's app name selects the registered
 * VoiceListener that receives the events. Recognizer callbacks, stream readiness and status
 * switches are re-posted to the main looper, so most changes to listening, recognizing, speaking
 * and dialogStatus happen there, while TTS players are initialised on a separate worker thread.
 * Speech output suspends recognition while status is 1 and restores it a second after speaking
 * ends, and an IdleTimer returns the dialog to standby when no speech arrives in time.
 */
package app.asr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.net3.Logger2;
import app.player3.MusicPlayer;
import app.player3.PlayerManager;
import com.baidu.duersdk.voice.VoiceAudioManager;
import com.valrovia.addon.interfaces.asr.IAudioSpeechRecognizer;
import com.valrovia.addon.interfaces.asr.WakeupRecognizer;
import com.iqiyi.valrovia.core.tts.TtsManager;
import speech.InternalConfig;
import speech.SpeechGlobals;
import valrovia.sdk.SpeechOutput;
import valrovia.sdk.VoiceSdk;
import pinyin.PinyinMatcher;
import tts.SpeechEngine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音处理主模块，包含
 * - 管理各应用注册的语音事件监听器；
 * - 配合唤醒服务进入/退出唤醒监听；
 * - 处理语音识别流程，以及录音流的就绪状态；
 * - 播放语音TTS；
 * - 切换对话状态
 */
public class VoiceEngine implements IAudioSpeechRecognizer.RecognitionListener, WakeupRecognizer.WakeupListener, WakeupManager.WakeupListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built engine;
     * release sets it back to null.
     */
    private static volatile VoiceEngine instance;

    private final Context appContext;

    /**
     * Shared wake-word manager: the engine registers itself with it here, removes itself in
     * release, and handleWakeup asks it which session owns a wake word.
     */
    private final WakeupManager wakeupManager;

    //语音识别服务
    private final MicRecordHelper recorder;

    //当前语音事务的Session
    private SoftReference<Session> session = new SoftReference<>(null);

    //暂停后不再播放TTS
    private boolean paused = false;

    //是否正在播报
    private boolean speaking;
    //是否启用唤醒
    private boolean wakeupEnabled = true;

    //当前对话状态：-1停止，0待命，1识别中，2处理结果
    private int dialogStatus = -1;
    private boolean listening;      //是否正在听
    private boolean recognizing;    //是否正在识别
    //按应用名注册的监听器
    private Map<String, VoiceListener> listeners = new HashMap<>();
    /**
     * Set only after registerStreamCreatedListener succeeds; READY waits for the stream only when
     * this is true, and handleVoiceError retries the registration while it is false.
     */
    private boolean streamListenerAdded = false;
    //正在进入休眠
    private volatile boolean sleeping = false;
    //正在切换到停止状态
    private volatile boolean idlePending = false;

    //识别引擎是否准备就绪，声音流是否已经开始传输
    private boolean asrReady = false;
    /**
     * streamReady and asrReady are each set by their own event and cleared together by
     * resetStreamState.
     */
    private boolean streamReady = false;

    /**
     * StartListenCallback, StartListenTask and IdleTimer post through this handler, and most state
     * changes are re-posted onto its looper.
     */
    Handler mainHandler;  //主线程
    /**
     * One timer per engine; it is paused while speech is heard or spoken and resumed afterwards
     * with the time that was left.
     */
    IdleTimer idleTimer;  //超时计时器

    /**
     * Counts consecutive 5004 network errors; it is reset only by a partial result from a
     * non-ValroVia source.
     */
    private int errorCount = 0;

    /**
     * Background looper named TTSThread on which initAudioPlayer runs player setup; release quits
     * it safely, so anything posted to it after release is not run.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Holds the last final text because the ValroVia result carries no text of its own and reports
     * this one.
     */
    private String lastResult = "";
    //HomeAI识别阶段记录：0就绪，1开始，2录音结束，3最终结果，4HomeAI结果
    private MessageStatus pendingEvent = null;

    /**
     * The runnables are kept as fields so that the same instance can be removed from mainHandler:
     * startSession removes idleRunnable and cancelRecognition2 removes listenRunnable.
     */
    private Runnable wakeupRunnable;
    private Runnable listenRunnable;
    private Runnable idleRunnable;

    private VoiceEngine(Context ctx) {
        // Keeps the application context, since the singleton outlives any single component that
        // creates it.
        appContext = ctx.getApplicationContext();

        wakeupManager = WakeupManager.getInstance(appContext);
        //监听唤醒分发
        wakeupManager.addListener(this);

        recorder = new MicRecordHelper(appContext, this);

        mainHandler = new Handler(Looper.getMainLooper());
        idleTimer = new IdleTimer();
        //休眠，先清除休眠标记，再切到待命状态
        idleRunnable = new Runnable() {
            @Override
            public void run() {
                sleeping = false;
                switchStatus(0, 0);
            }
        };
        //继续收听
        listenRunnable = new Runnable() {
            @Override
            public void run() {
                switchStatus(1, 0);
            }
        };
        //根据唤醒开关调整待命状态
        wakeupRunnable = new Runnable() {
            @Override
            public void run() {
                if (!wakeupEnabled && dialogStatus == 0) {
                    Logger2.logErrorIfEnabled(TAG, "close mic on wakeup disabled");
                    startWakeupListening();
                } else if (wakeupEnabled && (dialogStatus == -1 || dialogStatus == 0)) {
                    Logger2.logErrorIfEnabled(TAG, "switch to idle on wakeup enabled: " + dialogStatus);
                    switchStatus(0, 0);
                }
            }
        };
        workerThread = new HandlerThread("TTSThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        //提前初始化拼音库
        new Thread(new Runnable() {
            @Override
            public void run() {
                PinyinMatcher.toPinyinList("一");
            }
        }).start();

        // In TTS debug mode no stream-created listener is registered, so streamListenerAdded stays
        // false and READY never waits for the stream.
        if (!SpeechGlobals.isTtsDebug()) {
            registerStreamListener();
        }
    }

    /**
     * Records the speaking flag and suspends music while it is set; recognition is touched only
     * when dialogStatus is 1. When speech starts there, any active listening is stopped without
     * clearing recognizing (cancelRecognition2(false)), the idle timer is paused and the wake-word
     * listener takes over. When speech ends, listening restarts after a one-second delay with the
     * timer resumed.
     */
    private void updateSpeaking(boolean speak) {
        Logger2.logErrorIfEnabled("PROFILE", "speak status: " + speak);

        speaking = speak;

        //播报时挂起音乐播放
        MusicPlayer.getInstance(appContext).setSuspended(speaking);

        final VoiceListener listener = getListener();

        if (dialogStatus == 1) {
            if (speaking) {
                //说话前确保语音识别被终止
                if (listening) {
                    Logger2.logErrorIfEnabled(TAG, "speaking when listening, stop listening");
                    idleTimer.pauseTimer();
                    cancelRecognition2(false);
                }
                startWakeupListening();

                if (listener != null) {
                    listener.onVoiceEvent(7, "");
                }
            } else if (!speaking) {
                Logger2.logErrorIfEnabled(TAG, "speak done, ready to restore listening");
                // The restore runs 1000 ms later without checking the status again; startListening
                // then decides by its own guards (listening, sleeping, idlePending, speaking).
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logErrorIfEnabled(TAG, "restore listening");
                        idleTimer.resumeTimer();
                        startListening(true);
                    }
                }, 1000);
            }
        }

    }

    /**
     * 启动语音识别，正在播报时只暂停空闲计时
     *
     * @param holdStream 传给识别服务的启动参数
     */
    final void startListening(boolean holdStream) {
        // Refuses while already listening, while sleep() is pending, or while a stop requested
        // from another thread is pending, so a queued restart does nothing during these
        // transitions.
        if (listening || sleeping || idlePending) {
            return;
        }
        // Uploads are turned off for every listen attempt, including the deferred one;
        // switchStatus(0) and a matching wake word turn them back on through the session's data
        // handler.
        VoiceRecordManager.disableUploads();
        // While speaking, only the timer is paused and listening stays false;
        // updateSpeaking(false) later calls startListening(true) if the status is still 1.
        if (speaking) {
            idleTimer.pauseTimer();
            Logger2.logErrorIfEnabled(TAG, "is speaking, pending listening commands");
        } else {
            recorder.startAsr(holdStream);
            //正在听
            listening = true;
            // recognizing is cleared here and becomes true at REC_END, when the audio has ended
            // but the result is still pending.
            recognizing = false;
            Logger2.logErrorIfEnabled(TAG, "set recognizing to false at start listening");
        }
    }

    /**
     * Stream-created callback, moved onto the main looper. It marks the stream ready and, if READY
     * has already set asrReady, completes the readiness that READY deferred: the recorder is told
     * and event 6 is sent.
     */
    private void onStreamReady(final boolean ready) {
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStreamReady(ready);
                }
            });
            return;
        }

        streamReady = true;

        if (asrReady) {
            Logger2.logErrorIfEnabled(TAG, "ready for speech by stream");
            recorder.onAsrReady();
            final VoiceListener listener = getListener();
            if (listener != null) {
                listener.onVoiceEvent(6, "");
            }
        }
    }

    /**
     * Double-checked locking: the context of the first caller supplies the application context,
     * and later contexts are ignored until release clears the instance.
     */
    public static VoiceEngine getInstance(Context ctx) {
        if (instance == null) {
            synchronized (VoiceEngine.class) {
                if (instance == null) {
                    instance = new VoiceEngine(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 切换对话状态
     *
     * @param status 目标状态：-1停止，0待命，1识别中，2处理结果
     * @param action 为0时以holdStream=true启动识别
     */
    private void switchStatus(final int status, final int action) {
        // Off the main looper the switch is posted; a stop sets idlePending at once, so
        // startListening and startWakeupListening refuse to start anything before the posted stop
        // runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (status == -1)
                idlePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switchStatus(status, action);
                }
            });
            return;
        }

        Logger2.logErrorIfEnabled(TAG, "attempt to switch dialgo status to: " + status);

        // Session, listener and player are read once up front; when no session is held, or its
        // soft reference was cleared, all three are null.
        final Session session = getSession();
        final VoiceListener listener = getListener();
        PlayerManager player = null;
        if (session != null) {
            player = session.getSpeechSynthesizer();
        }

        // Each accepted case falls through to the assignment at the end; invalid transitions
        // return early and leave dialogStatus unchanged.
        switch (status) {
            //停止
            case -1:
                // Clearing idlePending first lets later startWakeupListening and startListening
                // calls work again once this stop is done.
                idlePending = false;
                idleTimer.cancelTimer();
                stopWakeupListening();
                cancelRecognition2(true);
                recorder.scheduleStop();
                break;
            //待命，监听唤醒
            case 0:
                idleTimer.cancelTimer();
                cancelRecognition2(true);
                // The standby side effects run when coming from another status, or when already in
                // standby but the recorder is no longer recording; a repeated switch to 0 while
                // the recorder runs only cancels the timer and recognition.
                if (dialogStatus != 0 || !recorder.isRecording()) {
                    startWakeupListening();

                    if (listener != null) {
                        listener.onVoiceEvent(2, "");
                    }

                    if (player != null) {
                        player.resumeByProgram(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean value) {
                            }
                        });
                    }

                    //恢复录音上传
                    VoiceRecordManager dataHandler = getPlayer();
                    if (dataHandler != null) {
                        dataHandler.startUploads();
                    }
                }
                break;
            //开始语音识别
            case 1:
                // From stopped, a start request is refused; the dialog must first reach standby,
                // for example through switchStatus(0) or prepareListen.
                if (dialogStatus == -1) {
                    Logger2.logErrorIfEnabled(TAG, "invalid dialog status transfer: "
                            + dialogStatus + " -> " + status);
                    return;
                } else if (dialogStatus == 1) {
                    //重启识别，状态不变
                    idleTimer.resumeTimer();
                    startListening(action == 0);
                    return;
                }
                //先暂停播放，回调中再启动识别
                if (player != null) {
                    // Listening starts only in the pause callback (StartListenCallback, then
                    // StartListenTask), which also restarts the idle timer with the session's
                    // timeout; with no player nothing is started here, though dialogStatus still
                    // becomes 1.
                    player.pauseByProgram(new StartListenCallback(this, session, action));
                }
                break;
            //开始处理结果
            case 2:
                // Result handling is entered only from recognizing, as FINISH does; from 0 or -1
                // the call is ignored.
                if (dialogStatus != 1) {
                    Logger2.logErrorIfEnabled(TAG, "invalid dialog status transfer: " + dialogStatus + " -> " + status);
                    return;
                }
                break;
            default:
                Logger2.logErrorIfEnabled(TAG, "invalid dialog status transfer: " + dialogStatus + " -> " + status);
                return;
        }

        dialogStatus = status;
    }

    /**
     * Maps an error index to a message and to two flags: ended stops continuous conversation, and
     * errorHandled skips onNoASRResult. Only index 7 sets ended, so with continuous conversation
     * on, every other error that gets past the early return restarts listening through
     * continueConversation. Otherwise unhandled errors reach onNoASRResult, the recognizer sleeps
     * when wake-up is off or the manager is not awake, and the engine sleeps and then returns to
     * standby. Example: index 6 calls onVoiceInputTimeout, is marked handled and, without
     * continuous conversation, only leads to sleep.
     */
    private void handleVoiceError(IAudioSpeechRecognizer.RecognitionResult errorResult) {
        // The error code is read from the result's index and a sub-code from its volume field
        // (10001 and 5004 below).
        int errorCode = errorResult.getIndex();
        Logger2.logErrorIfEnabled(TAG, "voice error: " + errorCode + ":" + errorResult.getVolume());

        Session session = getSession();
        VoiceListener listener = getListener();

        // Streaming sessions get the raw result first, whatever the code.
        if (session != null && session.isStreaming() && listener != null) {
            listener.onVoiceError(errorResult);
        }

        boolean ended = true; //结束对话，不进入连续对话
        boolean errorHandled = false;   //是否已经处理过错误
        String errorMsg = "网络出问题了"; //错误信息
        switch (errorCode) {
            case 1:
            case 2:
                if (listener != null) {
                    listener.onNetworkError(errorCode, errorMsg);
                }
                errorHandled = true;
                ended = false;
                break;
            case 3:
            case 9:
                errorMsg = "麦克风貌似不可用哦";
                ended = false;
                break;
            case 4:
                // A type 2 result with sub-code 10001: unless the session's dialog state is 1, the
                // recorder may switch recognizers, and if it does the method returns before any
                // flag is cleared. Past that point onServiceBusy is always sent.
                if (errorResult.getType() == 2 && errorResult.getVolume() == 10001) {
                    if (session != null && session.getDialogState() != 1) {
                        if (recorder.switchToDuer()) {
                            return;
                        }
                        if ((dialogStatus == 1 || dialogStatus == 2) && listener != null) {
                            listener.onNetworkError(10001, "服务忙，请重试");
                        }
                        if (!streamListenerAdded) {
                            registerStreamListener();
                        }
                        errorHandled = true;
                    }
                    if (listener != null) {
                        listener.onServiceBusy();
                    }
                    errorMsg = "";
                    ended = false;
                    break;
                }
                errorMsg = "抱歉，我没听清";
                ended = false;
                break;
            case 5:
                // Only sub-code 5004 counts as a network error here; other index-5 errors carry an
                // empty message.
                if (errorResult.getVolume() == 5004) {
                    if (listener != null) {
                        listener.onNetworkError(errorCode, "网络出问题了");
                    }
                    // A 5004 error from a non-ValroVia source is reported on the third occurrence
                    // only; with ==, later errors are not reported again until errorCount is
                    // reset.
                    if (errorResult.getType() != 2 && ++errorCount == 3) {
                        recorder.reportNetworkError(errorResult.getExtra());
                    }
                    errorHandled = true;
                } else {
                    errorMsg = "";
                }
                ended = false;
                break;
            case 6:
                if (listener != null) {
                    listener.onVoiceInputTimeout();
                }
                errorMsg = "";
                errorHandled = true;
                ended = false;
                break;
            // Index 7 is the only case that ends the dialog even when continuous conversation is
            // on.
            case 7:
                errorMsg = "内容无法识别";
                break;
            case 8:
                errorMsg = "抱歉，服务繁忙";
                if (listener != null) {
                    listener.onNetworkError(errorCode, errorMsg);
                }
                errorHandled = true;
                ended = false;
                break;
            default:
                errorMsg = "好像哪里不对劲";
                ended = false;
                break;
        }

        // Both flags drop before deciding whether to continue, so the startListening that
        // continueConversation leads to is not refused as already listening.
        listening = false;
        recognizing = false;
        Logger2.logErrorIfEnabled(TAG, "set recognizing to false at error");
        if (session != null && session.enabledContinuousConversation() && !ended) {
            continueConversation();
            return;
        }
        if (listener != null && !errorHandled) {
            listener.onNoASRResult(errorCode, errorMsg);
        }
        // The recognizer sleeps unless wake-up is on and the manager reports that it is awake.
        if (!wakeupEnabled || !wakeupManager.isAwake()) {
            recorder.sleepAsr();
        }
        sleep();
    }

    /**
     * 获取当前Session的录音数据处理器
     */
    private VoiceRecordManager getPlayer() {
        // Returns the current session's data handler, or null when no session is held.
        VoiceRecordManager player = null;
        Session session = getSession();
        if (session != null) {
            player = session.getDataHandler();
        }
        return player;
    }

    /**
     * Catches Throwable so that a failing audio manager leaves streamListenerAdded false instead
     * of breaking construction; the callback maps a null Boolean to false.
     */
    private void registerStreamListener() {
        try {
            VoiceAudioManager.getInstance().registerStreamCreatedListener(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    onStreamReady(value != null && value);
                }
            });
            streamListenerAdded = true;
            Logger2.logErrorIfEnabled(TAG, "added has stream callback");
        } catch (Throwable e) {
            Logger2.logErrorWithThrowable(TAG, "failed to add stream callback", e);
        }
    }

    /**
     * Stops the TTS player of the session held right now; stopStream handles a null session.
     */
    private void stopPlayback() {
        stopStream(session.get());
    }

    /**
     * 开始收听前清理播报和识别状态
     *
     * @return 是否打断了播报或识别
     */
    private boolean prepareListen() {
        idleTimer.cancelTimer();
        recorder.cleanAsr();
        boolean ttsInit = false;
        // Stopping playback here also lifts the music suspension that updateSpeaking set.
        if (speaking) {
            stopPlayback();
            speaking = false;
            MusicPlayer.getInstance(appContext).setSuspended(false);
            ttsInit = true;
        }
        if (listening || recognizing) {
            Logger2.logErrorIfEnabled(TAG, "set recognizing to false at wakeup");
            listening = false;
            recognizing = false;
            ttsInit = true;
        }
        // The status is set to standby directly, bypassing switchStatus, so none of its side
        // effects (wake-up listening, event 2, player resume, uploads) run.
        dialogStatus = 0;
        return ttsInit;
    }

    private void startWakeupListening() {
        Logger2.logErrorIfEnabled(TAG, "start listening wakeup");
        // While a stop is pending the wake-word listener is not started, because the stop path
        // turns it off.
        if (!idlePending) {
            recorder.startWakeupListening();
        }
    }

    private void stopWakeupListening() {
        Logger2.logErrorIfEnabled(TAG, "stop listening wakeup");
        recorder.stopWakeup();
    }

    /**
     * Sends the staged record as event type 1 and always clears it, so the record is dropped when
     * no session is held.
     */
    private void finishPendingRecord() {
        Session session = getSession();
        if (session != null && pendingEvent != null) {
            session.sendEvent(1, pendingEvent.toJson());
        }
        pendingEvent = null;
    }

    /**
     * Stops a session's audio player, doing nothing for a null session or player; used by
     * stopPlayback and, on the main looper, by stopSession.
     */
    private void stopStream(Session session) {
        if (session == null) {
            return;
        }
        SpeechEngine player = session.getAudioPlayer();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 主通道构造请求参数
     *
     * @return 参数集合
     */
    public HashMap<String, Object> buildRequestParams() {
        // With no session an empty map is returned; any exception while filling it is logged, and
        // the entries put so far are returned.
        HashMap<String, Object> params = new HashMap<>();
        Session session = getSession();
        if (session == null) {
            return params;
        }
        try {
            params.put("user", InputMessage.buildUserJson(appContext, -1, session.getConfig()));
            JSONObject environment = session.getEnvironment(appContext, null);
            params.put("environment", environment);
            params.put("sessionid", session.getSessionId());
            params.put("msgid", session.getMsgId());
            params.put("act", session.getAct());
            params.put("appname", session.getAppName());
            if (session.isNlpOnly()) {
                params.put("nlpmode", "none");
            }
            JSONObject debug = new JSONObject();
            // The gateway path is always appended to the session's base URL; the other two URLs
            // are added only when non-empty.
            debug.put("valrovia_url", session.getValroviaUrl() + "/apis/public/gateway/qyasr/v1");
            if (!TextUtils.isEmpty(session.getQyNlpUrl())) {
                debug.put("qy_nlp_url", session.getQyNlpUrl());
            }
            if (!TextUtils.isEmpty(session.getAsrUrl())) {
                debug.put("asr_url", session.getAsrUrl());
            }
            params.put("debug", debug);
            // The duer entry with its credentials is added only when requireDuerAuth returns
            // options.
            VoiceSdk.Options options = SpeechGlobals.requireDuerAuth();
            if (options != null) {
                JSONObject duer = new JSONObject();
                duer.put("appId", options.appId);
                duer.put("secretKey", options.secretKey);
                duer.put("apiKey", options.apiKey);
                params.put("duer", duer);
            }
        } catch (Throwable e) {
            Logger2.logErrorWithThrowable(TAG, "failed to build request params", e);
        }
        return params;
    }

    /**
     * 发送文字
     */
    public void sendText(String text) {
        // Null or empty text still sends event type 2 with an empty JSON object; nothing is sent
        // when no session is held.
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(text)) {
                obj.put("msg", text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Session sessionInstance = getSession();
        if (sessionInstance != null) {
            sessionInstance.sendEvent(2, obj);
        }
    }

    public boolean isWakeupEnabled() {
        return wakeupEnabled;
    }

    /**
     * 停止意图事务
     */
    public void stopDialog() {
        // Listener event 11 marks a stop, while endDialog sends 8; both then switch to stopped.
        final VoiceListener listener = getListener();
        if (listener != null) {
            listener.onVoiceEvent(11, "");
        }
        switchStatus(-1, 0);
    }

    /**
     * 语音结束处理过程
     */
    public void endDialog() {
        final VoiceListener listener = getListener();
        if (listener != null) {
            listener.onVoiceEvent(8, "");
        }
        switchStatus(-1, 0);
    }

    /**
     * Event 10 goes to the current session's listener, if one is registered.
     */
    public void notifyRecognizing() {
        VoiceListener listener = getListener();
        if (listener != null) {
            listener.onVoiceEvent(10, "");
        }
    }

    /**
     * Once set, speakText and startRecognition2 drop their requests when their posted tasks run.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Unregisters the callbacks, stops the dialog, releases the recorder and the worker thread,
     * then clears the singleton so that the next getInstance builds a new engine.
     */
    public void release() {
        //销毁资源
        wakeupManager.removeListener(this);
        try {
            if (!SpeechGlobals.isTtsDebug()) {
                // Passing null drops the stream callback; errors are swallowed so the rest of
                // release still runs.
                VoiceAudioManager.getInstance().registerStreamCreatedListener(null);
            }
        } catch (Throwable e) {
            //ignore
        }
        switchStatus(-1, 0);
        recorder.release();
        workerThread.quitSafely();

        synchronized (VoiceEngine.class) {
            instance = null;
        }
    }

    public void reset() {
        switchStatus(-1, 0);
    }

    /**
     * 接收唤醒事件，根据唤醒词找到Session并处理唤醒
     */
    @Override
    public void onWakeup(String word) {
        handleWakeup(word);
    }

    /**
     * Entry point for recognizer results, re-posted to the main looper. A result is acted on only
     * in status 1 or 2, and PARTIAL only in 1; each source type has its own filter on the
     * session's dialog state. Type 2 stages are collected in pendingEvent and sent as one record,
     * while every stage also drives listener events, the idle timer and the listening and
     * recognizing flags.
     */
    @Override
    public void onRecognitionResult(final IAudioSpeechRecognizer.RecognitionResult result) {
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRecognitionResult(result);
                }
            });
            return;
        }

        // Results arriving in standby or stopped are dropped, including late ones from a cancelled
        // recognition.
        if (dialogStatus != 1
                && dialogStatus != 2) {
            Logger2.logErrorAlways(TAG, "ignore voice event: " + result.getType() + "-" + result.getState());
            return;
        }

        if (result == null) {
            return;
        }
        Session session = getSession();
        VoiceListener listener = getListener();
        Logger2.logErrorIfEnabled(TAG, "dialog status: " + dialogStatus);

        //不在识别状态时忽略PARTIAL结果
        if (result.getState() == IAudioSpeechRecognizer.VoiceState.PARTIAL
                && dialogStatus != 1) {
            Logger2.logErrorIfEnabled(TAG, "ignore voice event: " + result.getType() + "-" + result.getState());
            return;
        }

        //结果来源：1为Duer识别，2为HomeAI识别
        if (result.getType() == 1) {
            if (session != null) {
                // By operator precedence, type 1 results are dropped in every stage when the
                // dialog state is 3 or 2, and in every stage except PARTIAL when it is 4.
                if (session.getDialogState() == 3
                        || session.getDialogState() == 2
                        || session.getDialogState() == 4
                        && result.getState() != IAudioSpeechRecognizer.VoiceState.PARTIAL) {
                    Logger2.logErrorIfEnabled(TAG, "ignore voice event: " + result.getType() + "-" + result.getState());
                    return;
                }
            }
        } else if (result.getType() == 2) {

            // Type 2 drops PARTIAL in dialog state 4 and every stage in dialog state 1.
            if (session != null
                    && session.getDialogState() == 4
                    && result.getState() == IAudioSpeechRecognizer.VoiceState.PARTIAL) {
                Logger2.logErrorIfEnabled(TAG, "ignore voice event: " + result.getType() + "-" + result.getState());
                return;
            }

            if (session != null
                    && session.getDialogState() == 1) {
                Logger2.logErrorIfEnabled(TAG, "ignore voice event: " + result.getType() + "-" + result.getState());
                return;
            }

        } else {
            Logger2.logErrorIfEnabled(TAG, "ignore voice event from invalid source: " + result.getType());
            return;
        }

        // The result field carries the message id, used both for the staleness check and for the
        // stage records.
        String msgId = result.getResult();
        // While Duer is active, a ValroVia message that is no longer current is dropped, but its
        // recorded stages are still sent.
        if (recorder.isDuerActive()
                && result.getType() == 2
                && listener != null
                && !listener.isCurrentMessage(msgId)) {
            //忽略过期的消息，并提交已记录的识别阶段
            Logger2.logErrorIfEnabled(TAG, "ignore out of date qy asr message:" + result.getState().toString());
            finishPendingRecord();
            return;
        }

        Logger2.logErrorIfEnabled(TAG, "handle voice result: " + result.getType() + "-" + result.getState());
        switch (result.getState()) {
            // Each ValroVia stage either adds to the current message record or starts a new one (0
            // ready, 1 begin, 2 end, 3 final, 4 result).
            case BEGIN: {
                if (result.getType() == 2) {
                    if (pendingEvent != null) {
                        pendingEvent.appendStatus(1);
                    } else {
                        pendingEvent = new MessageStatus(msgId, 1);
                    }
                }
                Logger2.logErrorIfEnabled(TAG, "voice detected");
                //暂停空闲计时
                idleTimer.pauseTimer();
                recorder.stopAgeDetect();
                if (listener != null) {
                    listener.onVoiceEvent(3, "");
                }
                break;
            }
            case PARTIAL: {
                if (result.getType() != 2) {
                    errorCount = 0;
                }
                //暂停空闲计时
                idleTimer.pauseTimer();
                String txt = result.getText();
                Logger2.logErrorIfEnabled(TAG, "partial result：" + txt);
                if (listener != null) {
                    listener.onVoiceEvent(5, txt);
                }
                break;
            }
            case REC_END: {
                if (result.getType() == 2) {
                    if (pendingEvent != null) {
                        pendingEvent.appendStatus(2);
                    } else {
                        pendingEvent = new MessageStatus(msgId, 2);
                    }
                }

                //录音结束，让识别服务休眠
                recorder.sleepAsr();

                Logger2.logErrorIfEnabled(TAG, "voice finished");
                Logger2.logErrorIfEnabled("PROFILE", "Speech finish");

                // Only a REC_END that arrives while listening reports: a non-zero index goes to
                // handleVoiceError, otherwise event 4 is sent; without a listener neither happens,
                // but listening still drops.
                if (listening) {
                    if (listener != null) {
                        int index = result.getIndex();
                        if (index != 0) {
                            handleVoiceError(result);
                        } else {
                            listener.onVoiceEvent(4, "");
                        }
                    }
                    //结果还没处理，这里不把recognizing设为false
                    listening = false;
                }
                // Marks a result as pending; VALROVIA_RESULT, the age callback after FINISH, a
                // complete cancel or an error clear it later.
                recognizing = true;
                break;
            }
            case FINISH: {
                if (result.getType() == 2) {
                    if (pendingEvent != null) {
                        pendingEvent.appendStatus(3);
                    } else {
                        pendingEvent = new MessageStatus(msgId, 3);
                    }
                }

                String finalResult = result.getText();
                // isFinished is logged as isSense and passed to onFinalResult as its recognized
                // flag.
                boolean isSense = result.isFinished();

                Logger2.logErrorIfEnabled("PROFILE", "Speech Recognition Result: " + finalResult);
                Logger2.logErrorIfEnabled(TAG, "final result：" + finalResult + ", isSense: " + isSense);

                //通知最终识别结果
                if (listener != null) {
                    listener.onVoiceEvent(5, finalResult);
                }

                //进入结果处理状态
                switchStatus(2, 0);
                // Status 2 has already been set synchronously, since this code runs on the main
                // looper. With a listener, the text is kept in lastResult for a later
                // VALROVIA_RESULT. With a request id, onDuerResult follows once age detection
                // answers (200 is passed to detectAge), with age -1 when the detector yields null,
                // and recognizing is cleared afterwards.
                if (listener != null) {
                    lastResult = finalResult;
                    listener.onFinalResult(finalResult, isSense);
                    //有requestId时等待年龄检测结果再回调
                    if (!TextUtils.isEmpty(result.getRequestId())) {
                        recorder.detectAge(new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer value) {
                                // onDuerResult is called on the thread that runs the detectAge
                                // callback; only the flag change is posted back to the main
                                // looper.
                                listener.onDuerResult(finalResult, result.getRequestId(), value == null ? -1 : value);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recognizing = false;
                                        Logger2.logErrorIfEnabled(TAG, "set recognizing to false at duer result");
                                    }
                                });
                            }
                        }, 200);
                    } else {
                        //没有duer结果
                        recognizing = true;
                    }
                }
                break;
            }
            case VALROVIA_RESULT: {
                if (result.getType() == 2) {
                    if (pendingEvent != null) {
                        pendingEvent.appendStatus(4);
                    } else {
                        pendingEvent = new MessageStatus(msgId, 4);
                    }
                    // The ValroVia result is the last stage, so the record is sent at once.
                    finishPendingRecord();
                }

                Logger2.logErrorIfEnabled("PROFILE", "ValroVia Result: " + result.getRequestId());

                recognizing = false;
                Logger2.logErrorIfEnabled(TAG, "set recognizing to false at valrovia result");

                if (listener != null) {
                    // Age is always -1 on this path.
                    listener.onValroviaResult(lastResult, result.getRequestId(), -1);
                }
                break;
            }

            case READY:
                // A type 2 READY first flushes any staged record of the previous message, then
                // starts a new one at stage 0.
                if (result.getType() == 2) {
                    finishPendingRecord();
                    pendingEvent = new MessageStatus(msgId, 0);
                }

                asrReady = true;

                // Readiness is deferred only when stream callbacks are registered, the session has
                // at least one stream and none has been created yet; onStreamReady then completes
                // it. Example: stream count 2 with streamReady false waits, while stream count 0
                // goes ahead at once.
                if (streamListenerAdded && session != null
                        && session.getStreamCount() > 0 && !streamReady) {
                    Logger2.logErrorAlways(TAG, "asr is ready but stream is not");
                    //等待声音流就绪

                } else {
                    Logger2.logErrorIfEnabled(TAG, "ready for speech by asr");
                    recorder.onAsrReady();
                    if (listener != null) {
                        listener.onVoiceEvent(6, "");
                    }
                }
                break;
            case ERROR:
                // Errors outside an active listen or a pending result are ignored, so late errors
                // after a cancel neither restart nor end anything.
                if (!listening && !recognizing) {
                    Logger2.logErrorIfEnabled(TAG, "ignore voice error when is not in voice process");
                    break;
                }
                if (result.getType() == 2
                        && pendingEvent != null) {
                    // The staged type 2 record gets the error index and the sub-code as text
                    // before it is sent.
                    pendingEvent.setError(result.getIndex(), String.valueOf(result.getVolume()));
                    finishPendingRecord();
                }
                handleVoiceError(result);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到待命状态
     */
    public void goIdle() {
        switchStatus(0, 0);
    }

    /**
     * Posts listenRunnable when the session allows continuous conversation, and sleeps into
     * standby otherwise; cancelRecognition2 removes a listenRunnable that is still queued.
     */
    public void continueConversation() {
        Session session = getSession();
        if (session != null && session.enabledContinuousConversation()) {
            mainHandler.post(listenRunnable);
        } else {
            sleep();
        }
    }

    @Override
    public void onWakeup() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wakeupEnabled) {
                    recorder.setWakeupWords();
                    //待命状态下重启唤醒监听
                    if (dialogStatus == 0) {
                        recorder.stopWakeup();
                        startWakeupListening();
                    }
                }
            }
        });
    }

    /**
     * 获取当前用户意图事务Session
     *
     * @return Session实例
     */
    Session getSession() {
        // Returns null when no session was set or the garbage collector cleared the soft
        // reference.
        return session.get();
    }

    /**
     * 进入休眠，随后切换到待命状态
     */
    public void sleep() {
        // sleeping makes startListening refuse until idleRunnable runs; startSession clears the
        // flag and removes the queued runnable.
        Logger2.logErrorIfEnabled(TAG, "sleep");
        sleeping = true;
        mainHandler.post(idleRunnable);
    }

    public void notifyVolume(double volume) {
        final VoiceListener listener = getListener();
        if (listener != null) {
            listener.onVoiceVolume(volume);
        }
    }

    /**
     * Runs prepareListen on the main looper and returns its result. From another thread it waits
     * at most 200 ms; if the posted task has not finished by then, false is returned even though
     * prepareListen may still run later.
     */
    public boolean cleanBeforeListen() {
        Logger2.logErrorIfEnabled(TAG, "clean before listen");
        if (Looper.myLooper() == mainHandler.getLooper()) {
            return prepareListen();
        }

        // The one-element array carries the result out of the posted runnable; the lock object
        // serves only for wait and notify.
        final Object lock = new Object();
        final boolean[] result = new boolean[]{false};

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result[0] = prepareListen();
                synchronized (lock) {
                    lock.notify();
                }
            }
        });

        try {
            //最多200ms
            synchronized (lock) {
                lock.wait(200);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the array's current value is returned: false
            // unless the task has already run.
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * With no session the callback is never invoked.
     */
    public void checkSessionState(ValueCallback<Boolean> callback) {
        Session session = getSession();
        if (session != null) {
            session.queryConnection(callback);
        }
    }

    /**
     * 重置识别引擎和声音流的就绪状态
     */
    public void resetStreamState() {
        // Clears both flags on the main looper, so the next READY and stream-created pair is
        // awaited afresh.
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetStreamState();
                }
            });
            return;
        }
        streamReady = false;
        asrReady = false;
    }

    /**
     * 在TTS线程初始化播放器
     */
    public void initAudioPlayer(final SpeechEngine audioPlayer) {
        // Null players are ignored; init runs on TTSThread, not on the caller's thread.
        if (audioPlayer == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                audioPlayer.init(appContext);
            }
        });
    }

    /**
     * Posts a speak request with an empty tag, -1 for the three rate values, true in the flag
     * position and no callback; it is dropped when paused. Before speaking, the listener that
     * BizWhitelist.lookup returns for deviceId is added to TtsManager.
     */
    public void speakText(final SpeechEngine audioPlayer, final String text, final String userId,
                          final String groupId, final String deviceId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    updateSpeaking(true);
                    TtsManager.getInstance(appContext).addListener(BizWhitelist.lookup(deviceId));
                    if (audioPlayer != null) {
                        audioPlayer.speak(text, userId,
                                groupId, deviceId, "",
                                -1, -1, -1, true, null);
                    }
                }
            }
        });
    }

    /**
     * Wraps the caller's stream and callback, then posts the speak request to the main looper,
     * where it is dropped when paused. Audio data is written to output when one is given, and a
     * write failure stops the player. The speaking state follows the player: onResume sets it,
     * onFinish and onError clear it, each posted to the main looper, and onCancel changes nothing.
     */
    public void startRecognition2(final SpeechEngine audioPlayer, final String text, final String userId,
                                  final String groupId, final String deviceId, final String tag,
                                  final int speechRate, final int pitchRate, final int volumeRate,
                                  final boolean synthesizeOnly,
                                  final OutputStream output, final SpeechOutput.SpeakCallback speakCallback) {
        if (audioPlayer == null) {
            return;
        }
        final SpeechEngine.SpeechCallback callback = new SpeechEngine.SpeechCallback() {

            @Override
            public void onAudioData(byte[] audioData, int audioLength) {
                if (output != null) {
                    try {
                        output.write(audioData, 0, audioLength);
                    } catch (IOException e) {
                        Logger2.logErrorWithThrowable(TAG, "failed to write audio data", e);
                        audioPlayer.stop();
                    }
                }
            }

            @Override
            public void onStart() {
                // For playback the caller's onFinished fires when synthesis starts; for
                // synthesize-only requests it fires at onFinish, and onStart fires at onResume.
                if (!synthesizeOnly && speakCallback != null) {
                    speakCallback.onFinished();
                }
            }

            @Override
            public void onFinish() {
                if (synthesizeOnly && speakCallback != null) {
                    speakCallback.onFinished();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeaking(false);
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onResume() {
                if (synthesizeOnly && speakCallback != null) {
                    speakCallback.onStart();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeaking(true);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                if (speakCallback != null) {
                    // Code -100 is reported as a cancel instead of an error.
                    if (code == -100) {
                        speakCallback.onCanceled();
                    } else {
                        speakCallback.onError(code, msg);
                    }
                }
                if (msg != null) {
                    Logger2.logErrorIfEnabled(TAG, msg);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeaking(false);
                    }
                });
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    updateSpeaking(true);
                    TtsManager.getInstance(appContext).addListener(BizWhitelist.lookup(deviceId));
                    if (audioPlayer != null) {
                        audioPlayer.speak(text, userId,
                                groupId, deviceId, tag,
                                speechRate, pitchRate, volumeRate, synthesizeOnly, callback);
                    }
                }
            }
        });
    }

    /**
     * Moves the raw recording to the file named after the message id and hands it to the session's
     * data handler for conversion; nothing happens if the raw file is missing or the rename fails.
     */
    public void saveRecord(InputMessage message) {
        File temp = recorder.rawFile();
        if (temp != null && temp.exists()) {
            File file = recorder.recFile(message.getMsgId());
            if (file != null && temp.renameTo(file)) {
                VoiceRecordManager dataHandler = getPlayer();
                if (dataHandler != null) {
                    dataHandler.convertPcm(file);
                }
            }
        }
    }

    /**
     * Stops the given session's player on the main looper; that session need not be the current
     * one.
     */
    public void stopSession(final Session session) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stopStream(session);
            }
        });
    }

    /**
     * Same flow as saveRecord, for the wake-word recording and keyed by the word.
     */
    public void renameWakeupRecord(String word) {
        File temp = recorder.saveWakeupRecord(word);
        if (temp != null && temp.exists()) {
            File file = recorder.wakeupRecFile(word);
            if (file != null && temp.renameTo(file)) {
                VoiceRecordManager dataHandler = getPlayer();
                if (dataHandler != null) {
                    dataHandler.convertPcm(file);
                }
            }
        }
    }

    /**
     * 注册应用监听，以应用名为key
     *
     * @param key  应用键值
     * @param listener 监听器
     */
    public void registerListener(String key, VoiceListener listener) {
        // Empty keys and null listeners are ignored; a second registration under the same app name
        // replaces the first.
        if (!TextUtils.isEmpty(key) && listener != null) {
            listeners.put(key, listener);
        }
    }

    /**
     * Runs on the main looper even when called there, so the flags change only after the current
     * message. A partial cancel (completely false) keeps recognizing true, as if a result were
     * pending. The recorder gets completely as its stop flag, except in status 0 or -1 where it
     * always gets true; example: status 1 with false passes false, status 0 with false passes
     * true.
     */
    public void cancelRecognition2(final boolean completely) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening && !recognizing) {
                    return;
                }
                listening = false;
                if (completely) {
                    recognizing = false;
                    Logger2.logErrorIfEnabled(TAG, "set recognizing to false at cancel");
                } else {
                    recognizing = true;
                }
                mainHandler.removeCallbacks(listenRunnable);
                if (dialogStatus == 2) {
                    recorder.stopAsr(completely);
                } else {
                    recorder.stopAsr(completely || dialogStatus != 1);
                }
            }
        });
    }

    /**
     * 设置当前事务的Session，并在待命或播报中时开始识别
     *
     * @param isMute    为true时以动作0启动识别，否则以动作1启动
     * @param newSession 事务Session实例
     */
    public void startSession(final boolean isMute, final Session newSession) {
        // The session is replaced at once on the calling thread; the rest runs on the main looper.
        session = new SoftReference<Session>(newSession);

        sleeping = false;
        // Clearing sleeping and removing a queued idleRunnable keeps a pending sleep from
        // switching the new session to standby.
        mainHandler.removeCallbacks(idleRunnable);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //播报中接收事务时先终止播报
                if (dialogStatus == 0 ||
                        dialogStatus == 1 && speaking) {
                    // While recognizing and speaking, stopping the speech makes updateSpeaking
                    // restart listening after its one-second delay; only from standby is
                    // switchStatus called, and muted sessions use action 0, which means holdStream
                    // is true.
                    if (speaking) {
                        stopPlayback();
                        updateSpeaking(false);
                    }
                    if (dialogStatus == 0) {
                        switchStatus(1, isMute ? 0 : 1);
                    }
                    final VoiceListener listener = getListener();
                    if (listener != null) {
                        listener.onVoiceEvent(1, "");
                    }
                }
            }
        });
    }

    /**
     * 获取当前Session的监听器
     *
     * @return Session监听器
     */
    VoiceListener getListener() {
        // Null when no session is held or its app name has no registration.
        VoiceListener listener = null;
        final Session session = getSession();
        if (session != null) {
            listener = listeners.get(session.getAppName());
        }
        return listener;
    }

    /**
     * 处理唤醒词
     *
     * @param word 唤醒词
     */
    public void handleWakeup(final String word) {
        Logger2.logErrorIfEnabled(TAG, "on wakeup:" + word);
        // The session is replaced by the one the wake manager maps to the word before any status
        // check, so a wake word heard while busy still changes getSession.
        session = new SoftReference<Session>(wakeupManager.getWakeupInfo(word));
        final Session current = getSession();
        if (current == null) {
            Logger2.logErrorIfEnabled(TAG, "no sdk instance found for wakeup word");
            return;
        }
        Logger2.logErrorIfEnabled(TAG, "wakeup sdk instance:" + current.getAppName());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Wake-up is acted on only in standby, or in status 1 while speaking.
                if (dialogStatus != 0 &&
                        (dialogStatus != 1 || !speaking)) {
                    //不可唤醒
                    return;
                }
                if (current.isStreamEnabled()) {
                    renameWakeupRecord(word);
                }
                final Session session = getSession();
                final VoiceListener listener = getListener();
                // A word the session matches as its wake word only raises event 9 and restarts
                // uploads, and only in standby; other valid words interrupt speech, start
                // recognition from standby and send event 1 with the word.
                if (session != null && session.isWakeupWord(word)) {
                    //唤醒词匹配
                    if (listener != null && dialogStatus == 0) {
                        listener.onVoiceEvent(9, word);
                        VoiceRecordManager dataHandler = getPlayer();
                        if (dataHandler != null) {
                            dataHandler.startUploads();
                        }
                    }
                } else {
                    if (session != null && !session.isValidWakeupWord(word)) {
                        //过期唤醒词，忽略
                        Logger2.logErrorIfEnabled(TAG, "ignore overdue wakeup words");
                        return;
                    }
                    if (speaking) {
                        stopPlayback();
                        updateSpeaking(false);
                    }
                    if (dialogStatus == 0) {
                        switchStatus(1, 0);
                    }
                    if (listener != null) {
                        listener.onVoiceEvent(1, word);
                    }
                }
            }
        });
    }

    private static final String TAG = "VoiceEngine";

    /**
     * 语音事件监听器
     */
    public interface VoiceListener {

        /**
         * 服务正忙
         */
        void onServiceBusy();

        /**
         * 是否为当前消息
         */
        boolean isCurrentMessage(String msgId);

        /**
         * 识别错误
         *
         * @param error 错误码
         * @param desc  描述
         */
        void onNoASRResult(int error, String desc);

        /**
         * 网络错误
         */
        void onNetworkError(int error, String desc);

        /**
         * 识别超时
         */
        void onVoiceInputTimeout();

        /**
         * 语音音量
         *
         * @param volume 音量
         */
        void onVoiceVolume(double volume);

        /**
         * 最终识别结果
         */
        void onFinalResult(String result, boolean recognized);

        /**
         * Duer结果
         *
         * @param result    结果
         * @param requestId 请求ID
         * @param age       年龄，未知时为-1
         */
        void onDuerResult(String result, String requestId, int age);

        /**
         * HomeAI结果
         *
         * @param result    结果
         * @param requestId 请求ID
         * @param age       年龄，未知时为-1
         */
        void onValroviaResult(String result, String requestId, int age);

        /**
         * 语音事件
         *
         * @param voiceEvent 语音事件
         * @param text       附带文本
         */
        void onVoiceEvent(int voiceEvent, String text);

        /**
         * Receives each error result before it is classified, but only for streaming sessions.
         */
        void onVoiceError(IAudioSpeechRecognizer.RecognitionResult result);
    }

    public interface Session {

        /**
         * Types used here: 1 for stage records and 2 for typed text.
         */
        void sendEvent(int type, JSONObject data);

        boolean enabledContinuousConversation();

        boolean isStreaming();

        boolean isStreamEnabled();

        /**
         * Compared with zero to decide whether READY waits for the stream.
         */
        int getStreamCount();

        void queryConnection(ValueCallback<Boolean> callback);

        VoiceRecordManager getDataHandler();

        String getValroviaUrl();

        String getQyNlpUrl();

        String getAsrUrl();

        IAudioSpeechRecognizer getRecognizer();

        /**
         * 获取环境信息
         */
        JSONObject getEnvironment(Context context, Set<Integer> opts) throws JSONException;

        InternalConfig getConfig();

        SpeechEngine getAudioPlayer();

        PlayerManager getSpeechSynthesizer();

        String getAppName();

        /**
         * Read by StartListenTask as the idle timeout in milliseconds; zero or less starts no
         * timer.
         */
        long getIdleTimeout();

        boolean isNlpOnly();

        boolean isLocal();

        String getMsgId();

        String getAct();

        /**
         * 检查唤醒词是否匹配
         *
         * @param word 唤醒词
         * @return 是否匹配唤醒词
         */
        boolean isWakeupWord(String word);

        /**
         * 检查唤醒词是否有效
         *
         * @param word 唤醒词
         * @return 唤醒词是否有效
         */
        boolean isValidWakeupWord(String word);

        String getSessionId();

        void setFlag(int type, boolean bool);

        /**
         * Compared in onRecognitionResult and handleVoiceError against the values 1 to 4 to filter
         * results by source.
         */
        int getDialogState();
    }

    /**
     * IdleTimer，空闲计时器，到期后通知超时并切回待命状态
     */
    class IdleTimer implements Runnable {

        /**
         * Absolute time in milliseconds at which the timeout fires; 0 before the first start and
         * after the timer has fired, which turns pause and resume into no-ops.
         */
        private long deadline;

        private boolean scheduled = false;
        /**
         * Wall-clock time of the pause, 0 when not paused; resumeTimer restarts the timer with
         * deadline minus this. Example: started with 10000 at time 1000, the deadline is 11000;
         * paused at 4000, resume restarts with 7000 and a fresh deadline.
         */
        private long pausedAt;

        /**
         * 取消定时器
         */
        public synchronized void cancelTimer() {
            // A run is removed only while one is scheduled; deadline and pausedAt are kept, so a
            // paused timer can still resume.
            if (deadline > 0 && scheduled) {
                mainHandler.removeCallbacks(this);
                scheduled = false;
            }
        }

        /**
         * 重置定时器
         *
         * @param timeout 超时时间
         */
        public synchronized void startTimer(long timeout) {
            Logger2.logErrorIfEnabled(TAG, "reset idle timer: " + timeout);

            cancelTimer();

            // Zero or less means no idle limit: the old run is cancelled and nothing is scheduled,
            // while deadline and pausedAt keep their values.
            if (timeout <= 0) {
                return;
            }

            pausedAt = 0;
            deadline = System.currentTimeMillis() + timeout;
            //启计时器
            mainHandler.postDelayed(this, timeout);
            scheduled = true;
        }

        /**
         * 暂停计时器
         */
        public synchronized void pauseTimer() {
            // A second pause is ignored, so the remaining time is measured from the first one.
            if (deadline > 0 && pausedAt == 0) {
                Logger2.logErrorIfEnabled(TAG, "pause idle timer");
                pausedAt = System.currentTimeMillis();
                cancelTimer();
            }
        }

        /**
         * 恢复计时器
         */
        public synchronized void resumeTimer() {
            if (deadline > 0 && pausedAt > 0) {
                Logger2.logErrorIfEnabled(TAG, "resume idle timer");
                long timeout = deadline - pausedAt;
                startTimer(timeout);
            }
        }

        /**
         * 超时后通知监听器，并切换到待命状态
         */
        @Override
        public void run() {
            // Only the bookkeeping is synchronized; the listener call and the standby switch run
            // outside the lock, on the main looper where this runnable is posted.
            synchronized (this) {
                scheduled = false;
                deadline = 0;
            }
            final VoiceListener listener = getListener();
            if (listener != null) {
                listener.onVoiceInputTimeout();
            }
            //待命
            switchStatus(0, 0);
        }

    }
}

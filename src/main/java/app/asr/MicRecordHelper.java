package app.asr;

import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.agedetect.AgeDetector;
import app.net3.Logger2;
import speech.SpeechGlobals;
import app.voice.AudioSource;
import valrovia.sdk.VoiceSdk;

import com.valrovia.addon.interfaces.asr.BaiduWakeupRecognizer;
import com.valrovia.addon.interfaces.asr.IAudioSpeechRecognizer;
import com.valrovia.addon.interfaces.asr.WakeupRecognizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MicRecordHelper {
    /**
     * In SLEEP, frames go only to the wakeup recognizer, the wakeup buffer and the rolling
     * pre-roll cache, never to a speech recognizer.
     */
    final static int STATE_SLEEP = 1;
    // 准备阶段，麦克风自动录音并将数据转发到asr，该阶段的数据会暂存到
    // 缓存中，并进入听的状态，将缓存的数据发送给asr
    final static int STATE_READY = 2;
    // 有asr数据时的状态
    final static int STATE_LISTENING = 3;
    // 这个阶段保留语料将它缓慢停止掉
    final static int STATE_RAMP_DOWN = 4;

    /**
     * Written on the main thread (startRunnable, switchToDuer, SwitchRecognizerTask, release) and
     * read by the record loop on the mic thread, hence volatile; a null value makes the LISTENING
     * branch leave the loop.
     */
    volatile IAudioSpeechRecognizer activeRecognizer;
    /**
     * Gets the same frames as the active recognizer, but its write results are ignored, so a
     * failure here never triggers a retry.
     */
    volatile IAudioSpeechRecognizer secondaryRecognizer;
    /**
     * Created lazily as a VoiceRecognizer and reused across sessions; it is dropped only by
     * release, or by switchToDuer when it was the active recognizer it destroys.
     */
    private IAudioSpeechRecognizer fallbackRecognizer;

    private WakeupRecognizer wakeupRecognizer;
    /**
     * The read loop runs inside one message on this thread, so anything posted to recordHandler
     * while recording waits until the loop returns.
     */
    private final HandlerThread micThread;
    private final Handler recordHandler;
    /**
     * Recognizer start, cancel and retry work is posted here so that it stays off the blocking mic
     * thread.
     */
    final/*package*/ Handler mainHandler;

    private final Context appContext;
    final/*package*/ VoiceEngine callback;
    /**
     * startRunnable and the write-retry path both dereference this, so startAsr must have called
     * configureRecognizer before either runs.
     */
    private IAudioSpeechRecognizer.RecognitionConfig recognizerParams; // built when asr starts.

    /**
     * The loop condition of the read loop; it is set to true only under this object's monitor in
     * the record handler, and set to false by stopRecordSync.
     */
    private volatile boolean recording = false;
    /**
     * Target rate; every frame sent out holds 320 samples at this rate, which is 640 bytes.
     */
    private final int sampleRate = 16000;
    private boolean wakeupListenerRegistered = false;
    /**
     * Together with wakeupListenerRegistered and pendingWakeup, read and written under this
     * object's monitor by initWakeup, its registration thread, startWakeupListening and release.
     */
    private boolean wakeupInitializing = false;
    private boolean pendingWakeup = false;

    private AgeDetector ageDetector;

    /**
     * Before voice is detected this marks the detection moment; afterwards it holds the time of
     * the last volume notification.
     */
    private long voiceStartTime = 0;
    private boolean voiceDetected = false;

    private final WakeupManager wakeupManager;

    /**
     * Written from the main thread and from the mic thread; the loop reads it once per frame to
     * choose the branch.
     */
    private volatile int asrState = STATE_SLEEP;
    private File recordDir;
    private long recordTimestamp;
    /**
     * While true, each frame read is appended to the file named by rawFile(); it is set by
     * startRawRecording and cleared when the loop sees SLEEP.
     */
    private boolean rawFilePending;

    private long wakeupTimestamp;
    /**
     * Restarts still allowed after a failed cached write; each successful cached write resets it
     * to 4, so only consecutive failures use it up.
     */
    private int retryCount = 4;
    /**
     * The three runnables are kept as fields so that removeCallbacks can cancel an already posted
     * instance.
     */
    private Runnable stopRunnable;
    private Runnable rampDownRunnable;
    private Runnable startRunnable;

    /**
     * Empty means no recognizer switch has happened yet; switchToDuer sets it to "duer" and
     * SwitchRecognizerTask to "qy", and both switchToDuer and reportNetworkError act only while it
     * is empty.
     */
    String wakeupSource = "";

    /**
     * Starts the mic thread and begins wakeup setup, but does not open the microphone; recording
     * starts only when message 1001 reaches recordHandler.
     */
    public MicRecordHelper(Context context, VoiceEngine callback) {
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        this.wakeupManager = WakeupManager.getInstance(context);
        recordDir = VoiceRecordManager.getRecordDir(context);
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                stopRecordSync();
            }
        };
        rampDownRunnable = new Runnable() {
             @Override
             public void run() {
                 Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to ramp down when pause rec");
                 asrState = STATE_RAMP_DOWN;
             }
        };
        // On the main thread, picks the recognizers: with a session recognizer and a stream count
        // of 2, the session recognizer becomes active and the fallback secondary; with no session
        // recognizer and a count of 1, the fallback becomes active; with neither, both fields end
        // up null.
        startRunnable = new Runnable() {
            @Override
            public void run() {
                VoiceEngine.Session session = getSession();
                if (session == null) {
                    activeRecognizer = null;
                    secondaryRecognizer = null;
                    return;
                }
                IAudioSpeechRecognizer recognizer = session.getRecognizer();
                boolean activeStarted = false;
                boolean slaveStarted = false;
                if (recognizer != null) {
                    activeRecognizer = recognizer;
                    HashMap<String, Object> params = callback.buildRequestParams();
                    recognizerParams.setExtraParams(params);
                    recognizer.startRecognition(appContext,
                            recognizerParams, callback);
                    activeStarted = true;
                }
                if (session.getStreamCount() > 0) {
                    if (fallbackRecognizer == null) {
                        createFallbackRecognizer();
                    }
                    if (fallbackRecognizer != null) {
                        // The fallback is started with an empty extra-parameter map, so the
                        // request parameters built above only go to the session recognizer's
                        // start.
                        recognizerParams.setExtraParams(new HashMap<String, Object>());
                        fallbackRecognizer.startRecognition(appContext,
                                recognizerParams, callback);
                        if (!activeStarted) {
                            activeRecognizer = fallbackRecognizer;
                            activeStarted = true;
                        } else {
                            secondaryRecognizer = fallbackRecognizer;
                            slaveStarted = true;
                        }
                    }
                }
                if (!activeStarted) {
                    activeRecognizer = null;
                }
                if (!slaveStarted) {
                    secondaryRecognizer = null;
                }
            }
        };
        micThread = new HandlerThread("mic_record");
        micThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        recordHandler = new Handler(micThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1001, sent by requestStartRecord, starts the read loop; other messages
                // are ignored.
                if (msg.what != 1001) {
                    return;
                }
                // Check and set under the monitor, so two queued start messages cannot open the
                // microphone twice.
                synchronized (MicRecordHelper.this) {
                    if (recording) {
                        Logger2.logErrorAlways("MicRecordHelper", "start record when record is ongoing.");
                        return;
                    } else {
                        recording = true;
                    }
                }
                VoiceEngine.Session session = getSession();
                Logger2.logErrorAlways("MicRecordHelper", "start recording on UI");
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int mode = audioManager.getMode();
                boolean modeChanged = false;
                // An externally supplied audio source wins; communication mode is only switched on
                // for the built-in recorder, and only while commModeAllowed is still true and the
                // session asks for it.
                AudioSource audioSource = SpeechGlobals.getStatusListener();
                if (audioSource == null) {
                    audioSource = SimpleAudioRecorder.getInstance();
                    boolean commMode = false;
                    if (session != null) {
                        commMode = session.getConfig().isCommunicationMode();
                    }
                    if (commModeAllowed && commMode) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        modeChanged = true;
                    }
                }
                // Resetting recording here lets a later requestStartRecord try again after the
                // source fails to open.
                if (!audioSource.start()) {
                    Logger2.logErrorAlways("MicRecordHelper", "failed to open audio source");
                    recording = false;
                    callback.endDialog();
                    return;
                }
                int sampleBaseRate = audioSource.getSampleRate();
                // Decimation factor: a 48000 Hz source gives 3, so 1920 bytes are read per frame
                // and every third sample is kept to get 320 samples; a 16000 Hz source gives 1 and
                // no resampling.
                int rateRatio = Math.round(((float) sampleBaseRate) / sampleRate);
                int bytesRead = 0;
                // 20 ms of 16 kHz 16-bit mono audio
                int correctedFrameLen = 640;

                byte[] rawBytes = new byte[correctedFrameLen * rateRatio];
                byte[] recorderData;
                long checkStartTime = 0;
                rawFilePending = false;
                FileOutputStream fos = null;
                // The cache starts with five silent frames, so the first flush in LISTENING has
                // content even if READY produced nothing.
                int framesToCache = 5;
                List<byte[]> frameCache = new ArrayList<byte[]>();
                for (int i = 0; i < framesToCache; i ++) {
                    frameCache.add(new byte[correctedFrameLen]);
                }
                int availableDataBytes = 0;
                // Ten 20 ms frames, so the rolling pre-roll cache holds 200 ms and the wakeup
                // buffer (cacheLimit * 10 = 100 frames) holds 2 s.
                final int cacheLimit = 10;
                voiceDetected = false;
                // Sent in place of real audio until voice is detected, so the recognizers keep
                // receiving a steady stream.
                byte[] emptyFrame = new byte[correctedFrameLen];
                while (recording) {
                    availableDataBytes = audioSource.readData(rawBytes,
                            bytesRead, correctedFrameLen * rateRatio);
                    // stopRecordSync may clear the flag while readData blocks, so the loop
                    // rechecks before using the data.
                    if (!recording) {
                        break;
                    }

                    // latest parameters may be updated.
                    session = getSession();
                    recorderData = new byte[correctedFrameLen];
                    short[] shortData = toShorts(rawBytes, 16);
                    if (rateRatio != 1) {
                        short[] newShortData = new short[correctedFrameLen/2];
                        for (int i = 0, j = 0; i < newShortData.length; i ++, j += rateRatio) {
                            newShortData[i] = shortData[j];
                        }
                        shortData = newShortData;
                    }

                    // Gain: a recording level of 50 gives a scale of 0.5 and halves each sample;
                    // at 100 samples pass unchanged. The samples are then repacked as
                    // little-endian bytes.
                    int recordingLevel = 100;
                    if (session != null) {
                        recordingLevel = session.getConfig().getRecordingLevel();
                    }
                    float recordingScale = recordingLevel / 100f;
                    for (int i = 0; i < shortData.length; i ++) {
                        if (recordingLevel != 100) {
                            shortData[i] = (short) (shortData[i] * recordingScale);
                        }
                        recorderData[i * 2] = (byte)(shortData[i] & 0xff);
                        recorderData[i * 2 + 1] = (byte)((shortData[i] >> 8) & 0xff);
                    }

                    // An empty read starts a timer, any real data resets it, and 3 s of
                    // consecutive empty reads ends the dialog and leaves the loop.
                    if (availableDataBytes <= 0) {
                        if (checkStartTime == 0) {
                            checkStartTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - checkStartTime > 3000) {
                            Logger2.logErrorAlways("MicRecordHelper", "no valid data from audio source");
                            recordHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.endDialog();
                                }
                            });
                            break;
                        }
                    } else {
                        // Voice detection is reset whenever the state is not LISTENING, so each
                        // listening period starts quiet again.
                        if (asrState != STATE_LISTENING) {
                            voiceDetected = false;
                        }
                        if (asrState == STATE_LISTENING) {
                            // 发送数据比较慢，回丢信息。这里先做一次缓存
                            if (frameCache.size() > 0) {
                                Logger2.logErrorIfEnabled("MicRecordHelper", "cached " + frameCache.size()
                                        + " frames of data while preparing asr.");
                                boolean cacheWriteFailed = false;
                                boolean cacheDataResendPending = false;
                                // Each cached frame is level-checked on its own; frames before the
                                // first one above the threshold are skipped, and from that frame
                                // on all cached frames are sent.
                                for (byte[] cachedData: frameCache) {
                                    if (!voiceDetected) {
                                        // The voice check here measures each cached frame, so the
                                        // cached speech onset is kept even if the current frame is
                                        // quiet.
                                        double voiceInput = measureLevel(toShorts(cachedData, 16), 16);
                                        double threshold = session != null ? session.getConfig().getVoiceThreshold() : 0;
                                        if (voiceInput > threshold) {
                                            Logger2.logErrorIfEnabled("MicRecordHelper", "voice input passes threshold in cached data: " + voiceInput);
                                            voiceDetected = true;
                                        }
                                    }
                                    if (!recording || activeRecognizer == null) {
                                        break;
                                    }
                                    if (!voiceDetected) {
                                        continue;
                                    }
                                    // On a failed write with retries left, the recognizer is
                                    // cancelled and restarted on the main thread, and the state
                                    // drops back to READY below so that audio keeps accumulating
                                    // until onAsrReady; with no retries left it is cancelled for
                                    // good and the loop ends with onAsrWriteFailed.
                                    if (!activeRecognizer.writeAudioByte(cachedData, cachedData.length,
                                            sampleRate)) {
                                        cacheWriteFailed = true;
                                        if (retryCount > 0) {
                                            retryCount --;
                                            Logger2.logErrorAlways("MicRecordHelper", "retry to write data to asr: " + retryCount);
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger2.logErrorAlways("MicRecordHelper", "cancel recog before retry");
                                                    if (activeRecognizer == null) {
                                                        return;
                                                    }
                                                    activeRecognizer.cancelRecognition(appContext);
                                                    Logger2.logErrorAlways("MicRecordHelper", "retry for asr, cancel should be sync call");
                                                    callback.resetStreamState();
                                                    activeRecognizer.startRecognition(appContext,
                                                            recognizerParams, callback);
                                                }
                                            });
                                            cacheDataResendPending = true;
                                        } else {
                                            // 这一次超时结束asr流程
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger2.logErrorAlways("MicRecordHelper", "cancel recog for the last time");
                                                    if (activeRecognizer == null) {
                                                        return;
                                                    }
                                                    activeRecognizer.cancelRecognition(appContext);
                                                }
                                            });
                                        }
                                        break;
                                    }
                                    retryCount = 4;
                                    if (secondaryRecognizer != null) {
                                        secondaryRecognizer.writeAudioByte(cachedData, cachedData.length,
                                                sampleRate);
                                    }
                                    // The file stream may still be null on the first flush,
                                    // because it is only opened further down in the same
                                    // iteration.
                                    if (voiceDetected && fos != null) {
                                        try {
                                            fos.write(cachedData, 0, cachedData.length);
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                                if (!recording || activeRecognizer == null) {
                                    break;
                                }
                                // The cache is not cleared on this path, so after the restart the
                                // whole cache, plus this frame and whatever READY adds, is
                                // replayed from its start.
                                if (cacheWriteFailed) {
                                    if (!cacheDataResendPending) {
                                        Logger2.logErrorAlways("MicRecordHelper", "failed to write data to asr stream");
                                        asrState = STATE_SLEEP;
                                        recordHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onAsrWriteFailed();
                                            }
                                        });
                                        break;
                                    }
                                    Logger2.logErrorAlways("MicRecordHelper", "set asr state to prepare and restart asr");
                                    if (!rawFilePending && recordDir != null) {
                                        startRawRecording();
                                    }
                                    frameCache.add(recorderData);
                                    // Moves to READY only if the state is still LISTENING, so a
                                    // SLEEP or RAMP_DOWN set concurrently by stopAsr, sleepAsr or
                                    // cleanAsr is not overwritten.
                                    synchronized (MicRecordHelper.this) {
                                        if (asrState == STATE_LISTENING) {
                                            asrState = STATE_READY;
                                        }
                                    }
                                    Logger2.logErrorAlways("MicRecordHelper", "continue to read from mic: " + asrState);
                                    // The continue skips the timer reset at the end of the branch,
                                    // so it is done here.
                                    checkStartTime = 0;
                                    continue;
                                }
                            } else {
                                if (!rawFilePending && recordDir != null) {
                                    startRawRecording();
                                }
                            }
                            // Cleared after a flush, so following frames in LISTENING go straight
                            // to the recognizers.
                            frameCache.clear();
                            if (ageDetector != null) {
                                ageDetector.feed(shortData);
                            }
                            long now = System.currentTimeMillis();
                            // After detection the level is measured at most every 200 ms for
                            // volume callbacks, not on every frame.
                            if (!voiceDetected) {
                                double voiceInput = measureLevel(shortData, 16);
                                double threshold = session != null ? session.getConfig().getVoiceThreshold() : 0;
                                if (voiceInput > threshold) {
                                    Logger2.logErrorIfEnabled("MicRecordHelper", "voice input passes threshold: " + voiceInput);
                                    voiceDetected = true;
                                    voiceStartTime = now;
                                }
                            } else {
                                if (now - voiceStartTime > 200) {
                                    voiceStartTime = now;
                                    double voiceInput = measureLevel(shortData, 16);
                                    callback.notifyVolume(voiceInput);
                                }
                            }
                            if (!recording || activeRecognizer == null) {
                                break;
                            }

                            // Before voice is detected the recognizers get silence of the same
                            // length, not the live frame.
                            if (!voiceDetected) {
                                activeRecognizer.writeAudioByte(emptyFrame, emptyFrame.length,
                                        sampleRate);
                                if (secondaryRecognizer != null) {
                                    secondaryRecognizer.writeAudioByte(emptyFrame, emptyFrame.length, sampleRate);
                                }
                            } else {
                                activeRecognizer.writeAudioByte(recorderData, recorderData.length,
                                        sampleRate);
                                if (secondaryRecognizer != null) {
                                    secondaryRecognizer.writeAudioByte(recorderData, recorderData.length, sampleRate);
                                }
                            }
                        } else if (asrState == STATE_READY) {
                            // 缓存在这一段之前的语料，避免语料被吞
                            if (!rawFilePending && recordDir != null) {
                                startRawRecording();
                            }
                            frameCache.add(recorderData);
                        } else if (asrState == STATE_SLEEP) {
                            // Clearing the flag here makes the block below close any open raw
                            // file.
                            if (rawFilePending) {
                                rawFilePending = false;
                            }
                            // cache 最近2秒（每20毫秒一个字节段）的数据
                            synchronized (wakeupLock) {
                                wakeupBuffer.add(recorderData);
                                if (wakeupBuffer.size() > cacheLimit * 10) {
                                    wakeupBuffer.remove(0);
                                }
                            }

                            // The pre-roll is capped at 10 frames, so when startAsr switches to
                            // READY the last 200 ms before it are kept and later replayed.
                            frameCache.add(recorderData);
                            if (wakeupRecognizer != null) {
                                wakeupRecognizer.writeWakeByte(recorderData, recorderData.length, sampleRate);
                            }

                            if (frameCache.size() > cacheLimit) {
                                frameCache.remove(0);
                            }

                        } else {
                            // RAMP_DOWN keeps the same rolling 200 ms pre-roll but feeds neither
                            // the wakeup recognizer nor any speech recognizer.
                            frameCache.add(recorderData);
                            if (frameCache.size() > cacheLimit) {
                                frameCache.remove(0);
                            }
                        }

                        if (rawFilePending) {
                            // The file is opened lazily on the first pending frame, named from the
                            // timestamp set by startRawRecording.
                            if (fos == null) {
                                String recFileName = rawFile().getAbsolutePath();
                                try {
                                    fos = new FileOutputStream(recFileName);
                                    Logger2.logErrorIfEnabled("MicRecordHelper", "created file: " + recFileName);
                                } catch (FileNotFoundException e) {
                                    Logger2.logErrorIfEnabled("MicRecordHelper", "failed to create file: " + recFileName);
                                    e.printStackTrace();
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.write(recorderData, 0, recorderData.length);
                                } catch (IOException e) {
                                }
                            }
                        } else if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                            fos = null;
                        }
                        checkStartTime = 0;
                    }
                }
                // After the loop the file is closed, the source stopped and the original audio
                // mode restored if it was changed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }

                audioSource.stop();
                if (modeChanged) {
                    audioManager.setMode(mode);
                }
                Logger2.logErrorIfEnabled("MicRecordHelper", "mic released");
                synchronized (this) {
                    recording = false;
                }
            }
        };

        initWakeup();
    }

    /**
     * Returns a level on a 0 to 10 scale: the standard deviation (mean square minus squared mean,
     * square-rooted) is scaled by 10 * sqrt(2) / 32767, 1 is added, and 10 * log10 is taken. An
     * all-zero frame gives 0; a full-scale square wave gives about 11.8, which is clamped to 10.
     * Voice thresholds are compared on this scale.
     */
    private double measureLevel(short[] data, int bitDepth) {
        if (data == null || data.length == 0) {
            return 0;
        }
        float sumSquare = 0, avg = 0;
        int max = 0;
        for (int i = 0; i < data.length; i ++) {
            sumSquare += data[i] * data[i];
        }
        sumSquare = sumSquare / data.length;
        for (int i = 0; i < data.length; i ++) {
            avg += data[i];
        }
        avg = avg / data.length;
        max = (int) (Math.pow(2, bitDepth - 1) - 1);
        double db = 10 * Math.log10(10 * Math.sqrt(sumSquare - avg * avg)
                * (Math.sqrt(2)) / max + 1);
        if (db < 0) {
            db = 0;
        }
        if (db > 10) {
            db = 10;
        }
        return db;
    }

    /**
     * Creating the fallback also starts a background connectivity check, so the first use in a
     * session can report a network error.
     */
    private void createFallbackRecognizer() {
        fallbackRecognizer = new VoiceRecognizer();
        checkDuerConnectivity();
    }
    // for wakeup
    List<byte[]> wakeupBuffer = new ArrayList<byte[]>();
    Object wakeupLock = new Object();
    /**
     * Cleared by setWakeupWords as soon as any wakeup word is set, after which recordings never
     * switch to communication mode.
     */
    private boolean commModeAllowed = true;
    /**
     * Runs at most once at a time thanks to wakeupInitializing. It prefers the addon wakeup
     * recognizer loaded by reflection when the SDK is ready, and otherwise uses the Baidu
     * recognizer unless TTS debug is on. Registration runs on its own thread; success marks the
     * listener registered and replays a pending wakeup on the main thread, while failure clears
     * the flags and posts notifyRecognizing.
     */
    private void initWakeup() {
        synchronized (this) {
            if (wakeupInitializing) {
                return;
            }
            wakeupInitializing = true;
        }
        final boolean useAddonWakeup = SpeechGlobals.isSdkReady();
        Logger2.logErrorIfEnabled("MicRecordHelper", "useQyWakeup:" + useAddonWakeup);
        if (useAddonWakeup) {
            try {
                String accountId = SpeechGlobals.getAccountId();
                // Any failure of the reflective load leaves wakeupRecognizer null, so the check
                // below falls back to the Baidu recognizer.
                wakeupRecognizer = (WakeupRecognizer) VoiceEngine.class.getClassLoader().
                        loadClass("com.valrovia.addon.qy_asr_wrapper.QyWakeupRecognizer")
                        .getMethod("createInstance", Context.class, String.class)
                        .invoke(null, appContext, accountId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (wakeupRecognizer == null && !SpeechGlobals.isTtsDebug()) {
            wakeupRecognizer = new BaiduWakeupRecognizer(appContext);
        }
        if (SpeechGlobals.isSpeechReady()) {
            try {
                ageDetector = (AgeDetector) VoiceEngine.class.getClassLoader().
                        loadClass("com.valrovia.addon.agedetect.QyAgeDetector").
                        getMethod("getInstance", Context.class)
                        .invoke(null, appContext);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Thread wakeupRegThread = new Thread(new Runnable() {
            @Override
            public void run() {

                setWakeupWords();

                try {
                    // a missing wakeup recognizer fails here and is reported below
                    wakeupRecognizer.registerWpEventManagerListener(appContext, callback);
                    synchronized (MicRecordHelper.this) {
                        wakeupListenerRegistered = true;
                        wakeupInitializing = false;
                        // pendingWakeup is set by startWakeupListening when it is called before
                        // registration has finished.
                        if (!pendingWakeup) {
                            return;
                        }
                        pendingWakeup = false;
                    }
                    Logger2.logErrorIfEnabled("MicRecordHelper", "start pending wakeup after register.");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startWakeupListening();
                        }
                    });
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    synchronized (MicRecordHelper.this) {
                        if (pendingWakeup) {
                            pendingWakeup = false;
                        }
                        wakeupInitializing = false;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.notifyRecognizing();
                        }
                    });
                }
            }
        });
        wakeupRegThread.start();
    }

    /**
     * Builds a fresh config on every call: TOUCH mode with server VAD, AUTO_REC otherwise;
     * endpoint and startpoint timeouts are added only when positive; the user id carries a
     * location JSON object, which is "{}" when no location is known.
     */
    private void configureRecognizer(VoiceEngine.Session session) {
        recognizerParams = new IAudioSpeechRecognizer.RecognitionConfig();
        VoiceSdk.RecognizerCredentials creds =
                SpeechGlobals.requireSpeechAuth();
        recognizerParams.setAppId(creds.appId);
        recognizerParams.setAppKey(creds.secret);
        recognizerParams.setAppSecret(creds.productId);
        recognizerParams.setInputMode(IAudioSpeechRecognizer.AUDIOINPUTMODE.INPUTBYTESTREAM);
        recognizerParams.setVoiceMode(
                session.getConfig().isServerVadEnabled() ? IAudioSpeechRecognizer.VOICEMODE.TOUCH :
                        IAudioSpeechRecognizer.VOICEMODE.AUTO_REC);
        recognizerParams.setResultMode(IAudioSpeechRecognizer.VOICERESULTMODE.VOICE_DUER);
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("appid", creds.appId);
        p.put("appcode", creds.appId);
        int endTimeout = session.getConfig().getEndpointTimeout();
        if (endTimeout > 0) {
            p.put("vad.endpoint-timeout", endTimeout);
        }
        long startTimeout = session.getConfig().getStartpointTimeout();
        if (startTimeout > 0) {
            p.put("vad.startpoint-timeout", startTimeout);
        }
        if (session.getConfig().isServerVadEnabled()) {
            p.put("server-vad", "true");
            p.put("enable-early-return", "true");
        }
        recognizerParams.setParams(p);
        Location location = SpeechGlobals.getLocation();
        try {
            JSONObject locationObj = new JSONObject();
            if (location == null) {
                Logger2.logErrorIfEnabled("MicRecordHelper", "no gps info, use mock ones");
            } else {
                locationObj.put("location_system", "wgs84");
                locationObj.put("longitude", location.getLongitude());
                locationObj.put("latitude", location.getLatitude());
            }
            recognizerParams.setUserId(locationObj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private boolean duerReachable = true;
    /**
     * Resolves a fixed host name on a background thread; a failed lookup reports a voice error and
     * calls reportNetworkError, but only while a session exists, is local and has dialog state 1.
     */
    private void checkDuerConnectivity() {
        Logger2.logErrorIfEnabled("MicRecordHelper", "check duer connectivity");
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean reachable = false;
                String reason = "";
                try {
                    InetAddress inetAddress = InetAddress.getByName("vse.baidu.com");
                    if (inetAddress != null) {
                        Logger2.logErrorIfEnabled("MicRecordHelper", "duer address: " + inetAddress.getHostAddress());
                        reachable = true;
                    } else {
                        Logger2.logErrorIfEnabled("MicRecordHelper", "duer address is null");
                        reason = "dns return null for " + inetAddress;
                    }
                } catch (UnknownHostException e) {
                    Logger2.logErrorWithThrowable("MicRecordHelper", "duer address failed", e);
                    reason = e.getMessage();
                }
                duerReachable = reachable;
                VoiceEngine.Session session = getSession();
                if (session == null || session.getDialogState() != 1 || !session.isLocal() || reachable) {
                    return;
                }
                IAudioSpeechRecognizer.RecognitionResult error = new IAudioSpeechRecognizer.RecognitionResult(1);
                error.setState(IAudioSpeechRecognizer.VoiceState.ERROR);
                error.setIndex(2);
                error.setExtra(reason);
                callback.handleVoiceError(error);
                reportNetworkError(reason);
            }
        });
        t.start();
    }

    /**
     * Removes pending ramp-down and stop tasks first, so a start right after scheduleStop keeps
     * the microphone open. The recording check here only skips a needless message; the record
     * handler checks again under the monitor.
     */
    private void requestStartRecord() {
        mainHandler.removeCallbacks(rampDownRunnable);
        mainHandler.removeCallbacks(stopRunnable);
        synchronized (this) {
            if (recording) {
                Logger2.logErrorAlways("MicRecordHelper", "start record when is recording");
                return;
            }
        }
        Logger2.logErrorAlways("MicRecordHelper", "start recording");
        recordHandler.obtainMessage(1001).sendToTarget();
    }

    /**
     * 16-bit input is read as little-endian pairs: bytes 0x34, 0x12 give 0x1234 (4660) and 0xFF,
     * 0xFF give -1. 8-bit input maps each signed byte to one short; any other depth returns null.
     */
    private short[] toShorts(byte[] bytes, int bitDepth) {
        if (bitDepth == 8) {
            short[] shortData = new short[bytes.length];
            for (int k = 0; k < shortData.length; k++) {
                shortData[k] = (short) bytes[k];
            }
            return shortData;
        } else if (bitDepth == 16) {
            short[] shortData = new short[bytes.length / 2];
            for (int k = 0; k < shortData.length; k++) {
                shortData[k] = (short) (((int) bytes[k * 2] < 0? (int) bytes[k * 2] + 256 : (int) bytes[k * 2])
                        + (((int) bytes[k * 2 + 1] < 0? (int) bytes[k * 2 + 1] + 256 : (int) bytes[k * 2 + 1]) << 8));
            }
            return shortData;
        }
        return null;
    }

    /**
     * Clears recording, then posts a notify to the mic thread and waits up to 1 s. The notify can
     * only run after the read loop's message returns, so the wait normally lasts until the
     * microphone is released.
     */
    private void stopRecordSync() {
        Logger2.logErrorIfEnabled("MicRecordHelper", "REC stop sync");
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
        }
        final Object lock = new Object();
        recordHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    lock.notify();
                }
            }
        });
        try {
            synchronized (lock) {
                lock.wait(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the recognizers makes the LISTENING branch leave the loop. With nothing to destroy,
     * recording stops and the thread quits on the caller's thread; otherwise this is done on the
     * main thread after the wakeup listener is unregistered, and both recognizers are then
     * destroyed.
     */
    public void release() {
        activeRecognizer = null;
        secondaryRecognizer = null;
        if (fallbackRecognizer == null && wakeupRecognizer == null) {
            stopRecordSync();
            micThread.quit();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wakeupRecognizer != null) {
                    wakeupRecognizer.unRegisterWpEventManagerListener(callback);
                }
                synchronized (MicRecordHelper.this) {
                    wakeupListenerRegistered = false;
                    pendingWakeup = false;
                }
                stopRecordSync();
                micThread.quit();
                if (wakeupRecognizer != null) {
                    wakeupRecognizer.destory();
                }
                if (fallbackRecognizer != null) {
                    fallbackRecognizer.destory();
                }
                wakeupRecognizer = null;
                fallbackRecognizer = null;
            }
        });
    }

    /**
     * Swaps in a new list under the lock, so the loop keeps appending while the old 2 s of audio
     * is written outside it; the old buffer is used up even if writing fails. Returns null for an
     * empty buffer or any failure.
     */
    public File saveWakeupRecord(String f) {
        FileOutputStream fos = null;
        Logger2.logErrorIfEnabled("MicRecordHelper", "save wakeup record: " + f);
        File recFile = wakeupRawFile(f);
        try {
            List<byte[]> cacheCopy;
            synchronized (wakeupLock) {
                cacheCopy = wakeupBuffer;
                wakeupBuffer = new ArrayList<byte[]>();
            }
            if (cacheCopy == null || cacheCopy.size() == 0) {
                return null;
            }
            fos = new FileOutputStream(recFile);
            for (byte[] data: cacheCopy) {
                if (data != null) {
                    fos.write(data, 0, data.length);
                }
            }
            Logger2.logErrorIfEnabled("MicRecordHelper", "created file: " + recFile);
        } catch (Throwable e) {
            Logger2.logErrorWithThrowable("MicRecordHelper", "failed to create file: " + recFile, e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return recFile;
    }

    /**
     * Needs wakeup enabled and the wakeup manager awake. Before registration finishes the request
     * is marked pending, and init is started if it is not running; otherwise the buffer is
     * cleared, wakeup started, the state set to SLEEP and recording requested. Any other case ends
     * with scheduleStop.
     */
    public void startWakeupListening() {
        if (callback.isWakeupEnabled() && wakeupManager.isAwake()) {
            Logger2.logErrorIfEnabled("MicRecordHelper", "has wakeup words set");
            synchronized (this) {
                if (!wakeupListenerRegistered) {
                    Logger2.logErrorIfEnabled("MicRecordHelper", "wp listener not registered yet.");
                    pendingWakeup = true;
                    if (!wakeupInitializing) {
                        initWakeup();
                    }
                    return;
                }
            }
            synchronized (wakeupLock) {
                wakeupBuffer.clear();
            }
            if (wakeupRecognizer != null) {
                wakeupRecognizer.startWakeUp(appContext);
                synchronized (this) {
                    asrState = STATE_SLEEP;
                }
                requestStartRecord();
            } else {
                Logger2.logErrorIfEnabled("MicRecordHelper", "wakeup recognizer is null after initialization");
                scheduleStop();
            }
        } else {
            Logger2.logErrorIfEnabled("MicRecordHelper", "no wakeup words set or wakeup disabled, close rec in 500 ms");
            scheduleStop();
        }
    }

    public void stopWakeup() {
        if (wakeupRecognizer != null) {
            wakeupRecognizer.stopWakeUp();
        }
    }

    /**
     * Only the first failure before any recognizer switch, in a local session, starts a session
     * check, whose result may send the error text and switch recognizers. The return value is
     * always false.
     */
    public boolean reportNetworkError(final String error) {
        final VoiceEngine.Session session = getSession();
        if (session == null) {
            return false;
        }
        if (TextUtils.isEmpty(wakeupSource) && session.isLocal()) {
            callback.checkSessionState(new SessionCheckCallback(this, error, session));
        }
        return false;
    }

    public void stopAgeDetect() {
        if (ageDetector != null) {
            ageDetector.stop();
        }
    }
    /**
     * RAMP_DOWN stops streaming to recognizers but keeps the microphone and the pre-roll running;
     * both recognizers are then cancelled.
     */
    public void cleanAsr() {
        if (ageDetector != null) {
            ageDetector.pause();
        }
        Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to ramp down when clean before listen");
        synchronized (this) {
            asrState = STATE_RAMP_DOWN;
        }
        Logger2.logErrorIfEnabled("MicRecordHelper", "Clean ASR");
        if (activeRecognizer != null) {
            activeRecognizer.cancelRecognition(appContext);
        }
        if (secondaryRecognizer != null) {
            secondaryRecognizer.cancelRecognition(appContext);
        }
    }

    /**
     * The microphone stays open for wakeup listening only if wakeup is enabled and the manager is
     * awake; otherwise it closes 500 ms later.
     */
    public void sleepAsr() {
        if (ageDetector != null) {
            ageDetector.pause();
        }
        Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to sleep when stop asr data");
        synchronized (this) {
            asrState = STATE_SLEEP;
        }
        if (!callback.isWakeupEnabled() || !wakeupManager.isAwake()) {
            scheduleStop();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    File rawFile() {
        if (recordDir == null) {
            return null;
        }
        // Returns null when no record directory exists; the name changes with each
        // startRawRecording.
        return new File(recordDir, "raw_" + recordTimestamp + ".pcm");
    }

    /**
     * A new timestamp gives a new file name; the loop opens the file lazily on its next pending
     * frame.
     */
    public void startRawRecording() {
        recordTimestamp = System.currentTimeMillis();
        rawFilePending = true;
    }

    /**
     * Only a READY state moves to LISTENING, so a call after stopAsr or cleanAsr has no effect.
     */
    public void onAsrReady() {
        if (asrState == STATE_READY) {
            Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to listening when asr ready");
            asrState = STATE_LISTENING;
        }
    }

    /**
     * True only when a recognizer is active and it is not a VoiceRecognizer, the type used as the
     * fallback.
     */
    public boolean isDuerActive() {
        return activeRecognizer != null && !(activeRecognizer instanceof VoiceRecognizer);
    }

    /**
     * Acts only before any switch and when TTS debug is off. It sets session flag 1 and destroys
     * the active recognizer, then promotes a secondary VoiceRecognizer and returns true, or makes
     * the fallback active (creating it if needed) and returns false.
     */
    public boolean switchToDuer() {
        if (TextUtils.isEmpty(wakeupSource) && !SpeechGlobals.isTtsDebug()) {
            wakeupSource = "duer";
            VoiceEngine.Session session = getSession();
            if (session == null) {
                return false;
            }
            session.setFlag(1, true);
            if (activeRecognizer != null) {
                activeRecognizer.cancelRecognition(appContext);
                activeRecognizer.destory();
                if (activeRecognizer == fallbackRecognizer) {
                    fallbackRecognizer = null;
                }
            }
            if (secondaryRecognizer != null && secondaryRecognizer instanceof VoiceRecognizer) {
                activeRecognizer = secondaryRecognizer;
                secondaryRecognizer = null;
                return true;
            } else {
                if (fallbackRecognizer == null) {
                    createFallbackRecognizer();
                }
                if (fallbackRecognizer != null) {
                    activeRecognizer = fallbackRecognizer;
                }
            }
        }
        return false;
    }

    /**
     * Copies the manager's words before passing them on; any exception is swallowed, so
     * commModeAllowed then stays unchanged.
     */
    public synchronized void setWakeupWords() {
        if (wakeupRecognizer != null) {
            try {
                List<String> words = new ArrayList<String>(wakeupManager.getWakeupWords());
                wakeupRecognizer.setWakeupWords(words);
                if (words.size() > 0) {
                    commModeAllowed = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    VoiceEngine.Session getSession() {
        return callback.getSession();
    }

    File recFile(String text) {
        if (recordDir == null) {
            return null;
        }
        // Shares the raw file's timestamp, so the files of one recording can be matched by name.
        return new File(recordDir, "rec_" + recordTimestamp + "_" + text + ".pcm");
    }

    /**
     * Answers -1 at once when no age detector could be loaded.
     */
    public void detectAge(ValueCallback<Integer> callback, long minTime) {
        if (ageDetector == null) {
            callback.onReceiveValue(-1);
        } else {
            ageDetector.detect(callback, minTime);
        }
    }

    /**
     * Reconfigures on every call, but only from SLEEP or RAMP_DOWN does it pick the mode, start
     * the recognizers and move to READY; in READY or LISTENING it only makes sure recording runs.
     * A manual start (auto false) forces TOUCH with server VAD flags off; an auto start uses TOUCH
     * with server VAD on, or AUTO_REC without it.
     */
    public void startAsr(boolean auto) {
        final VoiceEngine.Session session = getSession();
        if (session == null) {
            return;
        }
        configureRecognizer(session);
        Logger2.logErrorIfEnabled("MicRecordHelper", "start asr when asr state is :" + asrState);
        if (asrState == STATE_SLEEP || asrState == STATE_RAMP_DOWN) {
            if (!auto) {
                recognizerParams.setVoiceMode(IAudioSpeechRecognizer.VOICEMODE.TOUCH);
                if (session.getConfig().isServerVadEnabled()) {
                    HashMap<String, Object> p = recognizerParams.getParams();
                    p.put("server-vad", "false");
                    p.put("enable-early-return", "false");
                    recognizerParams.setParams(p);
                }
            } else {
                if (!session.getConfig().isServerVadEnabled()) {
                    recognizerParams.setVoiceMode(IAudioSpeechRecognizer.VOICEMODE.AUTO_REC);
                } else {
                    recognizerParams.setVoiceMode(IAudioSpeechRecognizer.VOICEMODE.TOUCH);
                    HashMap<String, Object> p = recognizerParams.getParams();
                    p.put("server-vad", "true");
                    p.put("enable-early-return", "true");
                    recognizerParams.setParams(p);
                }
            }
            callback.resetStreamState();
            mainHandler.post(startRunnable);
            Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to prepare when start asr");
            // startRunnable runs later on the main thread, and frames read in the meantime collect
            // in the READY cache.
            asrState = STATE_READY;
        }

        requestStartRecord();
    }

    File wakeupRawFile(String word) {
        if (recordDir == null) {
            return null;
        }
        // Updates wakeupTimestamp so that wakeupRecFile for the same word pairs with this file;
        // spaces become dashes, so "hello there" gives "hello-there".
        wakeupTimestamp = System.currentTimeMillis();
        return new File(recordDir, "wkraw_" + wakeupTimestamp + "_" + word.replaceAll(" ", "-") + ".pcm");
    }

    /**
     * Does nothing when not recording. The state goes to RAMP_DOWN at once and the stop follows
     * 500 ms later; earlier posts are removed first, so repeated calls restart the 500 ms instead
     * of stacking.
     */
    public void scheduleStop() {
        if (isRecording()) {
            mainHandler.removeCallbacks(rampDownRunnable);
            mainHandler.removeCallbacks(stopRunnable);
            mainHandler.post(rampDownRunnable);
            Logger2.logErrorIfEnabled("MicRecordHelper", "schedule pause rec task in 500ms");
            mainHandler.postDelayed(stopRunnable, 500);
        }
    }

    /**
     * Removing startRunnable keeps a start that has not run yet from reviving recognition. With
     * cancel the recognizers are cancelled; otherwise they are told to finish and produce a
     * result.
     */
    public void stopAsr(boolean cancel) {
        mainHandler.removeCallbacks(startRunnable);
        if (ageDetector != null) {
            ageDetector.pause();
        }
        Logger2.logErrorIfEnabled("MicRecordHelper", "set asr state to sleep when stop asr");
        synchronized (this) {
            asrState = STATE_SLEEP;
        }
        if (activeRecognizer != null) {
            if (!callback.isWakeupEnabled() || !wakeupManager.isAwake()) {
               scheduleStop();
            }
            if (cancel) {
                Logger2.logErrorIfEnabled("MicRecordHelper", "Cancel ASR");
                activeRecognizer.cancelRecognition(appContext);
                if (secondaryRecognizer != null) {
                    secondaryRecognizer.cancelRecognition(appContext);
                }
            } else {
                Logger2.logErrorIfEnabled("MicRecordHelper", "Finish ASR receving, start processing");
                activeRecognizer.recognitionFinish(appContext);
                if (secondaryRecognizer != null) {
                    secondaryRecognizer.recognitionFinish(appContext);
                }
            }
        } else if (!callback.isWakeupEnabled() || !wakeupManager.isAwake()) {
            scheduleStop();
        }
    }

    /**
     * Uses the timestamp of the last wakeupRawFile call, which is 0 if there has been none yet.
     */
    File wakeupRecFile(String word) {
        if (recordDir == null) {
            return null;
        }
        return new File(recordDir, "wkrec_" + wakeupTimestamp + "_" + word.replaceAll(" ", "-") + ".pcm");
    }
}

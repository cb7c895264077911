/*
 * Captures microphone audio on a dedicated mic_record handler thread and turns each read into a
 * 640-byte frame of 16 kHz, 16-bit little-endian samples. Frames are routed by recordState: they
 * are buffered while the ASR is idle or preparing, and streamed to asrProvider once it is running.
 * startAsrTask configures the AsrWrapper over its socket and reports a READY event to the session.
 * stopAsr and pauseRecording change the state and schedule stopRecordTask, which clears the
 * volatile recording flag that the capture loop polls. The loop also detects the first voiced
 * frame and reports volume to the session listener. It reports failure when the source cannot open
 * or yields no data for more than 3 s.
 */
package app.speech2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.speech.AsrEngine;
import app.speech.AsrSocket;
import app.speech.AsrTimeoutTask;
import app.speech.AsrWrapper;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;
import com.iqiyi.iig.shai.ihuman.vasdk.core.VAAudioSource;

import java.util.ArrayList;
import java.util.List;

public class MicRecordHelper {
    public final Context appContext;
    public final sdkconfig.SdkSettings providerConfig;
    public final Handler uiHandler;
    public final Handler recordHandler;
    public final VoiceEngine session;
    /**
     * Null until startAsrTask runs. The capture loop reads it on the mic_record thread, and in
     * STATE_RUN it leaves the loop once it sees null.
     */
    public volatile AsrEngine asrProvider;

    private static final String TAG = "MicRecordHelper";

    /**
     * Values of recordState, which the capture loop checks on every frame. SLEEP keeps a rolling
     * history, READY caches every frame for the coming ASR, and RUN streams frames to asrProvider.
     * TO_STOP, like any other value, keeps only the last 10 frames.
     */
    public static final int STATE_SLEEP = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_RUN = 3;
    public static final int STATE_TO_STOP = 4;

    // 音频检测
    public long lastDataTime;
    /**
     * Reset whenever a frame arrives outside STATE_RUN, so each running phase must detect voice
     * again before real audio is sent.
     */
    public boolean voiceDetected;
    public Object bufferLock;
    /**
     * Holds the last 100 frames captured in STATE_SLEEP, oldest first. It is written on the
     * mic_record thread while holding bufferLock.
     */
    public List<byte[]> audioHistory;

    public int recordState = STATE_SLEEP;
    /**
     * Must be set before startAsrTask runs, because its tag and its JSON form are sent with
     * asr.start.
     */
    public app.event.VadEvent asrConfig;
    /**
     * Set under the MicRecordHelper monitor on start and stop, and volatile because the capture
     * loop polls it between reads on another thread.
     */
    public volatile boolean recording = false;
    public boolean hasPendingData;
    /**
     * startAsrTask installs this engine as asrProvider, and both startAsrTask and stopAsr cast it
     * to AsrWrapper.
     */
    public AsrEngine asrEngine;

    public MicRecordHelper(Context context, sdkconfig.SdkSettings providerConfig, VoiceEngine voiceEngine) {
        lastDataTime = 0;
        voiceDetected = false;
        bufferLock = new Object();
        audioHistory = new ArrayList<>();
        appContext = context.getApplicationContext();
        this.providerConfig = providerConfig;
        session = voiceEngine;
        asrEngine = new AsrWrapper(appContext);

        // The capture loop runs inside one message on this thread, so the thread stays busy for
        // the whole recording. Later messages, such as NotifyTask, run only after the loop ends.
        HandlerThread recordHandlerThread = new HandlerThread("mic_record");
        recordHandlerThread.start();
        uiHandler = new Handler(Looper.getMainLooper());
        recordHandler = new Handler(recordHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 启动麦克风录音线程
                if (msg.what == MicCmd.START_RECORD) {
                    // The check and the set happen under the helper's monitor, so a second
                    // START_RECORD during capture returns instead of opening the source twice.
                    synchronized (MicRecordHelper.this) {
                        if (recording) {
                            LogUtils.e(TAG, "start record when record is ongoing.");
                            return;
                        }
                        recording = true;
                    }
                    LogUtils.e(TAG, "start recording on UI");

                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.getMode();
                    // A source supplied through GlobalEnv takes precedence; otherwise one shared
                    // AudioRecorder is created with double-checked locking.
                    VAAudioSource audioSource = sdkconfig.GlobalEnv.audioSource;
                    if (audioSource == null) {
                        if (AudioRecorder.instance == null) {
                            synchronized (AudioRecorder.class) {
                                if (AudioRecorder.instance == null) {
                                    AudioRecorder.instance = new AudioRecorder();
                                }
                            }
                        }
                        audioSource = AudioRecorder.instance;
                    }

                    // On failure the flag is cleared so a later start can retry, and the session
                    // gets event 8 and dialog status (-1, 0).
                    boolean origin = audioSource.start();
                    if (!origin) {
                        LogUtils.e(TAG, "failed to open audio source");
                        recording = false;
                        VoiceEngine.VoiceListener listener = session.listener;
                        if (listener != null) {
                            listener.onVoiceEvent(8, "");
                        }
                        session.switchDialogStatus(-1, 0);
                        return;
                    }

                    // ik is the integer decimation factor down to 16 kHz. At 48000 Hz, round(3.0)
                    // = 3, so each read takes 1920 bytes (960 samples), and keeping every third
                    // sample yields 320 samples, one 640-byte frame. At 16000 Hz ik is 1 and the
                    // read is used as is.
                    int sourceRate = audioSource.getSampleRate();
                    int chunkSize = 640;
                    int driverWidth = 640;
                    int ik = Math.round(sourceRate / 16000.0F);
                    int sourceChunkSize = ik * driverWidth;
                    byte[] rawData = new byte[sourceChunkSize];
                    long noDataTime = 0;
                    hasPendingData = false;
                    // The cache starts with five zero-filled frames, so the first flush to the ASR
                    // begins with silence.
                    List<byte[]> sendingList = new ArrayList<>();
                    for(int i = 0; i < 5; i ++){
                        byte[] pop = new byte[chunkSize];
                        sendingList.add(pop);
                    }

                    voiceDetected = false;
                    // 检测到人声之前发送的静音帧
                    byte[] sent = new byte[chunkSize];

                    while(recording){
                        // The flag is checked again only after the read returns, so a stop during
                        // a blocking read takes effect right after it and that frame is discarded.
                        int len = audioSource.readData(rawData, 0, sourceChunkSize);
                        if(!recording) { break; }
                        byte[] dst = new byte[chunkSize];
                        // The buffer is converted even when len is short or non-positive; the
                        // frame is used only when len > 0.
                        short[] driverData = shortFromByte(rawData);
                        if (ik != 1) {
                            // 按整数倍抽取，降采样到 16k
                            short[] dstData = new short[driverWidth / 2];
                            for (int i = 0, j = 0; i < dstData.length; i++, j += ik) {
                                dstData[i] = driverData[j];
                            }
                            driverData = dstData;
                        }
                        // Writes the samples back as little-endian bytes into dst, which is a new
                        // array for every frame, so cached frames are never overwritten by later
                        // reads.
                        for (int i = 0; i < driverData.length; i++) {

                            dst[2 * i] = (byte) (driverData[i] & 0xff);
                            dst[2 * i + 1] = (byte) ((driverData[i] >> 8) & 0xff);
                        }

                        if (len > 0) {
                            if (recordState != STATE_RUN) {
                                voiceDetected = false;
                            }
                            if (recordState == STATE_RUN) {   // 录音中，实际发送
                                // The first frame in STATE_RUN flushes whatever was cached during
                                // SLEEP or READY. Voice detection here uses the current frame's
                                // samples. So either every cached frame is sent, or, when the
                                // current frame has zero volume, none are and the clear below
                                // drops them.
                                if (sendingList.size()>0){
                                    LogUtils.d(TAG, "cached " +  sendingList.size() + " frames of data while preparing asr." );
                                    for (byte[] cached : sendingList){
                                        if (!voiceDetected) {
                                            double v = computeVolume(driverData, 16);
                                            if (v > 0) {
                                                LogUtils.d(TAG, "voice input passes threshold in cached data: " + v);
                                                voiceDetected = true;
                                            }
                                        }

                                        // Flushing also stops if recording was cleared or the
                                        // provider removed part way through; the check after the
                                        // loop then leaves the capture loop.
                                        if (!voiceDetected || !recording || asrProvider == null) {
                                            break;
                                        }
                                        LogUtils.d(TAG, "main provider: " + asrProvider.getClass().getSimpleName());
                                        asrProvider.sendAudio(cached, cached.length, 16000);
                                    }
                                    if (!recording || asrProvider == null){
                                        break;
                                    }
                                }
                                sendingList.clear();

                                // Before detection, any frame with nonzero volume counts as voice.
                                // After detection, volume is reported at most once per 200 ms,
                                // timed from lastDataTime.
                                long now = System.currentTimeMillis();
                                if (!voiceDetected) {
                                    // 尚未检测到人声
                                    double v = computeVolume(driverData, 16);
                                    if (v > 0) {
                                        LogUtils.d(TAG, "voice input passes threshold: " + v);
                                        voiceDetected = true;
                                        lastDataTime = now;
                                    }
                                } else if (now - lastDataTime > 200L) {
                                    // 已检测到人声，且距离上次计算已超过 200ms 时
                                    // 计算音量
                                    lastDataTime = now;
                                    double vol = computeVolume(driverData, 16);
                                    VoiceEngine.VoiceListener listener = session.listener;
                                    if (listener != null) {
                                        listener.onVoiceVolume(vol);
                                    }
                                }

                                if (!recording || asrProvider == null) {
                                    break;
                                }

                                // voiceDetected 为 true 才发送当前帧
                                if (voiceDetected) {
                                    asrProvider.sendAudio(dst, dst.length, 16000);
                                } else {
                                    // 检测到人声之前发送静音
                                    asrProvider.sendAudio(sent, sent.length, 16000);
                                }


                            }else if(recordState==STATE_READY){
                                // Unbounded while in READY, so every frame is kept for the flush
                                // when the state becomes RUN.
                                sendingList.add(dst);// ASR 准备中，先缓存
                            }
                            else if (recordState == STATE_SLEEP) {   // 录音已准备但 ASR 还没好
                                if (hasPendingData) {
                                    hasPendingData = false;
                                }
                                // History is kept only in SLEEP and is capped at 100 frames by
                                // dropping the oldest.
                                synchronized (bufferLock){
                                    audioHistory.add(dst);
                                    if (audioHistory.size() > 100){
                                        audioHistory.remove(0);
                                    }

                                }

                                // Alongside the history, a rolling 10-frame cache is kept, so a
                                // switch to READY or RUN starts from the most recent 10 frames.
                                sendingList.add(dst);
                                if (sendingList.size() > 10){
                                    sendingList.remove(0);
                                }
                            } else {
                                sendingList.add(dst);// 缓存最近的数据
                                if (sendingList.size() > 10){
                                    sendingList.remove(0);
                                }
                            }

                            // Any successful read resets the no-data timer, so only more than 3 s
                            // of consecutive failed reads ends capture.
                            noDataTime = 0;
                        } else {    // Oops, something bad happens when reading audio from mic
                            // The first failed read starts the timer. Once more than 3000 ms pass,
                            // the error report is posted to recordHandler, which runs it after
                            // this loop has exited and the source has been stopped.
                            if (noDataTime == 0) {
                                noDataTime = System.currentTimeMillis();
                            } else {
                                if (System.currentTimeMillis() - noDataTime > 3000L) {
                                    LogUtils.e(TAG, "no valid data from audio source");
                                    recordHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VoiceEngine.VoiceListener listener = session.listener;
                                            if (listener != null) {
                                                listener.onVoiceEvent(8, "");
                                            }
                                            session.switchDialogStatus(-1, 0);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }

                    // 释放麦克风

                    audioSource.stop();
                    LogUtils.d(TAG, "mic released");
                    synchronized (this) {
                        recording = false;
                    }

                }
            }
        };

    }

    /**
     * Builds 16-bit samples from little-endian byte pairs: the unsigned low byte plus the high
     * byte shifted left by 8, narrowed to short. An odd trailing byte is ignored. Example: bytes
     * 0x34, 0x12 give 0x1234.
     */
    private static short[] shortFromByte(byte[] buf){
        short[] dstData = new short[buf.length / 2];
        for (int i = 0; i < dstData.length; i ++) {
            dstData[i] = (short) ((buf[2 * i] < 0 ? (buf[2 * i] + 256) : buf[2 * i]) + ((buf[2 * i + 1] < 0 ? (buf[2 * i + 1] + 256) : buf[2 * i + 1]) << 8));
        }
        return dstData;
    }

    /**
     * Returns 10·log10(1 + σ·10·√2 / max), clamped to [0, 10]. σ is the standard deviation (the
     * mean of squares minus the squared mean) and max is 32767 for 16 bits. A constant frame gives
     * σ = 0 and a result of 0, so any frame with varying samples scores above 0. σ ≈ 2317 gives
     * about 3.01.
     */
    private static double computeVolume(short[] data, int bits) {
        if (data.length == 0) {
            return 0.0;
        }
        float square = 0.0F;
        float sum = 0.0F;

        for (int i = 0; i < data.length; ++i) {
            // Each product fits in an int (at most 32768², which is 2^30) before the conversion to
            // float.
            square += (float) (data[i] * data[i]);
        }

        for (int i = 0; i < data.length; ++i) {
            sum += (float) data[i];
        }

        float mean = square / (float) data.length;
        float ave = sum / (float) data.length;
        int max = (int) (Math.pow(2.0D, (double) (bits - 1)) - 1.0D);
        double dB = 10.0D * Math.log10((Math.sqrt((double) (mean - ave * ave)) * 10.0D * Math.sqrt(2.0D) / (double) max) + 1.0D);
        if (dB < 0) {
            dB = 0.0;
        }
        if (dB > 10){
            dB = 10.0;
        }
        return dB;
    }


    /**
     * Message code that recordHandler handles to start the capture loop.
     */
    private static class MicCmd {
        private static final int START_RECORD = 1001;
    }

    /**
     * Returns at once if recording is already off. Otherwise it clears the flag under the helper's
     * monitor, posts NotifyTask to recordHandler and waits up to 1 s. NotifyTask can run only
     * after the capture loop has exited and stopped the source, because the loop occupies that
     * handler's thread. So the wait normally ends once the mic is released.
     */
    public Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "REC stop sync");
            synchronized (MicRecordHelper.this) {
                if (!recording) {
                    return;
                }
                recording = false;
            }
            final Object lock = new Object();
            recordHandler.post(new NotifyTask(MicRecordHelper.this, lock));
            try {
                synchronized (lock) {
                    lock.wait(1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves the loop to STATE_TO_STOP, so frames stop going to the ASR and only a rolling 10-frame
     * cache is kept until recording stops.
     */
    public Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "set asr state to ramp down when pause rec");
            recordState = STATE_TO_STOP;
        }
    };

    /**
     * 暂停录音
     */
    public void pauseRecording() {
        // Does nothing when not recording. Both tasks are removed first so repeated calls don't
        // stack: each call applies the state change now and restarts the 500 ms delay before
        // stopRecordTask.
        if (!recording) { return; }
        uiHandler.removeCallbacks(pauseTask);
        uiHandler.removeCallbacks(stopRecordTask);
        uiHandler.post(pauseTask);
        LogUtils.d(TAG, "schedule pause rec task in " + 500 + "ms");
        uiHandler.postDelayed(stopRecordTask, 500L);
    }

    /**
     * 暂停当前 ASR 引擎。
     *
     * @param isCancel 告诉引擎是否需要取消 ASR 的请求，而不是等待最终结果超时
     */
    public void stopAsr(boolean isCancel) {
        // Removes a startAsrTask still queued on the UI handler, so a pending start cannot run
        // after this stop.
        uiHandler.removeCallbacks(startAsrTask);
        LogUtils.d(TAG, "set asr state to sleep when stop asr");
        // The state is set before the null check, so it changes even when no provider was ever
        // started. With a provider, pauseRecording then posts pauseTask, which moves the state on
        // to STATE_TO_STOP.
        recordState = STATE_SLEEP;
        // Without a provider, this returns without pausing the recording.
        if (asrProvider == null) {
            return;
        }

        // 暂停本轮录音
        pauseRecording();

        if (isCancel) {
            LogUtils.d(TAG, "Cancel ASR");
            asrProvider.cancelSession(appContext);
        } else {
            LogUtils.d(TAG, "Finish ASR receving, start processing");
            // Requires asrProvider to be an AsrWrapper whose socket is an AsrSocket; it sends
            // asr.stop instead of cancelling the session.
            AsrWrapper asr = (AsrWrapper) asrProvider;
            ((AsrSocket) asr.socket).sendCommand("asr.stop", "{}", null, 0, 0);
            // The session id is captured now, and startAsrTask increments it for every new round,
            // so the timeout task posted for 10 s later carries this round's id.
            int requestId = asr.currentSession;

            // 10 秒后触发本轮请求的超时任务
            asr.handler.postDelayed(new AsrTimeoutTask(asr, requestId), 10000L);
        }
    }

    /**
     * Installs asrEngine as asrProvider and points its socket at the server URL built from
     * providerConfig. It then starts a new session number and sends asr.close before asr.start
     * with asrConfig's JSON, so an earlier socket session is closed before the new one opens. The
     * READY event reaches the session directly from this task, without waiting for any reply.
     * Requires asrConfig to be non-null and asrEngine to be an AsrWrapper.
     */
    public Runnable startAsrTask = new Runnable() {
        @Override
        public void run() {
            AsrEngine mainAsr = asrEngine;
            if (mainAsr != null) {
                LogUtils.d(TAG, "stat asr provider qyasr");
                asrProvider = mainAsr;
                sdkconfig.ServerSettings settings = providerConfig.settings;
                String url = settings.urlBuilder.build(settings.params());
                AsrWrapper asr = (AsrWrapper) mainAsr;
                ((AsrSocket) asr.socket).sendCommand("asr.set_server", url, null, 0, 0);
                asr.currentSession++;
                asr.callback = session;
                asr.requestTag = asrConfig.tag;
                ((AsrSocket) asr.socket).sendCommand("asr.close", null, null, 0, 0);
                ((AsrSocket) asr.socket).sendCommand("asr.start", asrConfig.toJson().toString(), null, 0, 0);
                AsrEngine.AsrEvent event = new AsrEngine.AsrEvent();
                event.state = AsrEngine.AsrState.READY;
                event.tag = asr.requestTag;
                ((VoiceEngine) asr.callback).onAsrEvent(event);
            } else {
                LogUtils.e(TAG, "no active qyasr!");
            }
        }
    };
}

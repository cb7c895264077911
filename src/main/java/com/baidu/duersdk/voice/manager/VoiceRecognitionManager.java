/*
 * Drives three speech-SDK EventManager engines from one lazily created singleton: recognition
 * ("asr"), wake-up ("wp") and slot upload ("slot"). A caller first registers a listener, which
 * creates the engine. Start methods then turn a VoiceInterface.VoiceParam into a JSON parameter
 * string and send it as a named event; stop, cancel and unload methods send the matching events.
 * startVoiceReco and startWakeUp each keep their VoiceParam under a separate lock. writeAudioByte
 * and writeWakeByte read it to decide whether pushed PCM bytes go to VoiceAudioManager or
 * VoiceWakeManager. Most senders skip the call when the engine field is still null.
 */
package com.baidu.duersdk.voice.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.constant.DebugConfig;
import com.baidu.duersdk.constant.RobotNetConfig;
import com.baidu.duersdk.message.SendMessageData;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.utils.DebugUtil;
import com.baidu.duersdk.utils.PreferenceUtil;
import com.baidu.duersdk.utils.SystemUtil;
import com.baidu.duersdk.voice.VoiceAudioManager;
import com.baidu.duersdk.voice.VoiceInterface;
import com.baidu.duersdk.voice.VoiceWakeManager;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance comes only from getInstance. Engine fields and current params are plain instance
 * state, shared by every caller of that instance.
 */
public class VoiceRecognitionManager {
    public final static int XIAODU_VOICE_PID = 707;
    /**
     * Sent as "pid" in VOICE_INPUT result mode.
     */
    public final static int XIAODU_VOICEINPUT_PID = 711;//输入法使用
    /**
     * Sent as "pid" for contact slot upload and offline recognition. It is also the fallback pid
     * for VOICE_ONLY and VOICE_DUER when the param gives no positive pid.
     */
    public final static int XIAODU_VOICEDUER_PID = 726;

    /**
     * Event names that engines report to listeners or accept through send. Of these, this class
     * itself sends ASR_START, ASR_STOP, ASR_CANCEL, WP_START, WP_STOP and SLOT_START.
     */
    public final static String ASR_ENTER = "asr.enter";
    public final static String ASR_READY = "asr.ready";
    public final static String ASR_BEGIN = "asr.begin";
    public final static String ASR_EXIT = "asr.exit";
    public final static String ASR_FINISH = "asr.finish";
    public final static String ASR_PARTIAL = "asr.partial";
    public final static String ASR_VOLUME = "asr.volume";

    public final static String ASR_START = "asr.start";
    public final static String ASR_END = "asr.end";
    public final static String ASR_STOP = "asr.stop";
    public final static String ASR_CANCEL = "asr.cancel";

    public final static String WP_ENTER = "wp.enter";
    public final static String WP_START = "wp.start";
    public final static String WP_STOP = "wp.stop";
    public final static String WP_END = "wp.end";
    public final static String WP_EXIT = "wp.exit";
    public final static String WP_DATA = "wp.data";

    public final static String SLOT_START = "slot.start";
    public final static String SLOT_FINISH = "slot.finish";

    /**
     * Values for the "vad" parameter. startVoiceReco compares voice_mode only with VOICE_MODE_VAD,
     * so any other string, including null, selects touch mode.
     */
    public final static String VOICE_MODE_TOUCH = "touch";
    public final static String VOICE_MODE_VAD = "model-vad";

    /**
     * Each startVoiceReco call overwrites this from its param. startWakeUp only reads it, so
     * wake-up gets log_level 6 based on the most recent recognition start.
     */
    public static boolean isVoiceDebug = false;

    /**
     * Default license path, used when a VoiceParam carries no certificate path: for wake-up,
     * offline recognition and startLoadOffline.
     */
    private static final String VOICE_SERFILE_PATH = "assets://duervoice_license.txt";

    /**
     * Double-checked locking. The volatile field lets a thread that skips the synchronized block
     * still see a fully built instance.
     */
    public static VoiceRecognitionManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognitionManager.class) {
                if (instance == null) {
                    instance = new VoiceRecognitionManager();
                }
            }
        }
        return instance;
    }

    private static volatile VoiceRecognitionManager instance;
    /**
     * Each engine is null until its register method runs, and is set back to null by its destroy
     * method. These fields are read and written without a lock.
     */
    private EventManager mVoiceEventManager;
    private EventManager mWpEventManager;
    private EventManager mSlotEventManager;

    /**
     * mLock guards currentVoiceParam and mWakeLock guards currentWakeParam. Because they are
     * separate, a wake-stream write never waits on a recognition write, and the reverse.
     */
    private Object mLock = new Object();
    private Object mWakeLock = new Object();

    /**
     * Set by startVoiceReco and cleared by recordEnd. writeAudioByte forwards bytes only while it
     * is non-null.
     */
    private VoiceInterface.VoiceParam currentVoiceParam;//当前录音的配置
    /**
     * Set by startWakeUp. stopWakeUp leaves it in place, so writeWakeByte keeps following the last
     * wake configuration.
     */
    private VoiceInterface.VoiceParam currentWakeParam;

    String TAG = "VoiceImpl";

    /**
     * 注册 slot 引擎监听
     */
    public void registerSlotEventManagerListener(Context context, EventListener listener) {
        // The engine is created with the first caller's context. Later calls reuse it and ignore
        // their context.
        if (mSlotEventManager == null) {
            mSlotEventManager = EventManagerFactory.create(context, "slot");
        }
        // Detaching the listener before attaching it means two calls with the same listener still
        // leave one registration on this engine.
        mSlotEventManager.unregisterListener(listener);
        mSlotEventManager.registerListener(listener);
    }

    /**
     * 注销 slot 引擎监听
     */
    public void unRegisterSlotEventManagerListener(EventListener listener) {
        if (mSlotEventManager != null) {
            mSlotEventManager.unregisterListener(listener);
        }
    }


    /**
     * 注销 slot 引擎
     */
    public void destorySlotEventManager(EventListener listener) {
        // Detaches the listener, then drops the reference. The next
        // registerSlotEventManagerListener call builds a fresh engine.
        unRegisterSlotEventManagerListener(listener);
        if (mSlotEventManager != null) {
            mSlotEventManager = null;
        }
    }


    /**
     * 注册唤醒词注册监听
     */
    public void registerWpEventManagerListener(Context context, EventListener listener) {
        if (mWpEventManager == null) {
            // Wake engine, created once like the slot engine. The extra boolean is passed straight
            // through to the factory.
            mWpEventManager = EventManagerFactory.create(context, "wp",false);
        }
        mWpEventManager.unregisterListener(listener);
        mWpEventManager.registerListener(listener);
    }

    /**
     * 注销唤醒词注册监听
     */
    public void unRegisterWpEventManagerListener(EventListener listener) {
        if (mWpEventManager != null) {
            mWpEventManager.unregisterListener(listener);
        }
    }


    /**
     * 注销唤醒词引擎
     */
    public void destoryWpEventManager(EventListener listener) {
        // After this, startWakeUp and stopWakeUp send nothing until a listener is registered
        // again.
        unRegisterWpEventManagerListener(listener);
        if (mWpEventManager != null) {
            mWpEventManager = null;
        }
    }

    /**
     * Writes the same three credential keys into whichever of params and params_json is non-null.
     * The source is chosen in order: all three values from voiceParam if every one is non-empty;
     * otherwise the manifest meta-data; otherwise fixed literal strings. For example, a param with
     * an app id but an empty secret falls through to the manifest, and the param's app id is
     * ignored.
     */
    private void setVoiceId(Context context, VoiceInterface.VoiceParam voiceParam, HashMap params, JSONObject params_json) {
        if (TextUtils.isEmpty(voiceParam.getAsrAppid()) || TextUtils.isEmpty(voiceParam.getAsrAppKey()) || TextUtils.isEmpty(voiceParam.getAsrSecretKey())) {
            int APP_ID = 0;
            String APP_KEY = "";
            String SECRET = "";
            // A missing meta-data bundle makes getInt throw. The catch leaves APP_ID at 0, which
            // routes to the literal-string branch.
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                APP_ID = info.metaData.getInt("com.baidu.speech.APP_ID");
                APP_KEY = info.metaData.getString("com.baidu.speech.API_KEY");
                SECRET = info.metaData.getString("com.baidu.speech.SECRET_KEY");
            } catch (Exception e) {
                DebugUtil.printStackTrace(TAG);
            }

            // All three manifest values must be present. The integer id is turned into a string,
            // so 12345 is written as "12345".
            if (APP_ID != 0 && !TextUtils.isEmpty(APP_KEY) && !TextUtils.isEmpty(SECRET)) {
                if (params != null) {
                    params.put(SpeechConstant.APP_ID, APP_ID + "");
                    params.put(SpeechConstant.APP_KEY, APP_KEY);
                    params.put(SpeechConstant.SECRET, SECRET);
                }


                if (params_json != null) {
                    try {
                        params_json.put(SpeechConstant.APP_ID, APP_ID + "");
                        params_json.put(SpeechConstant.APP_KEY, APP_KEY);
                        params_json.put(SpeechConstant.SECRET, SECRET );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The keys are still written here, so the engine parameters always carry APP_ID,
                // APP_KEY and SECRET.
                if (params != null) {
                    params.put(SpeechConstant.APP_ID, "APP_ID_PLACEHOLDER");
                    params.put(SpeechConstant.APP_KEY, "APP_KEY_PLACEHOLDER");
                    params.put(SpeechConstant.SECRET, "SECRET_KEY_PLACEHOLDER");
                }

                if (params_json != null) {
                    try {
                        params_json.put(SpeechConstant.APP_ID, "APP_ID_PLACEHOLDER");
                        params_json.put(SpeechConstant.APP_KEY, "APP_KEY_PLACEHOLDER");
                        params_json.put(SpeechConstant.SECRET, "SECRET_KEY_PLACEHOLDER");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (params != null) {
                params.put(SpeechConstant.APP_ID, voiceParam.getAsrAppid());
                params.put(SpeechConstant.APP_KEY, voiceParam.getAsrAppKey());
                params.put(SpeechConstant.SECRET, voiceParam.getAsrSecretKey());
            }

            if (params_json != null) {
                try {
                    params_json.put(SpeechConstant.APP_ID, voiceParam.getAsrAppid());
                    params_json.put(SpeechConstant.APP_KEY, voiceParam.getAsrAppKey());
                    params_json.put(SpeechConstant.SECRET, voiceParam.getAsrSecretKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 唤醒 start/stop
     */
    public void startWakeUp(Context context,VoiceInterface.VoiceParam voiceParam) {
        // The param is stored before parameters are built, so writeWakeByte starts forwarding as
        // soon as this assignment is made, even if the send below never happens.
        synchronized (mWakeLock) {
            currentWakeParam = voiceParam;
        }
        // The map is built as a HashMap, so the cast passed to setVoiceId below succeeds. The wake
        // sample rate is fixed at 16000.
        Map<String, Object> params = new HashMap<String, Object>();
        //下面是采样率
        params.put("sample", 16000);

        setVoiceId(context,voiceParam, (HashMap) params, null);

        if (!TextUtils.isEmpty(voiceParam.getAsrCertificate())) {
            params.put(SpeechConstant.ASR_OFFLINE_ENGINE_LICENSE_FILE_PATH, voiceParam.getAsrCertificate());
        } else {
            //默认离线授权文件
            params.put(SpeechConstant.ASR_OFFLINE_ENGINE_LICENSE_FILE_PATH, VOICE_SERFILE_PATH);
        }

        // The wake model file is expected in the app's native library directory.
        params.put("wakeup_dat_filepath", String.format("%s/%s", SystemUtil.getNativeLibraryDir(context), "libbd_easr_s1_merge_normal_20151216.dat.so"));
        // A non-empty custom word value is passed as given. Otherwise a JSON array of two default
        // phrases is sent.
        if (voiceParam.getWakeupWord() != null&&voiceParam.getWakeupWord().length() > 0){
            params.put("words", voiceParam.getWakeupWord());
        } else {
            //默认唤醒词
            JSONArray array = new JSONArray();
            array.put("小度小度");
            array.put("小度你好");
            params.put("words", array);
        }

        if (isVoiceDebug){
            params.put("log_level", 6);
        }

        // 根据当前的唤醒方式，做对应的参数传入
        if (voiceParam!= null && voiceParam.getWakemode() == VoiceInterface.WAKEMODE.WAKEBYTESTREAM) {
            params.put("infile", "#com.baidu.duersdk.voice.VoiceWakeManager.createWakeInputStream()");
        }
        // 添加用户业务自己的录音参数
        if (voiceParam.getExtraVoiceParamMap() != null && voiceParam.getExtraVoiceParamMap().size() > 0) {
            params.putAll(voiceParam.getExtraVoiceParamMap());
        }

        // 日志中不输出密钥
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove(SpeechConstant.SECRET);
        AppLogger.w(TAG, "wake_up_params:" + new JSONObject(logParams).toString());
        // If no wake listener is registered, nothing is sent, although currentWakeParam has
        // already been replaced.
        if (mWpEventManager != null) {
            mWpEventManager.send(WP_START, new JSONObject(params).toString(), null, 0, 0);
        }
    }

    public void stopWakeUp() {
        // 停止唤醒
        if (mWpEventManager != null) {
            mWpEventManager.send(VoiceRecognitionManager.WP_STOP, null, null, 0, 0);
        }
    }

    /**
     * 属性注册(通讯录)
     */
    public void contactsSlotStart(String words) {
        // Builds a slot registration for the "contacts" slot, using the device CUID as uid. Any
        // exception, such as one from reading the SDK config or building the JSON, is printed and
        // the upload is dropped.
        try {
            JSONObject json = new JSONObject();
            json.put("name", "contacts");
            json.put("words", words);
            json.put("pid", XIAODU_VOICEDUER_PID);
            json.put("uid", DuerSDKImpl.getSdkConfig().getCUID());
            json.put("decoder-server-fun.contact", true);

            AppLogger.w("VoiceRecognitionManager", "上传通讯录：" + json.toString());

            AppLogger.w("demo", "uid:" + DuerSDKImpl.getSdkConfig().getCUID());

            // Requires a prior registerSlotEventManagerListener call. Without it, the JSON is
            // built and logged but not sent.
            if (mSlotEventManager != null) {
                mSlotEventManager.send(SLOT_START, json.toString(), null, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册录音注册监听
     */
    public void registerEventManagerListener(Context context, EventListener listener) {
        // Recognition engine, created on first registration. Listener handling follows the same
        // detach-then-attach pattern as the other engines.
        if (mVoiceEventManager == null) {
            mVoiceEventManager = EventManagerFactory.create(context, "asr",false);
        }
        mVoiceEventManager.unregisterListener(listener);
        mVoiceEventManager.registerListener(listener);
    }

    /**
     * 注销录音注册监听
     */
    public void unRegisterEventManagerListener(EventListener listener) {
        if (mVoiceEventManager != null) {
            mVoiceEventManager.unregisterListener(listener);
        }
    }

    /**
     * 取消录音
     */
    public void cancelVoiceReco() {
        // Sends ASR_CANCEL with an empty JSON object "{}". It does not clear currentVoiceParam;
        // recordEnd does that.
        if (mVoiceEventManager != null) {
            JSONObject json = new JSONObject();
            mVoiceEventManager.send(VoiceRecognitionManager.ASR_CANCEL, json.toString(), null, 0, 0);
        }
    }

    /**
     * 注销录音引擎
     */
    public void destoryEventManager(EventListener listener) {
        // Drops the engine reference after detaching the listener. Later start, stop and cancel
        // calls then skip their sends.
        unRegisterEventManagerListener(listener);
        if (mVoiceEventManager != null) {
            mVoiceEventManager = null;
        }
    }

    /**
     * 录音结束
     */
    public void recordEnd() {
        // Taking mLock ensures the clear waits for any writeAudioByte call already in progress.
        // Later writes return false.
        synchronized (mLock) {
            currentVoiceParam = null;
        }
    }

    /**
     * Read without mLock, so a concurrent startVoiceReco or recordEnd may or may not be visible to
     * the caller.
     */
    public VoiceInterface.VoiceParam getCurrentVoiceParam() {
        return currentVoiceParam;
    }

    /**
     * 开启录音的情况下，写入录音数据并返回写入状态
     */
    public boolean writeAudioByte(byte[] bytes, int offset, int len) {
        // Returns true only when a recognition param is current, its input mode is
        // INPUTBYTESTREAM, and VoiceAudioManager accepts the bytes. An exception from the write is
        // printed and yields false.
        boolean res = false;
        synchronized (mLock) {
            if (currentVoiceParam != null) {
                if (currentVoiceParam.getAudioInputMode() == VoiceInterface.AUDIOINPUTMODE.INPUTBYTESTREAM) {
                    try {
                        res = VoiceAudioManager.getInstance().writeBytes(bytes, offset, len);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return res;
    }

    /**
     * 开启唤醒的情况下，写入录音数据并返回写入状态
     */
    public boolean writeWakeByte(byte[] bytes, int offset, int len) {
        // Same contract as writeAudioByte, but for wake-up. It requires WAKEBYTESTREAM mode and
        // guards with mWakeLock.
        boolean res = false;
        synchronized (mWakeLock) {
            if (currentWakeParam != null) {
                // The elapsed time is measured and logged on every call while a wake param is set,
                // whatever its mode.
                long begin = System.currentTimeMillis();
                if (currentWakeParam.getWakemode() == VoiceInterface.WAKEMODE.WAKEBYTESTREAM) {
                    try {
                        res = VoiceWakeManager.getInstance().writeBytes(bytes, offset, len);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                long end = System.currentTimeMillis();
                AppLogger.w("WakPcm", "DuerInputStream-read[] write time："+(end-begin));
            }
        }
        return res;
    }

    /**
     * 录音 start/stop
     */
    public void startVoiceReco(Context context, String voice_mode, String keyword, VoiceInterface.VoiceParam voiceParam) {
        // Parameters are assembled in order: credentials, fixed server fields, keyword, audio
        // source, sample rate, VAD, sounds, input source, then the network or result-mode branch,
        // proxy, debug overrides and extra parameters. Later puts replace earlier ones with the
        // same key. Any exception aborts the start without sending ASR_START. For example, a null
        // voiceParam fails inside setVoiceId, but it has already been stored as currentVoiceParam.
        try {

            synchronized (mLock) {
                currentVoiceParam = voiceParam;
            }
            JSONObject json = new JSONObject();
            //服务配置
            setVoiceId(context,voiceParam,null,json);
            json.put("decoder-server.app", "com.baidu.robot");
            json.put("decoder-server.uid", DuerSDKImpl.getSdkConfig().getCUID());
            json.put("decoder-server-fun.contact", true);
            json.put("auth", false);
            json.put("contact", true);


            // A non-empty keyword is sent as "keyword". In VAD mode it also sets a 1300 endpoint
            // timeout below.
            if (!TextUtils.isEmpty(keyword)) {
                json.put("keyword", keyword);
            }

            if (voiceParam != null) {
                // The audio source is sent only when positive, so 0 or a negative value leaves the
                // engine default.
                if (voiceParam.getAudioSource() > 0) {
                    json.put("audio.source", voiceParam.getAudioSource());

                }
            }

            //采样率设置
            if (voiceParam.getSampleRate() != 16000) {
                json.put("sample", voiceParam.getSampleRate());
            }

            // VAD mode turns on early return and lets the engine end speech itself. Touch mode
            // turns early return off, and recording runs until speakTouchFinish sends ASR_STOP.
            if (VOICE_MODE_VAD.equals(voice_mode)) {
                if (!TextUtils.isEmpty(keyword)){
                    json.put("vad.endpoint-timeout", 1300);
                }
                json.put("vad", VOICE_MODE_VAD);  //参数字符串设置 开启 model-vad
                json.put("decoder-server-fun.early-return", true);
            } else {
                json.put("vad", VOICE_MODE_TOUCH);
                json.put("decoder-server-fun.early-return", false);
            }

            //声音
            if (voiceParam.getSoundStartResouceId() > 0) {
                json.put(SpeechConstant.SOUND_START, voiceParam.getSoundStartResouceId());
            }

            if (voiceParam.getSoundEndResouceId() > 0) {
                json.put(SpeechConstant.SOUND_END, voiceParam.getSoundEndResouceId());
            }

            if (voiceParam.getSoundSuccessResourceId() > 0) {
                json.put(SpeechConstant.SOUND_SUCCESS, voiceParam.getSoundSuccessResourceId());
            }

            if (voiceParam.getSoundErrorResourceId() > 0) {
                json.put(SpeechConstant.SOUND_ERROR, voiceParam.getSoundErrorResourceId());
            }


            if (voiceParam != null) {
                // Sets where the engine reads audio. INPUTMIC and INPUTFILE use type -1. INPUTFILE
                // with an empty path adds no "infile". INPUTBYTE uses type 0 and hands the whole
                // array to VoiceAudioManager. INPUTBYTESTREAM uses type 1 and a reflective stream
                // factory that writeAudioByte feeds.
                if (voiceParam.getAudioInputMode() == VoiceInterface.AUDIOINPUTMODE.INPUTMIC) {
                    VoiceAudioManager.getInstance().setInputModeType(-1);
                } else if (voiceParam.getAudioInputMode() == VoiceInterface.AUDIOINPUTMODE.INPUTFILE) {
                    if (!TextUtils.isEmpty(voiceParam.getAudioInputFilePath())) {
                        json.put("infile", voiceParam.getAudioInputFilePath());
                        VoiceAudioManager.getInstance().setInputModeType(-1);
                    }
                } else if (voiceParam.getAudioInputMode() == VoiceInterface.AUDIOINPUTMODE.INPUTBYTE) {
                    if (voiceParam.getAudioInputByteArray() != null) {
                        VoiceAudioManager.getInstance().setInputModeType(0);
                        VoiceAudioManager.getInstance().setAudioByte(voiceParam.getAudioInputByteArray());
                        json.put("infile", "#com.baidu.duersdk.voice.VoiceAudioManager.createAudioInputStream()");
                    }
                } else if (voiceParam.getAudioInputMode() == VoiceInterface.AUDIOINPUTMODE.INPUTBYTESTREAM) {
                    VoiceAudioManager.getInstance().setInputModeType(1);
                    //注意此处的java反射地址
                    if (voiceParam.getReflectPath().equals("")){
                        json.put("infile", "#com.baidu.duersdk.voice.VoiceAudioManager.createAudioInputStream()");
                    }else {
                        json.put("infile", voiceParam.getReflectPath());
                    }
                }
            }
            // Offline mode sends ASR_KWS_LOAD_ENGINE with the parameters built so far. Execution
            // then continues, and ASR_START is sent at the end with the same object plus later
            // additions.
            if (voiceParam != null && voiceParam.getNetworkMode() == VoiceInterface.NETWORKMODE.NETWORKMODE_OFFLINE) {

                JSONObject storeJson = new JSONObject();
                // The intent's "slot-data" extra is parsed and re-serialized, so invalid JSON
                // throws and aborts the whole start. With no extra, "slot-data" is written as
                // "{}".
                if (voiceParam.getOfflineIntent() != null && voiceParam.getOfflineIntent().getExtras() != null) {

                    String data = voiceParam.getOfflineIntent().getExtras().getString("slot-data");
                    if (!TextUtils.isEmpty(data)) {
                        storeJson = new JSONObject(data);
                        json.put("slot-data", storeJson.toString());
                    }
                }
                json.put("slot-data", storeJson.toString());

                if (!TextUtils.isEmpty(voiceParam.getAsrCertificate())) {
                    json.put("license-file-path", voiceParam.getAsrCertificate());
                } else {
                    json.put("license-file-path", VOICE_SERFILE_PATH);
                }

                // The default grammar lives in the native library directory. A non-empty "grammar"
                // string extra on the offline intent replaces it.
                String grammar =  String.format("%s/%s", SystemUtil.getNativeLibraryDir(context), "libbaidu_asr_offline_grammar.dat.so");

                if (voiceParam != null && voiceParam.getOfflineIntent() != null && !TextUtils.isEmpty(voiceParam.getOfflineIntent().getStringExtra("grammar"))) {
                    grammar = voiceParam.getOfflineIntent().getStringExtra("grammar");
                }
                json.put("grammar", grammar);
                json.put("decoder", 1);
                json.put("pid", XIAODU_VOICEDUER_PID);
                json.put("nlu", "enable");
                if (mVoiceEventManager != null) {
                    mVoiceEventManager.send(SpeechConstant.ASR_KWS_LOAD_ENGINE, json.toString(), null, 0, 0);
                }
            } else {
                //服务地址
                if (voiceParam.getVoiceResultMode() == VoiceInterface.VOICERESULTMODE.VOICE_ONLY) {
                    json.put("pid", XIAODU_VOICEDUER_PID);
                    json.put("key", "com.baidu.dumi.tv");
                    json.put("decoder", 0);
                    if (!TextUtils.isEmpty(voiceParam.getVoiceSdkServerUrl())) {
                        json.put("url", voiceParam.getVoiceSdkServerUrl());
                    } else {
                        json.put("url", "https://vse.baidu.com/v2");
                    }
                } else if (voiceParam.getVoiceResultMode() == VoiceInterface.VOICERESULTMODE.VOICE_DUER) {
                    if (!TextUtils.isEmpty(voiceParam.getVoiceSdkServerUrl())) {
                        json.put("url", voiceParam.getVoiceSdkServerUrl());
                    } else {
                        json.put("url", "https://vse.baidu.com/v2");
                    }
                    if (!TextUtils.isEmpty(voiceParam.getAsrKey())) {
                        json.put("key", voiceParam.getAsrKey());
                    } else {
                        json.put("key", "com.baidu.dumi.tv");
                    }
                    if (voiceParam.getAsrPid() > 0) {
                        json.put("pid", voiceParam.getAsrPid());
                    } else {
                        json.put("pid", XIAODU_VOICEDUER_PID);
                    }
                    json.put("decoder", 0);
                    json.put("dec-type", 1);

                    // The message built from this data has its bubble raw data sent as
                    // "decoder-server.pam". Extra query fields for that body come from
                    // getExtraDuerParamMap.
                    SendMessageData sendMessageData = new SendMessageData();
                    sendMessageData.setQuery("");
                    sendMessageData.setQueryType("0");
                    sendMessageData.setSpeechId("");
                    sendMessageData.setAisSwitch(1);
                    sendMessageData.setExtraParamMap(voiceParam.getExtraDuerParamMap());
                    //添加调试websocket地址
                    if (!TextUtils.isEmpty(DebugConfig.getInstance().getDebugWsUrl())) {
                        if (voiceParam.getExtraDuerParamMap() != null) {
                            voiceParam.getExtraDuerParamMap().put("debug_ws_url", DebugConfig.getInstance().getDebugWsUrl());
                            voiceParam.getExtraDuerParamMap().put("debug_token", DebugConfig.getInstance().getDebugToken());
                        } else {
                            HashMap<String, Object> duerParams = new HashMap<>();
                            duerParams.put("debug_ws_url", DebugConfig.getInstance().getDebugWsUrl());
                            duerParams.put("debug_token", DebugConfig.getInstance().getDebugToken());
                            sendMessageData.setExtraParamMap(duerParams);
                        }
                    }

                    String paramJson = DuerSDKImpl.getMessage().createMessage(sendMessageData).getBubble_raw_data();


                    // Top-level fields of the param's extra JSON are copied over the message JSON.
                    // Only String, Double and Long values are copied. Android's org.json parses
                    // {"k":3} as an Integer, so it is skipped, while 3.5 and 5000000000 are kept.
                    if (!TextUtils.isEmpty(voiceParam.getExtraParam())) {
                        try {
                            JSONObject srcJson = new JSONObject(paramJson);
                            JSONObject extraJson = new JSONObject(voiceParam.getExtraParam());
                            Iterator<String> keys = extraJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object value = extraJson.opt(key);
                                if (value != null) {
                                    if(value instanceof String){
                                        String tmp = String.valueOf(value);
                                        srcJson.put(key, tmp);
                                    }else if(value instanceof Double){
                                        Double tmp = (Double)value;
                                        srcJson.put(key, tmp.doubleValue());
                                    }else if(value instanceof Long){
                                        Long tmp = (Long)value;
                                        srcJson.put(key, tmp.longValue());
                                    }
                                }
                            }
                            paramJson = srcJson.toString();

                            // When "location_system" is present, coordinates are stored in
                            // preferences as floats. A missing longitude makes optDouble return
                            // NaN, and NaN is saved.
                            String systemType = extraJson.optString("location_system");
                            if (!TextUtils.isEmpty(systemType)) {
                                double lon =  extraJson.optDouble("longitude");
                                double lat =  extraJson.optDouble("latitude");
                                PreferenceUtil.saveString(context, "com.baidu.duersdk.location.NullLocationImpl.systemtype", systemType);
                                PreferenceUtil.saveFloat(context, "com.baidu.duersdk.location.NullLocationImpl.longitude", (float) lon);
                                PreferenceUtil.saveFloat(context, "com.baidu.duersdk.location.NullLocationImpl.latitude", (float) lat);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    json.put("decoder-server.pam", paramJson);
                } else if (voiceParam.getVoiceResultMode() == VoiceInterface.VOICERESULTMODE.VOICE_INPUT) {
                    if (!TextUtils.isEmpty(voiceParam.getVoiceSdkServerUrl())) {
                        json.put("url", voiceParam.getVoiceSdkServerUrl());
                    } else {
                        json.put("url", "https://vse.baidu.com/v2");
                    }
                    json.put("key", "com.baidu.dumi_input");
                    json.put("pid", XIAODU_VOICEINPUT_PID);
                    json.put("decoder", 0);
                    json.put("dec-type", 1);
                }
            }

            if (!RobotNetConfig.PROXY_HOST.equals("") && RobotNetConfig.PROXY_PORT > 0) {
                json.put("agent.url", "http://" + RobotNetConfig.PROXY_HOST + ":" + RobotNetConfig.PROXY_PORT);
            }

            // A configured debug server URL replaces the url chosen by any branch above, including
            // offline mode.
            if (!TextUtils.isEmpty(DebugConfig.getInstance().getVoiceServerUrl())) {
                json.put("url", DebugConfig.getInstance().getVoiceServerUrl());
            }


            // Stored in the static flag that startWakeUp also reads.
            isVoiceDebug = voiceParam.isVoiceDebug();
            if (isVoiceDebug) {
                try {
                    json.put("log_level", 6);
                    String debugParam = voiceParam.getDebugParam();
                    if (!TextUtils.isEmpty(debugParam)) {
                        JSONObject debugJson = new JSONObject(debugParam);
                        String fileName = debugJson.optString("outfile");
                        if (!TextUtils.isEmpty(fileName)) {
                            json.put("outfile", fileName);
                        }

                        // A debug endpoint timeout replaces the 1300 set for keyword VAD. The
                        // default of -1 means the key was absent.
                        int endpoint = debugJson.optInt("vad.endpoint-timeout", -1);
                        if (endpoint != -1) {
                            json.put("vad.endpoint-timeout", endpoint);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Extra voice parameters are applied last and override any key above. Only String,
            // Integer and Float values are copied; entries with an empty key or a null value are
            // skipped. A Float is widened to double, so 0.5f is sent as 0.5.
            if (voiceParam.getExtraVoiceParamMap() != null && voiceParam.getExtraVoiceParamMap().size() > 0) {
                Set<Map.Entry<String, Object>> entries = voiceParam.getExtraVoiceParamMap().entrySet();
                Iterator<Map.Entry<String, Object>>  it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    String key = entry.getKey();
                    Object obj = entry.getValue();
                    if (TextUtils.isEmpty(key) || obj == null) {
                        continue;
                    }
                    if (obj instanceof String) {
                        json.put(key, (String )obj);
                    } else if (obj instanceof Integer) {
                        json.put(key, ((Integer) obj).intValue());
                    } else if (obj instanceof Float) {
                        json.put(key, ((Float) obj).doubleValue());
                    }

                }
            }

            // 日志中不输出密钥
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove(SpeechConstant.SECRET);
            Log.e("VoiceImpl", "startVoiceReco：" + logJson.toString() + " " + System.currentTimeMillis());
            // If no recognition listener is registered, nothing is started, but currentVoiceParam
            // and isVoiceDebug have already been updated.
            if (mVoiceEventManager != null) {
                AppLogger.w("VoiceImpl", "start_asr_sdk ："+ System.currentTimeMillis());
                mVoiceEventManager.send(ASR_START, json.toString(), null, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void speakTouchFinish() {
        // Sends ASR_STOP to end a touch-mode recording; in VAD mode the engine ends speech on its
        // own.
        if (mVoiceEventManager != null) {
            JSONObject json = new JSONObject();
            mVoiceEventManager.send(ASR_STOP, json.toString(), null, 0, 0);
        }
    }

    /**
     * 安装离线包
     */
    public void startLoadOffline(Context context, VoiceInterface.NETWORKMODE mode, final JSONObject data) {
        // Only offline mode loads the engine, always with the default license and default grammar.
        // A null data argument or an unregistered engine throws here, and the catch prints it. The
        // install log line below is written for any mode.
        try {
            if (VoiceInterface.NETWORKMODE.NETWORKMODE_OFFLINE == mode) {
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(VOICE_SERFILE_PATH)) {
                    json.put("license-file-path", VOICE_SERFILE_PATH);
                }

                String grammar = String.format("%s/%s", SystemUtil.getNativeLibraryDir(context), "libbaidu_asr_offline_grammar.dat.so");
                if(!TextUtils.isEmpty(grammar)){
                    json.put("grammar" , grammar);
                }
                // The caller's slot JSON is sent as a string under "slot-data", replacing nothing
                // else.
                json.put("slot-data", data.toString());
                json.put("decoder", 1);
                mVoiceEventManager.send(SpeechConstant.ASR_KWS_LOAD_ENGINE, json.toString(), null, 0, 0);
            }
            AppLogger.w(TAG, "install offline engine");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卸载离线数据包
     */
    public void uninstallLoadOffline(VoiceInterface.NETWORKMODE mode) {
        // The unload event is sent only in offline mode and only when the recognition engine is
        // registered. The log line is written regardless.
        AppLogger.w(TAG, "uninstall offline engine");
        if (VoiceInterface.NETWORKMODE.NETWORKMODE_OFFLINE == mode) {
            if (mVoiceEventManager != null) {
                mVoiceEventManager.send(SpeechConstant.ASR_KWS_UNLOAD_ENGINE, new JSONObject().toString(), null, 0, 0);
            }
        }
    }

}

/*
 * Keeps one app key's speech settings and the speech objects it creates lazily, all built on the
 * application context. getTtsEngine picks an engine from the online flag: a TtsSpeaker when online
 * is enabled, otherwise a BaiduTtsSpeaker that is bound to the audio player when first made. Each
 * is created once and reused until release(). getRecognizer loads a recognizer by reflection in
 * modes 2, 3 and 4 and destroys it in any other mode, and getApiClient builds its client on first
 * use. Registered StateListeners are updated when speed, pitch or the last text change. release()
 * drops the wakeup word and every engine, so later getters rebuild them.
 */
package speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valrovia.addon.interfaces.asr.IAudioSpeechRecognizer;
import com.iqiyi.valrovia.core.device.DeviceInfo;
import com.iqiyi.valrovia.core.speech.tts.TtsSpeaker;

import app.asr.VoiceEngine;
import app.asr.VoiceRecordManager;
import app.asr.WakeupManager;
import app.net3.Logger2;
import valrovia.sdk.UserProfile;
import valrovia.sdk.VoiceCallback;
import pinyin.PinyinMatcher;
import tts.BaiduTtsSpeaker;
import tts.SpeechEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link InternalConfig} keeps track of the internal configuration and state for current appKey.
 */
public class InternalConfig {

    /**
     * Always the application context, so objects built from it here do not keep a caller's
     * activity alive.
     */
    private final Context context;

    private final String appKey;
    /**
     * containsWhitelisted (exact match) and isSimilarText (fuzzy match) both check this list;
     * getWhitelist returns the live list itself.
     */
    private List<String> whitelist = new ArrayList<>();
    /**
     * Only read by containsBlacklisted, which needs an exact, case-sensitive match.
     */
    private List<String> blacklist = new ArrayList<>();

    // mode
    private int mode = 2;
    private boolean debugEnabled = false;
    private String voiceName = "";
    private String secondaryName = "";
    private boolean onlineOnly = false;
    /**
     * Becomes true on the first setModeWithForce call and stays true; once it is set, only a
     * forced call can change mode.
     */
    private boolean modeLocked = false;
    private boolean preferOffline = true;
    private boolean suspended = false;
    // env
    private final String testBaseUrl = "http://10.19.28.214:80";
    private String defaultUrl = "";
    private String apiPath = "";
    private String displayNameOverride = "";
    private String homeDomain = "https://home.service.example";
    public String authDomain = "https://auth.service.example";
    private String licenseKey = "";
    private String tokenUrl = "";
    private String deviceIdOverride = "";

    private UserProfile speechListener = null;
    private String authToken = "";
    private String secretKey = "";

    private boolean ttsEnabled = false;
    private boolean cacheEnabled = true;
    private boolean autoUpdate = true;
    private boolean logEnabled = false;
    private boolean verbose = false;
    private boolean offlineAllowed = true;
    private boolean ttsFallback = false;
    /**
     * Chooses what getBaseUrl returns: 2 gives the test base URL, 1 gives homeDomain plus apiPath,
     * and any other value gives defaultUrl.
     */
    private int environment = 1;
    private int volume = 0;
    private int priority = 1;
    private long timestamp = 0L;
    private int retryCount = 0;
    private long timeoutMs = 10000;
    private double threshold = 0.0;
    private int maxLength = 100;
    private boolean asrEnabled = true;
    private boolean fallbackDisabled = false;
    private boolean autoStart = true;
    private boolean autoRetry = true;
    private String lastMessage = "";
    private String subVersion = "0";
    private String clientVersion = "";
    private String platform = "";
    private String region = "";
    private String lastText = "";
    private int speedValue = 5;
    private int pitchValue = 5;
    private String apiUrl = "";
    private boolean onlineEnabled = true;
    /**
     * While this is 1, syncHotWords sends nothing to the TtsSpeaker.
     */
    private int ttsMode = 1;
    /**
     * Each listener is held once; addListener skips one that is already present.
     */
    private List<SpeechGlobals.StateListener> listeners = new ArrayList<>();
    private boolean proxyEnabled = false;
    // current engine type
    private int engineType = 0; // 0: valrovia tts , 1: baidu tts
    private int delayMs = 200;

    private IAudioSpeechRecognizer recognizer;
    private VoiceRecordManager apiClient;
    private VoiceCallback resultListener;

    /**
     * Shared WakeupManager for the application context; release() removes this app key's wakeup
     * word from it.
     */
    private WakeupManager configStore;
    // app sessionId
    private String sessionId;

    /**
     * Made by ensureOfflineEngine and handed out by getTtsEngine while online is enabled.
     * setLastText and setOnlineEnabled(true) also create it.
     */
    private TtsSpeaker offlineEngine;
    /**
     * Made by getTtsEngine only when online is disabled.
     */
    private BaiduTtsSpeaker ttsEngine;

    // 热词
    private Set<String> hotWords = new HashSet<>();

    /**
     * Needs a non-null context, since getApplicationContext is called on it right away.
     */
    public InternalConfig(Context context, String key) {
        appKey = key;
        this.context = context.getApplicationContext();
        configStore = WakeupManager.getInstance(this.context);
    }

    /**
     * Stores only the token URL and license key.
     */
    public void setAuthConfig(Context context, String tokenUrl, String licenseKey) {
        this.tokenUrl = tokenUrl;
        this.licenseKey = licenseKey;
    }


    /**
     * Creates the TtsSpeaker once, passing this config. It then syncs the hot words, so words
     * collected before creation reach the new engine.
     */
    private void ensureOfflineEngine() {
        if (offlineEngine == null) {
            offlineEngine = new TtsSpeaker(this, context);
            syncHotWords();
        }
    }

    public void setResultListener(VoiceCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setSpeechListener(UserProfile speechListener) {
        this.speechListener = speechListener;
    }

    public UserProfile getSpeechListener() {
        return speechListener;
    }

    /**
     * Null and already-present listeners are ignored. A new listener gets onAttach and then an
     * immediate onUpdate, so it sees the current state without waiting for a change.
     */
    public void addListener(SpeechGlobals.StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onAttach();
            // update state immediately
            listener.onUpdate();
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Set.addAll returns true only if at least one word is new, so adding only known words skips
     * the sync. For example, adding [a, b] when a is stored syncs once; adding [a] again does
     * nothing.
     */
    public void addHotWords(List<String> hotWords) {
        if (hotWords != null && this.hotWords.addAll(hotWords)) {
            syncHotWords();
        }
    }

    /**
     * Passes the whole hot-word set, not just the new words. When the TtsSpeaker does not exist
     * yet, nothing is sent; ensureOfflineEngine syncs once it creates the engine.
     */
    private void syncHotWords() {
        if (ttsMode == 1) {
            // do nothing
        }
        else if (offlineEngine != null) {
            offlineEngine.setCustomWords(hotWords);
        }
    }

    /**
     * Iterates the live list, so a listener should not add or remove listeners from inside
     * onUpdate.
     */
    private void notifyListeners() {
        for (SpeechGlobals.StateListener listener : listeners) {
            if (listener != null) {
                listener.onUpdate();
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setTimeoutMs(long ms) {
        this.timeoutMs = ms;
    }

    public void removeListener(SpeechGlobals.StateListener listener) {
        listeners.remove(listener);
    }

    public void setVoiceId(String voiceId) {
        this.voiceName = voiceId;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setLanguage(String language) {
        this.secondaryName = language;
    }

    /**
     * True only when the online-only flag is set and the mode is 1; in any other mode it is false
     * whatever the flag.
     */
    public boolean isOnlineOnly() {
        return onlineOnly && mode == 1;
    }

    public int getMode() {
        return mode;
    }

    /**
     * set mode
     * if force is passed, mode will be changed regardless
     */
    public void setModeWithForce(int mode, boolean force) {
        // The first call always applies the mode and locks it; later calls apply only with force.
        // For example, (3, false) sets 3, then (4, false) leaves 3, then (4, true) sets 4.
        if (!modeLocked || force) {
            this.mode = mode;
            this.modeLocked = true;
        }
    }

    public void setEnvironment(int env) {
        this.environment = env;
    }

    public void setDeviceIdOverride(String deviceId) {
        this.deviceIdOverride = deviceId;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null override also falls back to voiceName.
     */
    public String getPreferredName() {
        return !TextUtils.isEmpty(displayNameOverride) ? displayNameOverride : voiceName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setCacheEnabled(boolean enable) {
        this.cacheEnabled = enable;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setAutoUpdate(boolean enable) {
        this.autoUpdate = enable;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public boolean isAsrEnabled() {
        return asrEnabled;
    }

    public boolean isTtsFallback() {
        return ttsFallback;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }


    /**
     * Listeners, hot words and settings are kept. Each engine field is set to null, so
     * getRecognizer, getApiClient and getTtsEngine build fresh instances if they are called after
     * release.
     */
    public void release() {
        configStore.removeWakeupWord(appKey);

        // release recognizer
        if (recognizer != null) recognizer.destory();
        recognizer = null;

        if (apiClient != null) apiClient.release();
        apiClient = null;

        // stop tts
        if (offlineEngine != null) {
            offlineEngine.release();
            offlineEngine = null;
        }
        if (ttsEngine != null) {
            ttsEngine.release();
            ttsEngine = null;
        }
    }

    public boolean containsBlacklisted(String text) {
        return blacklist.contains(text);
    }

    public boolean containsWhitelisted(String text) {
        return getWhitelist().contains(text);
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public void setAsrEnabled(boolean enable) {
        this.asrEnabled = enable;
    }

    /**
     * May return null. In modes other than 2, 3 and 4 it first destroys any loaded recognizer, and
     * in those three modes loading can fail.
     */
    public IAudioSpeechRecognizer getRecognizer() {
        switch (getMode()) {
            case 3:
            case 2:
            case 4:
                loadRecognizer();
                break;
            default:
                if (recognizer != null) {
                    // release wrapper when mode change
                    recognizer.destory();
                    recognizer = null;
                }
                break;
        }
        return recognizer;
    }

    /**
     * @return 0, 1 when no recognizer is loaded, 2 for modes 3 and 4 with a loaded recognizer
     */
    public int getRecognizerType() {
        // ttsDebug wins over everything. Otherwise only the already loaded recognizer decides, and
        // nothing is loaded here. So before getRecognizer runs in a loading mode this returns 1.
        // With a recognizer, mode 3 or 4 gives 2 and mode 2 gives 0.
        if (SpeechGlobals.isTtsDebug()) {
            return 0;
        }
        int currentMode = getMode();
        if (recognizer == null) {
            return 1;
        }
        if (currentMode != 3 && currentMode != 4) {
            return 0;
        }
        return 2;
    }

    /**
     * Built on the first call and reused until release() clears it.
     */
    public VoiceRecordManager getApiClient() {
        if (apiClient == null) {
            apiClient = new VoiceRecordManager(context, appKey, this);
        }
        return apiClient;
    }

    /**
     * @return flag of whether tts is enabled
     */
    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public SpeechEngine getTtsEngine() {
        // When online is on, the valrovia engine is used (type 0); otherwise the Baidu engine is
        // made once and bound to the audio player (type 1).
        if (isOnlineAvailable()) {
            ensureOfflineEngine();
            engineType = 0;
            return offlineEngine;
        }
        else {
            if (ttsEngine == null) {
                ttsEngine = new BaiduTtsSpeaker(this);
                VoiceEngine.getInstance(context).initAudioPlayer(ttsEngine);
            }
            // This warning is logged on every offline call, not only when the engine is created.
            Log.w("InternalConfig", "baidu tts is not maintained anymore, and strongly recommend to use valrovia tts");
            engineType = 1;
            return ttsEngine;
        }
    }

    /** use similarity to determine if two texts sound alike */
    public boolean isSimilarText(String text) {
        // Stops at the first whitelist word that scores above 80. An empty whitelist gives false,
        // and a score of exactly 80 does not count.
        for (String word : getWhitelist()) {
            if (PinyinMatcher.similarity(text, word) > 80) {
                return true;
            }
        }

        return false;
    }

    /**
     * load wrapper
     */
    private void loadRecognizer() {
        // wrapper already loaded, do nothing
        if (this.recognizer != null) return;

        // Looks up the recognizer class by name through VoiceEngine's class loader and calls its
        // static createInstance(Context). Any Throwable, including a missing class or a failed
        // cast, is only printed and leaves the field null, so the next getRecognizer call tries
        // again.
        try {
            // load dynamically
            Class<?> clazz = VoiceEngine.class.getClassLoader().loadClass("com.valrovia.addon.qy_asr_wrapper.QyAsrWrapper");
            Method instanceMethod = clazz.getMethod("createInstance", Context.class);
            this.recognizer = (IAudioSpeechRecognizer) instanceMethod.invoke(null, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public String getDefaultApiUrl() {
        // A non-empty apiUrl from setApiUrl overrides the built-in default.
        if (!TextUtils.isEmpty(apiUrl)) {
            return apiUrl;
        }
        return homeiDefaultUrl;
    }

    private static final String homeiDefaultUrl = "https://tts.service.example/speak/api/speak";

    public boolean isCacheAllowed() {
        return cacheEnabled;
    }

    public int getSpeedValue() {
        return speedValue;
    }

    public int getVolume() {
        return volume;
    }

    public int getPitchValue() {
        return pitchValue;
    }

    public String getLastText() {
        return lastText;
    }

    public int getPriority() {
        return priority;
    }

    public String getSubVersion() {
        return subVersion;
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    public boolean isOnlineAvailable() {
        return onlineEnabled;
    }

    /**
     * Enabling creates the TtsSpeaker at once; disabling neither releases it nor notifies
     * listeners.
     */
    public void setOnlineEnabled(boolean enable) {
        this.onlineEnabled = enable;

        if (enable) {
            ensureOfflineEngine();
        }
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getTtsMode() {
        return ttsMode;
    }

    /**
     * Each value is kept only if it lies in 1 to 9, and each is checked on its own. Listeners hear
     * only of a real change. For example, from 5/5, (12, 7) keeps speed 5, sets pitch 7 and
     * notifies; (5, 5) notifies no one.
     */
    public void setSpeedPitch(int speedValue, int pitchValue) {
        int ospeed = this.speedValue;
        int opitch = this.pitchValue;

        if (speedValue > 0 && speedValue < 10) {
            this.speedValue = speedValue;
        }

        if (pitchValue > 0 && pitchValue < 10) {
            this.pitchValue = pitchValue;
        }

        if (ospeed != this.speedValue || opitch != this.pitchValue) {
            notifyListeners();
        }
    }

    /**
     * Environment 2 logs an error-level warning on every call.
     */
    public String getBaseUrl() {
        if (this.environment == 2) {
            Logger2.logErrorAlways("InternalConfig", "WARNING: using test env");
            return testBaseUrl;
        }
        else if (this.environment == 1) {
            return homeDomain + apiPath;
        }
        else {
            return defaultUrl;
        }
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * The TtsSpeaker is created even when the text is empty or unchanged. New non-empty text is
     * also added to the hot words, and a repeat of the last text is ignored.
     */
    public void setLastText(String text) {
        ensureOfflineEngine();

        if (!TextUtils.isEmpty(text) && !text.equals(lastText)) {
            addHotWords(Collections.singletonList(text));

            lastText = text;
            notifyListeners();
        }
    }

    /**
     * Returns the VoiceCallback given to setResultListener, or null until one is set.
     */
    public VoiceCallback getHttpClient() {
        return resultListener;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDelayMs() {return delayMs;}

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Never returns null; an unset session id reads as an empty string.
     */
    public String getSessionId() {
        return sessionId != null ? sessionId : "";
    }

    public boolean isFallbackDisabled() {
        return fallbackDisabled;
    }

    /**
     * get deviceId from InternalConfig or from the device info
     */
    public String getDeviceId(Context context) {
        // 优先用 override id
        if (!TextUtils.isEmpty(deviceIdOverride)) {
            return deviceIdOverride;
        }

        // A null context matters only when there is no override; it yields an empty string instead
        // of a device lookup.
        if (context == null) return "";

        return DeviceInfo.getInstance(context).getAndroidId();
    }

    public double getThreshold() {
        return threshold;
    }
}

/* vim: set ts=4 sw=4 et: */

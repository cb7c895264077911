/*
 * Process-wide static store of speech SDK state: auth options for recognition, TTS and duer, a
 * status listener, debug flags, and user values such as city and location. setAuthKeys must run
 * before the require accessors, which throw until valid options are stored. StateListener is the
 * callback InternalConfig drives when its state changes.
 */
package speech;

import android.location.Location;
import android.text.TextUtils;

import valrovia.sdk.AudioSource;
import valrovia.sdk.VoiceSdk;

/**
 * 保存语音信息
 */
public class SpeechGlobals {

    private static boolean sdkReady = false;
    private static String accessToken;

    private static String cityName = ""; //用户城市名

    private static Location lastLocation;

    /**
     * 语音识别授权字段
     */
    private static VoiceSdk.Options speechAuth;

    /**
     * tts 能力授权字段
     */
    private static VoiceSdk.Options ttsAuth;


    /**
     * duer授权字段
     */
    private static VoiceSdk.Options duerAuth;

    private static AudioSource statusListener;

    private static boolean debugMode;

    private static boolean speechReady = false;

    /**
     * When true, InternalConfig.getRecognizerType returns 0 whatever the mode or recognizer.
     */
    private static boolean ttsDebug = false;
    private static String accountId;

    /**
     * 返回应用设置的状态监听器对象
     */
    public static AudioSource getStatusListener() {
        return statusListener;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * 获取用户所在城市
     */
    public static String getCity() {
        return cityName;
    }

    public static Location getLocation() {
        return lastLocation;
    }

    /**
     * 设置用户状态监听器
     */
    public static void setStatusListener(AudioSource listener) {
        statusListener = listener;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }


    /**
     * 设置 语音识别 鉴权字段
     */
    public static void setAuthKeys(VoiceSdk.Options apiKey, VoiceSdk.Options ttsKey, VoiceSdk.Options duerKey) {
        // Stores the three options as given, without checking them; null or incomplete values
        // surface only when a require accessor is called.
        SpeechGlobals.speechAuth = apiKey;
        SpeechGlobals.ttsAuth = ttsKey;
        SpeechGlobals.duerAuth = duerKey;
    }

    public static boolean isSpeechReady() {
        return speechReady;
    }

    /**
     * @return 获取语音识别鉴权字段
     */
    public static VoiceSdk.Options requireSpeechAuth() {
        // Throws if the options are null or if any of app id, secret and product id is null or
        // empty.
        if (speechAuth == null || TextUtils.isEmpty(speechAuth.appId) ||
                TextUtils.isEmpty(speechAuth.secret) || TextUtils.isEmpty(speechAuth.productId)) {
            throw new IllegalStateException("Speech auth key is not set before initializing it");
        }

        return speechAuth;
    }

    /**
     * @return 获取语音识别 tts 鉴权字段
     */
    public static VoiceSdk.Options requireTtsAuth() {
        if (ttsAuth == null || TextUtils.isEmpty(ttsAuth.appId) ||
                TextUtils.isEmpty(ttsAuth.secret) || TextUtils.isEmpty(ttsAuth.productId)) {
            throw new IllegalStateException("TTS auth key is not set before initializing it");
        }

        return ttsAuth;
    }

    public static VoiceSdk.Options requireDuerAuth() {
        // Unlike the other two checks, this one does not require a product id.
        if (duerAuth == null || TextUtils.isEmpty(duerAuth.appId) ||
                TextUtils.isEmpty(duerAuth.secret)) {
            throw new IllegalStateException("Duer auth key is not set before initializing it");
        }

        return duerAuth;
    }

    public static void setDebugMode(boolean useDebug) {
        debugMode = useDebug;
    }


    public static void setTtsDebug(boolean ttsDebug) {
        SpeechGlobals.ttsDebug = ttsDebug;
    }

    public static boolean isTtsDebug() {
        return ttsDebug;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static String getAccountId() {
        return accountId;
    }

    /**
     * InternalConfig calls onAttach and then onUpdate when a listener is added, and onUpdate after
     * a speed, pitch or last-text change.
     */
    public interface StateListener {
        void onAttach();

        void onUpdate();
    }
}

/*
 * Thin facade over an InternalConfig engine created from the application context and the app key.
 * Apart from the constructor, setProfile and setSpeed, each method forwards its arguments in a
 * single engine call. Several setters forward to engine methods with different names, so the
 * engine call, not the setter's name, decides the effect.
 */
package valrovia.sdk;

import android.content.Context;

import java.util.List;

import speech.InternalConfig;

public class VoiceClient {
    private final String appKey;
    private Context appContext;
    private final InternalConfig engine;

    /**
     * Keeps the application context rather than the caller's context, and the engine is built on
     * that same context.
     */
    VoiceClient(Context context, String appKey) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
        engine = new InternalConfig(appContext, appKey);
    }

    InternalConfig getEngine() {
        return engine;
    }

    void setCallback(VoiceCallback callback) {
        engine.setResultListener(callback);
    }

    boolean checkCommand(String command) {
        return engine.isSimilarText(command);
    }

    public void setWords(List<String> words) {
        engine.addHotWords(words);
    }

    public void setKeyword(String keyword) {
        engine.setSessionId(keyword);
    }

    public void setMode(int mode, boolean restart) {
        engine.setModeWithForce(mode, restart);
    }

    public void setWakeupEnabled(boolean enabled) {
        engine.setCacheEnabled(enabled);
    }

    public void setEchoCancel(boolean enabled) {
        engine.setAsrEnabled(enabled);
    }

    public void setServerUrl(String url) {
        engine.setDeviceIdOverride(url);
    }

    public void setTimeout(int timeout) {
        engine.setTimeoutMs(timeout);
    }

    public void setLanguage(String language) {
        engine.setApiUrl(language);
    }

    public void setProfile(String profile) {
        // Two named profiles map to fixed codes and fixed argument pairs for setSpeedPitch: qilu
        // sends 203 with (5, 7), and dudangman sends 207 with (6, 7). Any other string, including
        // null, goes to setLastText unchanged.
        if ("qilu".equals(profile)) {
            engine.setLastText("203");
            engine.setSpeedPitch(5, 7);
        } else if ("dudangman".equals(profile)) {
            engine.setLastText("207");
            engine.setSpeedPitch(6, 7);
        } else {
            engine.setLastText(profile);
        }
    }

    /**
     * Forwards to the same setTimeoutMs as setTimeout, but takes a long.
     */
    public void setDelay(long delay) {
        engine.setTimeoutMs(delay);
    }

    public void setUserProfile(UserProfile profile) {
        engine.setSpeechListener(profile);
    }

    public void setSpeed(int speed) {
        // Keeps the engine's current speed value as the first argument and replaces only the
        // second.
        engine.setSpeedPitch(engine.getSpeedValue(), speed);
    }

    public void setAutoStop(boolean enabled) {
        engine.setOnlineEnabled(enabled);
    }

    public void initEngine(Context context, String appKey, String secret) {
        engine.setAuthConfig(context, appKey, secret);
    }

    public void setRetryCount(int count) {
        engine.setRetryCount(count);
    }

    public void setIdleTimeout(long timeout) {
        engine.setTimestamp(timeout);
    }

    public void setVad(boolean open) {
        engine.setAutoUpdate(open);
    }
}

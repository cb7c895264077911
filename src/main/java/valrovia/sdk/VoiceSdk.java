/*
 * Static entry points that pass global debug, logging, option and audio-source settings on to
 * SpeechGlobals.
 */
package valrovia.sdk;

import speech.SpeechGlobals;

public class VoiceSdk {

    /**
     * Plain holder for a product id, app id and secret; setCustomOptions forwards three of these
     * together.
     */
    public static class Options {
        public String productId;
        public String appId;
        public String secret;
    }

    public static void setDebug(boolean isDebug) {
        SpeechGlobals.setTtsDebug(isDebug);
    }

    public static void setLogEnabled(boolean enabled) {
        SpeechGlobals.setDebugMode(enabled);
    }

    public static void setCustomOptions(Options opt1, Options opt2, Options opt3) {
        SpeechGlobals.setAuthKeys(opt1,opt2,opt3);
    }

    public static void setAudioSource(AudioSource audioSource) {
        SpeechGlobals.setStatusListener(audioSource);
    }

}

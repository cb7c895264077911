/*
 * Declares the speech engine contract: a marker callback type, the states a recognition result can
 * report, and a plain mutable result whose errorCode defaults to 0.
 */
package app.speech;

public interface AsrEngine {
    public static interface AsrCallback {
    }

    public static enum AsrState {
        READY,
        BEGIN,
        PARTIAL,
        VOLUME,
        FINISH,
        REC_END,
        INTENT_RESULT,
        ERROR,
        EXIT;
    }

    public static class AsrResult {
        public AsrState state;
        public String requestId;
        public String text;
        public String rawJson;
        public int errorCode = 0;
    }
}

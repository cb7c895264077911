package app.voice2;

/** Outcome of one audio clip played for the user: its length once known, then how it ended. */
public interface TtsCallback2 {
    /** The clip is ready and starts now; its length in whole seconds. */
    void onDurationReady(int durationSeconds);

    void onFinished();

    void onError(int errorCode, String errorMsg);

    void onCanceled();
}

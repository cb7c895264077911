package app.voice;

/**
 * Process-wide state of speech recognition. asrReady is set from the server switch
 * (SwitchHelper); enabled gates spoken prompts; asrNotDone tells list views that the voice entry
 * still takes the first row.
 */
public final class AsrState {

    public static volatile boolean asrReady;
    public static volatile boolean enabled;
    public static volatile boolean asrNotDone;

    private AsrState() {
    }
}

package app.voice2;

/** Holds the one screen that currently takes the assistant's recognition and command events. */
public class VoiceCommandDispatcher {
    private static final VoiceCommandDispatcher INSTANCE = new VoiceCommandDispatcher();

    private volatile VoiceListener stateCallback;

    public static VoiceCommandDispatcher getInstance() {
        return INSTANCE;
    }

    /** A screen sets itself when it comes to the front and null when it leaves. */
    public void setStateCallback(VoiceListener stateCallback) {
        this.stateCallback = stateCallback;
    }
}

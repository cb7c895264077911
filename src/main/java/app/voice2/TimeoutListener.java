package app.voice2;

/** Told when a voice session has waited too long for speech and has been ended. */
public interface TimeoutListener {
    void timeout();
}

package app.flow;

/**
 * The player screen's callback that the portrait top bar passes its lock switch to.
 */
public interface FlowCallback {
    void setLockEnabled(boolean lockEnabled);
}

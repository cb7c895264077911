/*
 * Tracks n boolean flags as bits and reports whether all of them are set, notifying the listener
 * only when that all-set result changes.
 */
package evletra;

public  class BitmaskState {

    private int mask;
    private int state = 0;

    private boolean lastState;

    public BitmaskState(int n) {
        mask = (1 << n) - 1;
    }

    public synchronized boolean  setBit(int n, boolean value) {

        if (value)
            this.state |= (1 << n);
        else
            this.state &= ~(1 << n);

        // Uses exact equality, so any set bit at position n or above keeps this false.
        boolean currentState =  (this.state == mask);

        if (this.listener != null && currentState != lastState) {
            listener.onStateChanged(currentState);
        }

        lastState = currentState;

        return currentState;
    }

    private Listener listener ;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onStateChanged(boolean perform) ;
    }
}

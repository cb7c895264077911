/*
 * Android Handler that holds its target only through a WeakReference and passes each message to
 * handleWeak while the target is still reachable. Once the target is collected, messages are
 * dropped silently.
 */
package ui.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏的Handler
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> ref;

    public WeakReferenceHandler(T ref) {
        this.ref = new WeakReference<T>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Read once into a local, so the referent cannot be cleared between the null check and the
        // call.
        final T t = ref.get();
        if (t != null) {
            handleWeak(t, msg);
        }
    }

    /**
     * Called on the handler's thread with a target already known to be non-null.
     */
    public abstract void handleWeak(T t, Message msg);
}

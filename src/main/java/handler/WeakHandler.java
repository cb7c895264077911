package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its host weakly, so queued messages do not keep the host (a view or an
 * activity) alive; a message that arrives after the host is gone is dropped.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> hostRef;

    public WeakHandler(T host) {
        super(Looper.getMainLooper());
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    public final void handleMessage(Message msg) {
        T host = hostRef.get();
        if (host != null) {
            handleMessage(host, msg);
        }
    }

    /** Handles a message while the host is still there. */
    public abstract void handleMessage(T host, Message msg);
}

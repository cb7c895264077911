/*
 * Pairs a resolver with a result callback. Each dispatched pingback is resolved into a
 * PingbackInfo and passed to the callback only when its code is non-zero. A null resolver or null
 * pingback skips the work, and a null callback means results are resolved but discarded.
 */
package pingback.dispatch;

import android.os.Handler;

import org.velreren.android.pingback.Pingback;

/**
 * 定义一个Pingback任务类，用于Dispatch并返回 result callback
 */
public class PingbackTask {

    private final PingbackResolver resolver;
    private final ResultCallback callback;

    public PingbackTask(PingbackResolver resolver, ResultCallback callback, Handler handler) {
        this.callback = callback;
        this.resolver = resolver;
    }

    public void dispatch(Pingback pingback) {
        if(resolver != null && pingback != null) {
            PingbackInfo pingbackInfo = resolver.resolve(pingback);
            if(pingbackInfo.getCode() == 0) {
                return;
            }
            if(callback != null) {
                callback.onResult(pingbackInfo);
            }
        }
    }

}

/*
 * Checks on one background thread whether a fixed intranet host answers within one second, then
 * hands the boolean to a callback on the main thread. The worker thread and both Handlers are
 * created when the class loads and are shared by every request, so checks run one at a time in
 * posting order. postWithReference delivers the result only while the referenced Activity is
 * alive; post delivers it to any non-null callback.
 */
package app.debug3;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络连接检查工具类
 * 在后台线程检测内网主机是否可达，并在主线程回调结果
 * 
 */
public class NetworkChecker {

    /**
     * Started in the static block before its looper is taken, because getLooper returns null for a
     * thread that has not started.
     */
    private static final HandlerThread workerThread = new HandlerThread("InnerNet");
    private static final Handler workerHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public interface ResultCallback {
        void onResult(boolean testStatus);
    }

    public static void postWithReference(WeakReference<?> weakReference, ResultCallback callback) {
        dispatch(weakReference, callback);
    }

    public static void post(ResultCallback callback) {
        dispatch(null, callback);
    }

    private static void dispatch(WeakReference<?> weakReference, ResultCallback callback) {
        // Written on the worker thread and read in the main-thread runnable; any exception in the
        // check leaves it false.
        AtomicBoolean testStatus = new AtomicBoolean(false);
        workerHandler.post(() -> {
            try {
                testStatus.set(isWikiReachable());
            } catch (Exception e) {
                e.printStackTrace();
                testStatus.set(false);
            } finally {
                mainHandler.post(() -> {
                    if (callback != null) {
                        if (weakReference == null) {
                            callback.onResult(testStatus.get());
                        } else {
                            // A cleared reference, a referent that is not an Activity, or a
                            // finishing or destroyed Activity drops the result silently.
                            Object object = weakReference.get();
                            if (object instanceof Activity) {
                                Activity activity = (Activity) object;
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    callback.onResult(testStatus.get());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean isWikiReachable() {
        try {
            // Lookup failures are caught here and count as unreachable.
            return InetAddress.getByName("wiki.intranet.example").isReachable(1000);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Process-wide hub that forwards upload progress, error and finish events to registered
 * UploadStateObserver instances on the main thread. Each notify method posts a task through
 * MainThreadExecutor. That task walks the observer lists whose key equals the given key or "ALL".
 * registerObserver stores every observer under "ALL", so each registered observer receives every
 * event whatever key is passed.
 */
package upload.observer;

import iqiyi.upload.UploadLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import thread.main.MainThreadExecutor;

public class UploadStateObservable<T> {

    private final String allKey = "ALL";
    /**
     * A concurrent map of copy-on-write lists, so the main-thread loops can iterate while
     * registerObserver adds entries from another thread.
     */
    private final Map<String, CopyOnWriteArrayList<UploadStateObserver>> observersByKey = new ConcurrentHashMap();

    private static volatile UploadStateObservable instance;

    private UploadStateObservable() {
    }

    public static UploadStateObservable getInstance() {
        // Double-checked lazy init; instance is volatile, so no half-built instance is seen.
        if (instance == null) {
            synchronized (UploadStateObservable.class) {
                if (instance == null) {
                    instance = new UploadStateObservable();
                }
            }
        }
        return instance;
    }

    /**
     * The lock covers only posting the task; the callbacks run later on the main thread, outside
     * it. Unlike the other two notifiers, this one posts even with no observers, and its loop then
     * finds nothing.
     */
    public synchronized void notifyUploadError(final String key, final T obj, final int errorCode) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String str : observersByKey.keySet()) {
                    if (str.equals(key) || str.equals(allKey)) {
                        for (UploadStateObserver ob : observersByKey.get(str)) {
                            ob.onError(obj, errorCode);
                            UploadLog.debugWithTag("UploadStateObservable", "onErrorUpload" + ob.hashCode() + "," + key);
                        }
                    }
                }
            }
        });
    }

    public synchronized void notifyUploadFinished(final String key, final T obj) {
        // Skips posting when nothing is registered.
        if (observersByKey != null && !observersByKey.isEmpty()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (String str : observersByKey.keySet()) {
                        if (str.equals(key) || str.equals(allKey)) {
                            for (UploadStateObserver ob : observersByKey.get(str)) {
                                ob.onFinish(obj);
                                UploadLog.debugWithTag("UploadStateObservable", "onFinishUpload" + ob.hashCode() + "," + key);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same path as the finish notifier, but calls onProgress and logs nothing.
     */
    public synchronized void notifyUploadProgress(final String key, final T obj) {
        if (observersByKey != null && !observersByKey.isEmpty()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (String str : observersByKey.keySet()) {
                        if (str.equals(key) || str.equals(allKey)) {
                            for (UploadStateObserver ob : observersByKey.get(str)) {
                                ob.onProgress(obj);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Null observers are ignored, and an observer equal to one already in the list is not added
     * twice.
     */
    public void registerObserver(UploadStateObserver ob) {
        if (ob == null) {
            return;
        }
        synchronized (this) {
            if (!observersByKey.containsKey(allKey)) {
                observersByKey.put(allKey, new CopyOnWriteArrayList());
            }
            CopyOnWriteArrayList<UploadStateObserver> observers = observersByKey.get(allKey);
            if (observers == null) {
                observers = new CopyOnWriteArrayList<>();
            }
            if (!observers.contains(ob)) {
                observers.add(ob);
                UploadLog.debugWithTag("UploadStateObservable", "registerObserver" + ob.hashCode());
            }
        }
    }
}

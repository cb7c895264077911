/*
 * Keeps crash listeners in separate lists by crash kind, so a reporter can fetch the list for the
 * kind that occurred and notify each entry. Registration and removal are package-private and go
 * through a CrashType switch, while the getters are public and hand out the live lists. Each list
 * is a CopyOnWriteArrayList, so iterating a list from a getter works on a snapshot and is not
 * disturbed by a callback being added or removed at the same time.
 */
package app.crash;

import com.apm.lite.CrashInfoCallback;
import com.apm.lite.CrashType;
import com.apm.lite.ICrashCallback;
import com.apm.lite.IOOMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashCallbackRegistry {

    /**
     * A callback registered for ALL sits in each of these four lists at once; OOM callbacks are
     * kept apart and reach oomCallbacks only through addOomCallback.
     */
    private final List<ICrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> nativeCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();
    private final List<CrashInfoCallback> crashInfoCallbacks = new CopyOnWriteArrayList<>();

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }

    /**
     * A null type throws NullPointerException from the switch, and types without a case are
     * ignored. Adding the same callback twice makes it appear twice in the list, so it would be
     * notified twice.
     */
    void addCallback(ICrashCallback callback, CrashType type) {
        switch (type) {
            case ALL:
                launchCallbacks.add(callback);
                javaCallbacks.add(callback);
                nativeCallbacks.add(callback);
                anrCallbacks.add(callback);
                break;
            case LAUNCH:
                launchCallbacks.add(callback);
                break;
            case JAVA:
                javaCallbacks.add(callback);
                break;
            case NATIVE:
                nativeCallbacks.add(callback);
                break;
            case ANR:
                anrCallbacks.add(callback);
                break;
            default:
                //do nothing
        }
    }

    void addOomCallback(IOOMCallback callback) {
        oomCallbacks.add(callback);
    }

    public List<ICrashCallback> getLaunchCallbacks() {
        return launchCallbacks;
    }

    /**
     * List.remove drops only the first matching entry, so a callback added twice under JAVA needs
     * two removals; ALL removes one entry from each of the four lists.
     */
    void removeCallback(ICrashCallback callback, CrashType type) {
        switch (type) {
            case ALL:
                launchCallbacks.remove(callback);
                javaCallbacks.remove(callback);
                nativeCallbacks.remove(callback);
                anrCallbacks.remove(callback);
                break;
            case LAUNCH:
                launchCallbacks.remove(callback);
                break;
            case JAVA:
                javaCallbacks.remove(callback);
                break;
            case NATIVE:
                nativeCallbacks.remove(callback);
                break;
            case ANR:
                anrCallbacks.remove(callback);
                break;
            default:
                //do nothing
        }
    }

    void removeOomCallback(IOOMCallback callback) {
        oomCallbacks.remove(callback);
    }

    public List<ICrashCallback> getJavaCallbacks() {
        return javaCallbacks;
    }

    public List<ICrashCallback> getNativeCallbacks() {
        return nativeCallbacks;
    }

    public List<ICrashCallback> getAnrCallbacks() {
        return anrCallbacks;
    }



}

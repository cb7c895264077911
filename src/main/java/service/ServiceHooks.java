package service;

import android.app.Service;

import logging.DebugLog;

/**
 * Trace hook that services call when a bound client calls into them over their binder (AIDL): logs
 * the call, with how many calls that service class has had, to the debug log.
 */
public final class ServiceHooks {
    private static final String TAG = "ServiceTrace";
    private static final java.util.Map<String, Integer> CALLS = new java.util.HashMap<>();

    private ServiceHooks() {
    }

    public static void onRemoteCall(Service service) {
        if (service == null) {
            return;
        }
        String name = service.getClass().getSimpleName();
        int count;
        synchronized (CALLS) {
            Integer before = CALLS.get(name);
            count = before == null ? 1 : before + 1;
            CALLS.put(name, count);
        }
        DebugLog.d(TAG, name, " remote call #", count);
    }
}

/*
 * Bound service that returns its RootBinder only when its own process runs with an app uid of
 * 90000 or more.
 */
package com.velreren.security.fingerprint.root;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.system.Os;

import fingerprint.root.binder.impl.RootBinder;

public class RemoteRootService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        int uid = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            // The modulo strips the per-user offset, so 1099012 becomes 99012 and passes. Before
            // API 21 uid stays 0 and binding yields null.
            uid = Os.getuid() % 100000;
        }

        // only callers running in the isolated uid range get the binder
        if (uid >= 90000) {
            return this.rootBinder;
        }
        return null;
    }

    public final RootBinder rootBinder = new RootBinder() {};
}

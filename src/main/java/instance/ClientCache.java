/*
 * Keeps a single ClientCache per package name in a static map, each wrapping a PackageService
 * created for that name. getInstance resolves the application context and its package name, then
 * calls getInstanceForPackage, which looks up or creates the entry under one lock so that
 * concurrent callers for the same name share one instance.
 */
package instance;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.agconnect.LegacyBase;
import service.PackageService;

public class ClientCache extends LegacyBase {



    private static final Map<String, LegacyBase> instances = new HashMap<String, LegacyBase>();
    /**
     * Overwritten by every getInstance call with the package name just resolved.
     */
    private static String currentPackageName;
    private PackageService service;

    private ClientCache(Context context, String str) {
        service = PackageService.create(context, str);
    }

    private static final Object instanceLock = new Object();

    public static LegacyBase getInstance(Context applicationContext) {
        // Uses the passed context itself when getApplicationContext returns null.
        Context context = applicationContext.getApplicationContext();
        if (context != null) {
            applicationContext = context;
        }
        ClientCache.currentPackageName = applicationContext.getPackageName();
        return getInstanceForPackage(applicationContext, currentPackageName);
    }

    public static LegacyBase getInstanceForPackage(Context context, String str) {
        LegacyBase legacyBase;
        // Null or empty names are rejected before the lock is taken, so neither becomes a map key.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("packageName can not be empty");
        }
        synchronized (instanceLock) {
            LegacyBase cc = instances.get(str);
            legacyBase = cc;
            if (cc == null) {
                Map<String, LegacyBase> map = instances;
                ClientCache cc1 = new ClientCache(context, str);
                map.put(str, cc1);
                legacyBase = cc1;
            }
        }
        return legacyBase;
    }
}

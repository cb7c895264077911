/*
 * Listens for package-added broadcasts and passes each installed package name to
 * PackageInstallNotifier, and to PingbackManager when the scan switches allow it. One shared
 * instance is created through getInstance. It is registered with the application context only
 * after start() has enabled it. onResult toggles registration from a reported flag: true
 * unregisters and false registers. Both paths share the synchronized registered flag, so repeated
 * calls change nothing.
 */
package com.norvabex.ads.internal.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.persist.AppInstallDataSource;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.scan.PackageInstallNotifier;

import pingback.PingbackManager;

import app.ads.scan.ScanSwitch;

import app.common.ForegroundTracker;

public class AppStateReceiver extends BroadcastReceiver implements AppInstallDataSource.ResultCallback<Boolean> {

    /**
     * Holds the one shared receiver; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppStateReceiver instance;

    private final Context context;

    /**
     * Gate set by start(); until then registerReceiver2 returns without registering, so
     * onResult(false) before start has no effect.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Guarded by the synchronized register and unregister methods; it stops the same receiver from
     * being registered twice or unregistered when it is not registered.
     */
    private boolean registered = false;

    AppStateReceiver(Context context) {
        this.context = context;

        ForegroundTracker.getInstance(context).addListener(this);
    }

    /**
     * The context from the first call is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static AppStateReceiver getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStateReceiver.class) {
                if (instance == null) {
                    instance = new AppStateReceiver(context);
                }
            }
        }

        return instance;
    }

    private void notifyAppAdded(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            Logger.logDebugChunked("notifyAppAdd function's param packageName is null");
            return;
        }

        try {
            PackageInstallNotifier.notifyPackageInstalled(pkg);
        } catch (Exception err) {
            Logger.logWarning("notifyAppAdd exception: " + err);
        }
    }

    private synchronized void registerReceiver2() {
        if (!enabled.get() || registered) {
            return;
        }

        Logger.logDebugChunked( "registerAppStateReceiver");
        registered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");

        // Registering on the application context ties the registration to the application rather
        // than to the context that created the instance.
        context.getApplicationContext().registerReceiver(this, intentFilter);
    }

    private synchronized void unregisterReceiver2() {
        if (!registered) {
            return;
        }

        Logger.logDebugChunked( "unRegisterAppStateReceiver");
        context.getApplicationContext().unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onResult(Boolean reported) {
        if (reported) {
            unregisterReceiver2();
        } else {
            registerReceiver2();
        }
    }

    public void start() {
        enabled.set(true);
        registerReceiver2();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // For a data URI such as package:com.example.app, the scheme-specific part is
        // com.example.app.
        String packageName = uri.getSchemeSpecificPart();

        notifyAppAdded(packageName);

        // The pingback is sent only when the last-click switch is on and clickSwitch currently
        // reads false.
        if (ScanSwitch.isLastClickSwitchOn()
                && !ScanSwitch.clickSwitch.get()) {
            PingbackManager.getInstance(context).handlePackageAdded(packageName, 0);
        }
    }
}

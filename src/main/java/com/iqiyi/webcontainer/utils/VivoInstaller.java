/*
 * Hands a package described by JSON to an external app-store service through a bound Binder
 * interface, skipping packages that are already installed. install runs the task at once when the
 * service is connected. Otherwise it stores the task as the single pending action and binds, and
 * onServiceConnected runs and clears that action. Until the connection is up, each new install
 * call replaces the pending task and binds again, so only the latest request runs.
 */
package com.iqiyi.webcontainer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import logging.Logger2;

import com.velreren.baselib.vivoinstaller.IServiceInterface;
import com.velreren.baselib.vivoinstaller.PackageData;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoInstaller {

    private final String tag = VivoInstaller.class.getSimpleName();

    Context appContext;
    /**
     * Null until connected and again after a disconnect; tasks check it before submitting.
     */
    IServiceInterface service;
    ServiceConnection serviceConnection;
    /**
     * At most one install waits here for the connection.
     */
    Runnable pendingAction;

    public VivoInstaller(Context context){
        // Uses the application context, so the binding does not depend on the caller's lifetime.
        this.appContext = context.getApplicationContext();
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Connection callbacks arrive on the main thread; clearing the action after it
                // runs keeps a later reconnect from submitting it again.
                service = IServiceInterface.Stub.asInterface(iBinder);
                if(pendingAction != null){
                    pendingAction.run();
                    pendingAction = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                service = null;
            }
        };
    }

    private Runnable createInstallTask(JSONObject packageJson){
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Re-checks the service, since it may have disconnected between creating and
                // running the task.
                if(service != null){
                    PackageData data = parsePackageData(packageJson);
                    if(data != null && !isPackageInstalled(appContext, data.packageName)){
                        service.submitPackage(data);
                    }
                }
            }
        };
        return task;
    }

    private PackageData parsePackageData(JSONObject packageJson) {
        try {
            // Any missing key or wrong type throws JSONException and yields null, so the task
            // submits nothing.
            PackageData data = new PackageData();
            data.downloadUrl = packageJson.getString("download_url");
            data.iconUrl = packageJson.getString("icon_url");
            data.titleZh = packageJson.getString("package_title");
            data.packageName = packageJson.getString("package_name");
            data.totalSize = packageJson.getInt("total_size");
            data.appId = packageJson.getInt("package_id");
            data.versionCode = packageJson.getInt("package_version");
            data.versionName = packageJson.getString("package_version_name");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        if(context == null || TextUtils.isEmpty(packageName)){
            return false;
        }

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; a null
            // result also counts as not installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo != null){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    public void install(JSONObject packageJson){
        try {
            if(appContext == null || packageJson == null){
                return;
            }

            if(service == null){
                pendingAction = createInstallTask(packageJson);
                Intent intent = new Intent();
                // Explicit component, so the bind targets only that app-store service.
                intent.setComponent(new ComponentName("com.bbk.appstore", "com.bbk.appstore.openinterface.OpenRemoteService"));
                // BIND_ALLOW_ACTIVITY_STARTS exists from API 34 and lets the bound service start
                // activities; older versions bind with BIND_AUTO_CREATE alone.
                if (Build.VERSION.SDK_INT >= 34) {
                    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_ACTIVITY_STARTS);
                } else {
                    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }else{
                createInstallTask(packageJson).run();
            }
        }catch (SecurityException e){
            Logger2.logThrowable(tag, e);
        }
    }
}

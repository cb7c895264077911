/*
 * Submits an app-install request, given as a JSON command string, to a remote app-store service
 * reached through a bound IServiceInterface binder. When the binder is already connected, install
 * builds the task and runs it at once. Otherwise it stores the task as pendingInstall and binds
 * the service, and onServiceConnected runs and clears that task. The task parses the JSON into a
 * PackageData and submits it only when the package is not already installed. serviceInterface is
 * the shared state: it is set on connect and cleared on disconnect.
 */
package com.iqiyi.webcontainer.vivoinstaller;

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

public class VivoInstallerV2 {

    private final String tag = VivoInstallerV2.class.getSimpleName();
    /**
     * Null until the service connects and again after it disconnects; both install and the task
     * read it to decide whether the service can be called.
     */
    IServiceInterface serviceInterface;
    Context context;
    ServiceConnection serviceConnection;
    /**
     * Holds at most one deferred install; a second call made before the connection arrives
     * replaces the first task.
     */
    Runnable pendingInstall;

    public VivoInstallerV2(Context context) {
        this.context = context;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The pending task must run after this assignment, because the task does nothing
                // while serviceInterface is null.
                serviceInterface = IServiceInterface.Stub.asInterface(service);
                if(pendingInstall != null){
                    pendingInstall.run();
                    pendingInstall = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing it makes the next install bind again rather than call a dead binder.
                serviceInterface = null;
            }
        };
    }

    public void install(String cmd) {
        try {
            // A null context or an empty command returns without binding anything.
            if(context == null || TextUtils.isEmpty(cmd)){
                return;
            }
            Runnable task = null;
            if (serviceInterface == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.bbk.appstore", "com.bbk.appstore.openinterface.OpenRemoteService"));
                // The task is stored before binding so that it is already in place when
                // onServiceConnected fires.
                pendingInstall = buildInstallTask(cmd);
                // From API 34 the flag BIND_ALLOW_ACTIVITY_STARTS is added alongside
                // BIND_AUTO_CREATE.
                if(Build.VERSION.SDK_INT >= 34){
                    context.bindService(intent, serviceConnection, Context.BIND_ALLOW_ACTIVITY_STARTS | Context.BIND_AUTO_CREATE);
                }else{
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } else {
                task = buildInstallTask(cmd);
                task.run();
            }
        }catch (SecurityException e){
            Logger2.logException(tag, e);
        }
    }

    private Runnable buildInstallTask(String cmd){
        return new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, since the binder may disconnect between building the
                // task and running it.
                if(serviceInterface != null) {
                    PackageData packageData = parsePackageData(cmd);
                    if (packageData != null && !isPackageInstalled(context, packageData.packageName)) {
                        serviceInterface.submitPackage(packageData);
                    }
                }
            }
        };
    }

    /**
     * All eight keys are required. getString and getInt throw JSONException for a missing key or a
     * value of the wrong type, for example total_size "abc", and the whole result is then null, so
     * nothing is submitted.
     */
    private PackageData parsePackageData(String cmd){
        PackageData packageData = null;
        try {
            JSONObject jsonObject = new JSONObject(cmd);
            packageData = new PackageData();
            packageData.downloadUrl = jsonObject.getString("download_url");
            packageData.iconUrl = jsonObject.getString("icon_url");
            packageData.titleZh = jsonObject.getString("package_title");
            packageData.packageName = jsonObject.getString("package_name");
            packageData.totalSize = jsonObject.getInt("total_size");
            packageData.appId = jsonObject.getInt("package_id");
            packageData.versionCode = jsonObject.getInt("package_version");
            packageData.versionName = jsonObject.getString("package_version_name");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return packageData;
    }

    /**
     * Returns true only when PackageManager finds the name; NameNotFoundException, a null context
     * or an empty name give false.
     */
    private boolean isPackageInstalled(Context context, String packageName){
        if(context == null || TextUtils.isEmpty(packageName)){
            return false;
        }
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo != null){
                return true;
            }
        }catch (PackageManager.NameNotFoundException e){
            // not installed
        }
        return false;
    }
}

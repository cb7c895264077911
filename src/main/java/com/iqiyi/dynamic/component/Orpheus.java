/*
 * Rewrites an activity intent so that the target starts only once its remote component is loaded
 * in the process that will host it. makeIntent resolves the target activity and asks
 * ComponentManager which remote component declares it and in which process. It then checks whether
 * that component is loaded, either in this process through ComponentManager or elsewhere through
 * IPCNative. If not, the original intent is wrapped in an "_intent" extra of an installer-activity
 * intent, picked per process from maps that Initializer fills. A marker extra makes repeated calls
 * return the intent unchanged.
 */
package com.iqiyi.dynamic.component;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.util.ArrayMap;

import com.iqiyi.dynamic.component.bean.RemoteComponent;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.installer.ComponentInstallActivity;
import com.iqiyi.dynamic.component.service.IPCNative;

import java.util.Map;

/**
 * Orpheus make Intent safely
 */
public class Orpheus {

    /**
     * Keyed by process name as configured in metadata; the values are class names of installer
     * activities and IPC services.
     */
    public static Map<String, String> sProcessInstallerMap = new ArrayMap<>();
    public static Map<String, String> sProcessIpcMap = new ArrayMap<>();

    /**
     * calls Orpheus.makeIntent to process the extramural intent.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(makeIntent(context, intent));
    }


    /**
     * calls Orpheus.makeIntent to process the extramural intent.
     */
    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(makeIntent(context, intent), requestCode);
    }

    /**
     * Convert a single implicit/explicit Intent into another explicit Intent which can start correct activitys in correct process.
     * @param context passed to bindService whne need IPC
     * @param intent the single implicit/explicit Intent need to convert
     * @return another explicit Intent which can start correct activitys in correct process.
     */
    public static Intent makeIntent(Context context, Intent intent) {
        // 已经处理过，直接返回 intent
        if (intent.getBooleanExtra("_intent_processed_orpheus", false)) {
            return intent;
        }
        try {
            String remoteProcess = resolveTargetProcess(context, intent);
            if (!isAlreadyLoaded(context, intent, remoteProcess)) {
                Intent installerIntent = makeInstallerIntent(context, intent, remoteProcess);
                // Copies the caller's flags so the installer activity launches with the same task
                // behaviour the target was given.
                installerIntent.setFlags(intent.getFlags());
                intent = installerIntent;
            }
            intent.putExtra("_intent_processed_orpheus", true);
        } catch (ComponentNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Returns null when the intent resolves to no activity or the component has no separate
     * process. Callers treat null as the current process.
     */
    private static String resolveTargetProcess(Context context, Intent intent) throws ComponentNotFoundException {
        String remoteProcess = null;
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn != null) {
            String activity = cn.getClassName();
            RemoteComponent componentNeedLoad = ComponentManager.get().findRemoteComponentByClassName(activity);
            remoteProcess = componentNeedLoad.getProcess(activity);
        }
        return remoteProcess;
    }

    /**
     * Falls back to the default installer when the process is null or has no entry in the
     * configured map.
     */
    private static Intent makeInstallerIntent(Context context, Intent intent, String processName) {
        String installerClassName;
        if (processName == null) {
            installerClassName = ComponentInstallActivity.class.getName();
        } else {
            installerClassName = sProcessInstallerMap.get(processName);
            if (installerClassName == null) {
                installerClassName = ComponentInstallActivity.class.getName();
            }
        }
        Intent newIntent = new Intent();
        newIntent.setClassName(context, installerClassName);
        newIntent.putExtra("_intent", intent);
        return newIntent;
    }

    /**
     * A RemoteException triggers a rebind and returns false, so the intent is routed through the
     * installer instead.
     */
    private static boolean isAlreadyLoaded(Context context, Intent intent, String process) {
        boolean ret = false;
        if (process == null) {
            ret = ComponentManager.get().findLoadedComponentByIntent(intent) != null;
        } else {
            try {
                ret = IPCNative.get(process).isComponentLoaded(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
                IPCNative.get(process).bind(context);
            }
        }
        return ret;
    }
}

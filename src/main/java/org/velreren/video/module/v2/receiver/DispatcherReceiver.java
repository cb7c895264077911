/*
 * Carries module-table changes between the app's processes as package-scoped broadcasts and
 * applies the ones it receives to this process's ModuleCenter. Register and unregister messages
 * announce one module in one process. A sync message asks every other process to reply with a
 * batch message, addressed to the asker, that holds the replier's whole module-process table.
 * initAction must run before any send or receive so the action strings carry the package prefix.
 */
package org.velreren.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import keep.KeepAnnotation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.velreren.video.module.utils.IntentUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 模块中心广播接收器。
 */
@KeepAnnotation
public class DispatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "MMV2_DispatcherReceiver";
    /**
     * These are suffixes until initAction prefixes them, which is why they are not final;
     * onReceive compares against the current values.
     */
    public static String ACTION_MM_REGISTER = ".mm.register";
    public static String ACTION_MM_REGISTER_BATCH = ".mm.register.batch";
    public static String ACTION_MM_UNREGISTER = ".mm.unregister";
    public static String ACTION_MM_SYNC = ".mm.sync";
    private static final String ACTION_PARAM_MODULE_NAME = "PARAM_MODULE_NAME";
    private static final String ACTION_PARAM_PROCESS = "PARAM_PROCESS";
    private static final String ACTION_PARAM_PROCESS_MAP = "PARAM_PROCESS_MAP";
    private static final String ACTION_PARAM_TO = "PARAM_TO";
    private static final String ACTION_PARAM_FROM = "PARAM_FROM";

    public static void initAction(String packageName) {
        // Each call prefixes again, so it must run only once per process: two calls with package P
        // turn ".mm.sync" into "P.P.mm.sync".
        ACTION_MM_REGISTER = packageName + ACTION_MM_REGISTER;
        ACTION_MM_REGISTER_BATCH = packageName + ACTION_MM_REGISTER_BATCH;
        ACTION_MM_UNREGISTER = packageName + ACTION_MM_UNREGISTER;
        ACTION_MM_SYNC = packageName + ACTION_MM_SYNC;
    }

    /**
     * 通知模块注册。
     */
    public static void notifyModuleRegistered(String moduleName, String processName) {
        Intent intent = new Intent();
        intent.setAction(DispatcherReceiver.ACTION_MM_REGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleName);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        // The sender's name lets receivers skip a broadcast they sent themselves.
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        DispatcherReceiver.sendBroadcastSafely(intent);
    }

    /**
     * 通知模块反注册。
     */
    public static void notifyModuleUnregistered(String moduleName, String processName) {
        Intent intent = new Intent();
        intent.setAction(DispatcherReceiver.ACTION_MM_UNREGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleName);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        DispatcherReceiver.sendBroadcastSafely(intent);
    }

    /**
     * 通知其他进程同步数据。同步进程名、同步模块进程关系表。
     */
    public static void notifyToSync() {
        Intent intent = new Intent();
        intent.setAction(DispatcherReceiver.ACTION_MM_SYNC);
        // The only payload is the sender, and each other process replies to it through
        // syncModuleProcessTo.
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        DispatcherReceiver.sendBroadcastSafely(intent);
    }

    private static void sendBroadcastSafely(Intent intent) {
        try {
            // With no context nothing is sent; any failure while sending is logged and swallowed,
            // so callers never see an exception.
            Context context = ModuleManager.getContext();
            if (context != null) {
                // setPackage limits delivery to receivers inside this app's package.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
        }
    }

    /**
     * 同步模块进程关系表至进程。
     */
    public static void syncModuleProcessTo(String processName) {
        Intent intent = new Intent();
        intent.setAction(DispatcherReceiver.ACTION_MM_REGISTER_BATCH);
        // The broadcast reaches every process, but only the one whose name matches PARAM_TO
        // applies it.
        intent.putExtra(ACTION_PARAM_TO, processName);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        // Puts the live table into the intent, with its sets as they stand at send time.
        intent.putExtra(ACTION_PARAM_PROCESS_MAP, (Serializable) ModuleCenter.getInstance().getModuleProcessMap());
        DispatcherReceiver.sendBroadcastSafely(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        LogUtils.d(TAG, ">>> onReceive Action=", intent.getAction());
        String currentProcess = ModuleManager.getCurrentProcessName();
        if (ACTION_MM_REGISTER.equals(intent.getAction())) {
            String moduleName = IntentUtils.readStringExtra(intent, ACTION_PARAM_MODULE_NAME);
            String processName = IntentUtils.readStringExtra(intent, ACTION_PARAM_PROCESS);
            String fromProcess = IntentUtils.readStringExtra(intent, ACTION_PARAM_FROM);
            // Skipped in the sending process, because registerModule has already recorded the
            // process there.
            if (!TextUtils.equals(fromProcess, currentProcess)) {
                LogUtils.d(TAG, ">>> REGISTER ", moduleName, " of [", processName, "], FROM=", fromProcess);
                ModuleCenter.getInstance().registerProcess(moduleName, processName);
            }
        } else if (ACTION_MM_REGISTER_BATCH.equals(intent.getAction())) {
            String toProcess = IntentUtils.readStringExtra(intent, ACTION_PARAM_TO);
            String fromProcess = IntentUtils.readStringExtra(intent, ACTION_PARAM_FROM);
            // Other processes drop this message even though they receive it.
            if (TextUtils.equals(toProcess, currentProcess)) {
                Map<String, Set<String>> processMap = null;
                try {
                    // If reading or the cast fails, processMap stays null and
                    // updateModuleProcessMap makes no change, but the sender is still added as a
                    // known process.
                    processMap = (HashMap<String, Set<String>>) IntentUtils.readSerializableExtra(intent, ACTION_PARAM_PROCESS_MAP);
                } catch (Exception e) {
                    LogUtils.e(TAG, ">>> UPDATE Error=", e);
                }
                LogUtils.d(TAG, ">>> UPDATE ", processMap, ", FROM=", fromProcess);
                ModuleCenter.getInstance().addProcess(fromProcess);
                ModuleCenter.getInstance().updateModuleProcessMap(processMap);
            }
        } else if (ACTION_MM_SYNC.equals(intent.getAction())) {
            String fromProcess = IntentUtils.readStringExtra(intent, ACTION_PARAM_FROM);
            if (!TextUtils.equals(fromProcess, currentProcess)) {
                LogUtils.d(TAG, ">>> SYNC DATA TO ", fromProcess);
                // The asker becomes a known process here, so modules listed as "ALL" widen to
                // include it.
                ModuleCenter.getInstance().addProcess(fromProcess);
                // The reply is addressed to the asker, so only that process merges this table.
                syncModuleProcessTo(fromProcess);
            }
        } else if (ACTION_MM_UNREGISTER.equals(intent.getAction())) {
            String moduleName = IntentUtils.readStringExtra(intent, ACTION_PARAM_MODULE_NAME);
            String processName = IntentUtils.readStringExtra(intent, ACTION_PARAM_PROCESS);
            String fromProcess = IntentUtils.readStringExtra(intent, ACTION_PARAM_FROM);
            if (!TextUtils.equals(fromProcess, currentProcess)) {
                LogUtils.d(TAG, ">>> UNREGISTER ", moduleName, " of [", processName, "], FROM=", fromProcess);
                // Only the announced process is removed from the module's set, since the instance
                // lives in the sending process.
                ModuleCenter.getInstance().unregisterProcess(moduleName, processName);
            }
        }
    }

}

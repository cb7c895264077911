/*
 * Process-wide entry point that loads and checks the native libraries, performs global setup, and
 * creates or destroys edit engines. initDynamicSo loads the libraries. initialize, updateConfig
 * and setOutputLogInfo return without effect until both the VideoARRender and EditEngine libraries
 * report loaded. initialize and updateConfig record success in static flags, so each takes effect
 * once per process. Each setup method locks an object obtained from getListItem by name, so calls
 * to the same method wait for each other, while different methods can run at the same time. The
 * static listenerBridge is shared by every engine and handed to native code during initialize.
 */
package com.iqiyi.nle_editengine.editengine;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NLEGlobal {
    private static NLESoLoadHelper soLoadHelper = new NLESoLoadHelper();
    /**
     * Holds one String per lock name. Entries are never removed, so each name keeps the same lock
     * object for the life of the process.
     */
    private static List<String> listItems = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Read and written only inside updateConfig, under the UpdateConfig lock.
     */
    private static boolean configUpdated = false;
    /**
     * Read and written only inside initialize, under the Initialize/Uninitialize lock.
     */
    private static boolean initialized = false;
    /**
     * Created when the class loads; every NLEEditEngine takes this same instance.
     */
    public static NLEEditEngineListenerBridge listenerBridge = new NLEEditEngineListenerBridge();

    // Static methods.
    public static NLEEditEngine createEditEngine() {
        Log.i("NLEGlobal", "CreateEditEngine");
        if (NLEGlobal.isAvailable()) {
            // The load status is only logged; engine creation goes ahead whatever it reports.
            Log.i("NLEGlobal", "libeditengine.so status = " + soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine));
            long handle = native_CreateEditEngine();
            return new NLEEditEngine(handle);
        } else {
            return null;
        }
    }

    public static void destroyEditEngine(NLEEditEngine nleEditEngine) {
        Log.i("NLEGlobal", "DestroyEditEngine");
        // Throws NullPointerException for a null engine. Afterwards the engine's getHandle returns
        // 0, so a later uninitialize on it passes 0 to native code.
        native_DestroyEditEngine(nleEditEngine.getHandle());
        nleEditEngine.setHandle(0);
    }

    /**
     * Returns a single shared String instance per name, so synchronized blocks that use the same
     * name share one lock. The first indexOf takes the list's own lock, the same one that guards
     * add().
     */
    private static String getListItem(String item) {
        int index = listItems.indexOf(item);

        if (index == -1) {
            synchronized (listItems) {
                // Re-check under the lock: another thread may have added the same name since the
                // unlocked indexOf, and without this check the name could be added twice.
                index = listItems.indexOf(item);
                if (index == -1) {
                    listItems.add(item);
                    // Items are only ever appended, so while the list lock is held the new item
                    // sits at size minus one.
                    index = listItems.size() - 1;
                }
            }
        }
        Log.d("NLEGlobal", "GetListItem。" + item);
        // Returns the stored instance rather than the argument, so callers passing equal strings
        // get the same object to synchronize on.
        return listItems.get(index);
    }

    public static String getSdkVersion() {
        return "1.1.48.353";
    }

    public static int initDynamicSo(String soPath) {
        synchronized (getListItem("InitDynamicSO")) {
            Log.i("NLEGlobal", "InitDynamicSO");
            NLESoLoadHelper.ErrorCode ret = soLoadHelper.parseConfig(soPath);
            if (ret == NLESoLoadHelper.ErrorCode.ErrorCode_OK) {
                ret = soLoadHelper.loadAll();
                if (ret == NLESoLoadHelper.ErrorCode.ErrorCode_OK) {
                    // Both libraries must report loaded. Otherwise the InvalidFile ordinal is
                    // returned, even though loadAll succeeded.
                    if (!soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_VideoARRender) || !soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine)) {
                        return NLESoLoadHelper.ErrorCode.ErrorCode_InvalidFile.ordinal();
                    } else {
                        if (soLoadHelper.getLoadInfo(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine) != null
                                && soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine)) {
                            String ver = native_GetVersion();
                            Log.i("NLEGlobal", "InitDynamicSO so version: " + ver + ", jar version: " + NLEGlobal.getSdkVersion());
                            // Compare the so version without its build number.
                            String soVer = ver.substring(0, ver.lastIndexOf('.'));

                            // Everything before the last dot must equal the literal exactly,
                            // otherwise InvalidVersion is returned. A version string with no dot
                            // makes substring(0, -1) throw StringIndexOutOfBoundsException.
                            if (soVer.compareTo("1.1.48") != 0) {
                                return NLESoLoadHelper.ErrorCode.ErrorCode_InvalidVersion.ordinal();
                            }
                        }

                        // Only this path runs the native init, and its int is returned as is
                        // rather than mapped through ErrorCode.
                        return native_InitDynamicSO(soPath);
                    }
                }
            }

            // Results are ErrorCode ordinals, so reordering that enum changes the numbers callers
            // receive.
            return ret.ordinal();
        }
    }

    public static void initialize(EditEngine_Struct.GlobalInitializeParam globalInitializeParam, Context ctx) {
        synchronized (getListItem("Initialize/Uninitialize")) {
            Log.i("NLEGlobal", "Initialize");
            // The flag is set after the library checks, so a call made before the libraries load
            // can initialize on a later retry.
            if (!initialized) {
                if (isAvailable()) {
                    if (!soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_VideoARRender) || !soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine)) {
                        return;
                    }
                    initialized = true;
                    // An exception from native_SetContecxt is printed and swallowed. Setup
                    // continues, and initialized stays true.
                    try {
                        native_SetContecxt(ctx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Order matters here: client id and Java-side params first, then native
                    // initialize, then the bridge is handed to native code.
                    GlobalParams.setClientId(getSdkVersion());
                    GlobalParams.initialize(globalInitializeParam);
                    native_Initialize(globalInitializeParam);
                    native_SetListenerBridge(listenerBridge);
                }
            }
        }
    }

    private static boolean isAvailable() {
        return true;
    }

    public static void setOutputLogInfo(EditEngine_Struct.OutputLogSetting outputLogSetting) {
        synchronized (getListItem("SetOutputLogInfo")) {
            // Unlike initialize, there is no once-only flag, so this can be applied again on every
            // call. Before the libraries load it returns silently.
            if (!soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_VideoARRender) || !soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine)) {
                return;
            }
            native_SetOutputLogInfo(outputLogSetting);
        }
    }

    public static void updateConfig(EditEngine_Struct.ConfigParam configParam) {
        synchronized (getListItem("UpdateConfig")) {
            Log.i("NLEGlobal", "UpdateConfig");
            // Runs only once per process. As with initialize, a call made before the libraries
            // load does not use up the single attempt.
            if (!configUpdated) {
                if (NLEGlobal.isAvailable()) {
                    if (!soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_VideoARRender)
                            || !soLoadHelper.isLoaded(NLESoLoadHelper.DynamicLoadType.DynamicLoadType_EditEngine)) {
                        return;
                    }
                    configUpdated = true;
                    native_UpdateConfig(configParam);
                }
            }
        }
    }

    // Native methods.
    private static native long native_CreateEditEngine();
    private static native void native_DestroyEditEngine(long engine_handle);
    private static native String native_GetVersion();
    private static native int native_InitDynamicSO(String jsonPath);
    private static native boolean native_Initialize(EditEngine_Struct.GlobalInitializeParam globalInitializeParam);
    private static native boolean native_SetContecxt(Context ctx);
    private static native void native_SetListenerBridge(NLEEditEngineListenerBridge editEngineListener_id);
    private static native void native_SetOutputLogInfo(EditEngine_Struct.OutputLogSetting outputLogInfo);
    private static native void native_UpdateConfig(EditEngine_Struct.ConfigParam cp);
}

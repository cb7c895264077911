/*
 * Holds, for the current process, the module instances created here, the providers that can create
 * them, and a table from module api name to the processes known to host it. getModule checks the
 * local instances first and asks a provider only when the table lists the current process or
 * "ALL". Each registration or removal updates the table and is broadcast through
 * DispatcherReceiver, so other processes mirror the change. Compound reads and writes of the table
 * and of the sets inside it lock on mModuleProcessMap, because those sets are plain LinkedHashSet
 * instances or whatever set a sync message delivered.
 */
package org.velreren.video.module.v2.internal;

import android.text.TextUtils;

import keep.KeepAnnotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.IModuleProvider;
import org.velreren.video.module.v2.MMConfigHolder;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

/**
 * 模块中心，所有模块信息的集散地。
 */
@KeepAnnotation
public class ModuleCenter {

    private static final String TAG = "MMV2_ModuleCenter";

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ModuleCenter sInstance;

    /**
     * Instances living in this process, keyed by module name; filled by registerModule, including
     * instances that getModule obtains from a provider.
     */
    private Map<String, Object> mLocalModules = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);

    /** key is module api name; value is process list */
    private final Map<String, Set<String>> mModuleProcessMap = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);
    /** key is module api name; value is module provider */
    private Map<String, IModuleProvider> mModuleProvider = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);

    /** all process names of modules */
    private final Set<String> mAllProcessSet = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The unlocked check skips synchronizing once the instance exists, and the locked re-check
     * stops two racing threads from each building one.
     */
    public static ModuleCenter getInstance() {
        if (sInstance == null) {
            synchronized (ModuleCenter.class) {
                if (sInstance == null) {
                    sInstance = new ModuleCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Callers may already hold this lock; Java monitors are reentrant, so taking it again does not
     * block. A stored set containing "ALL" is widened in place, so the extra names stay in it:
     * {"ALL"} with known processes {":a", ":b"} becomes {"ALL", ":a", ":b"}. An unknown module
     * gets an immutable empty set.
     */
    private Set<String> getProcessSet(String moduleName) {
        synchronized (mModuleProcessMap) {
            Set<String> processSet = mModuleProcessMap.get(moduleName);
            if (processSet != null) {
                if (processSet.contains("ALL")) {
                    synchronized (mAllProcessSet) {
                        processSet.addAll(mAllProcessSet);
                    }
                }
                return processSet;
            } else {
                return Collections.emptySet();
            }
        }
    }

    /**
     * The set only grows; DispatcherReceiver adds the sender of each sync or batch message, and
     * these names feed the "ALL" widening in getProcessSet.
     */
    public void addProcess(String processName) {
        mAllProcessSet.add(processName);
    }

    /**
     * The main process's module table changed (its provider's observer): ask the other processes
     * for their module-process tables again (a sync broadcast, answered by each other process).
     */
    public void notifyServiceChanged() {
        LogUtils.d(TAG, ">>> notifyServiceChanged, sync from ", ModuleManager.getCurrentProcessName());
        // Other processes answer with a batch message addressed to this process, which
        // DispatcherReceiver merges through addProcess and updateModuleProcessMap.
        DispatcherReceiver.notifyToSync();
    }

    /**
     * 找出模块存在远程进程列表。
     */
    public List<String> findAllRemoteProcesses(String moduleName) {
        // The lock also covers the loop, since registerProcess or a merge could change the set
        // during iteration. For example, {"ALL", ":a", ":b"} seen from ":a" gives [":b"].
        synchronized (mModuleProcessMap) {
            Set<String> processSet = getProcessSet(moduleName);
            List<String> remoteProcessList = new ArrayList<>();
            for (String processName : processSet) {
                if (TextUtils.isEmpty(processName)
                    || "ALL".equals(processName)
                    || processName.equals(ModuleManager.getCurrentProcessName())) {
                    // skip empty names, "ALL" and the current process
                    continue;
                }
                remoteProcessList.add(processName);
            }
            return remoteProcessList;
        }
    }

    /**
     * 查找模块所在的第一个远程进程名称，找不到则返回null。
     */
    public String findRemoteProcess(String moduleName) {
        synchronized (mModuleProcessMap) {
            Set<String> processSet = getProcessSet(moduleName);
            // LinkedHashSet keeps insertion order, so this returns the earliest-added name that
            // passes the checks below, or null when none does.
            for (String processName : processSet) {
                if (TextUtils.isEmpty(processName)
                    || "ALL".equals(processName)
                    || processName.equals(ModuleManager.getCurrentProcessName())) {
                    // skip empty names, "ALL" and the current process
                    continue;
                }
                return processName;
            }
            return null;
        }
    }

    /**
     * 获取本进程的模块实例，必要时通过模块提供者创建。
     */
    public Object getModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) return null;
        LogUtils.d(TAG, ">>> getModule ", moduleName);
        // A cached instance is returned without consulting the table again.
        Object module = mLocalModules.get(moduleName);
        if (module == null) {
            Set<String> processSet;
            boolean listed;
            synchronized (mModuleProcessMap) {
                processSet = getProcessSet(moduleName);
                // Only the decision is made under the lock; the provider is called after the lock
                // is released, so other threads can use the table while it runs.
                listed = processSet.contains("ALL") || processSet.contains(ModuleManager.getCurrentProcessName());
            }
            if (listed) {
                IModuleProvider provider = mModuleProvider.get(moduleName);
                if (provider != null) {
                    module = provider.get(moduleName);
                    if (module != null) {
                        // Caching through registerModule also adds this process to the table and
                        // broadcasts it, so the provider is asked again only after the instance is
                        // unregistered.
                        registerModule(moduleName, module);
                    }
                }
            }
            boolean noneKnown;
            synchronized (mModuleProcessMap) {
                noneKnown = processSet.isEmpty();
            }
            // Throws only when fail-fast is on and no process at all lists the module; a module
            // listed only in other processes yields null without throwing.
            if (module == null && MMConfigHolder.sFailFast && noneKnown) {
                throw new IllegalStateException(moduleName + " module not found !");
            }
        }
        return module;
    }

    public Map<String, Set<String>> getModuleProcessMap() {
        // Returns the live map, not a copy; syncModuleProcessTo serializes it directly.
        return mModuleProcessMap;
    }

    public IModuleProvider getModuleProvider(String moduleName) {
        return !TextUtils.isEmpty(moduleName) ? mModuleProvider.get(moduleName) : null;
    }

    @Deprecated
    public void initModuleInstanceMap(String moduleName, String instanceClz, Object moduleInstance) {
    }

    /**
     * 初始化模块进程列表。
     */
    public void initModuleProcessMap(String apiModule, List<String> processList) {
        if (!TextUtils.isEmpty(apiModule)) {
            // Replaces any existing set for this name with an ordered copy of the list, dropping
            // duplicates; the list must be non-null, and empty names are ignored.
            mModuleProcessMap.put(apiModule, new LinkedHashSet<>(processList));
        }
    }

    public void registerModule(String moduleName, Object module) {
        if (TextUtils.isEmpty(moduleName)) return;
        String processName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> registerModule ", moduleName, ", [", processName, "], ", module);
        // The module must be non-null, as ConcurrentHashMap rejects null values.
        mLocalModules.put(moduleName, module);
        registerProcess(moduleName, processName);
        // The broadcast goes out after local state is updated; receivers skip it when they are the
        // sender.
        DispatcherReceiver.notifyModuleRegistered(moduleName, processName);
    }

    public void registerModuleProvider(String moduleName, IModuleProvider provider) {
        if (!TextUtils.isEmpty(moduleName)) {
            // A null provider would be rejected by the ConcurrentHashMap.
            mModuleProvider.put(moduleName, provider);
        }
    }

    public void registerProcess(String moduleName, String processName) {
        if (TextUtils.isEmpty(moduleName)) return;
        synchronized (mModuleProcessMap) {
            Set<String> processSet = mModuleProcessMap.get(moduleName);
            // The first registration for a module creates an ordered set; for an existing set the
            // put that follows changes nothing.
            if (processSet == null) {
                processSet = new LinkedHashSet<>();
            }
            processSet.add(processName);
            mModuleProcessMap.put(moduleName, processSet);
        }
    }

    public void unregisterModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) return;
        String processName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> unregisterModule ", moduleName, ", [", processName, "]");
        mLocalModules.remove(moduleName);
        // Only this process is removed from the module's set; other processes that host the module
        // keep their entries.
        unregisterProcess(moduleName, processName);
        DispatcherReceiver.notifyModuleUnregistered(moduleName, processName);
    }

    public void unregisterProcess(String moduleName, String processName) {
        if (TextUtils.isEmpty(moduleName)) return;
        synchronized (mModuleProcessMap) {
            Set<String> processSet = mModuleProcessMap.get(moduleName);
            if (processSet != null) {
                // An emptied set stays in the map, so once the last process leaves, getModule sees
                // an empty set and may fail fast.
                processSet.remove(processName);
            }
        }
    }

    /**
     * 更新模块进程列表。
     */
    public void updateModuleProcessMap(Map<String, Set<String>> processMap) {
        // Null or empty input, including a map the receiver failed to read, leaves the table
        // unchanged.
        if (processMap == null || processMap.isEmpty()) {
            return;
        }
        synchronized (mModuleProcessMap) {
            Iterator<Map.Entry<String, Set<String>>> it = processMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Set<String>> entry = it.next();
                Set<String> processList = mModuleProcessMap.get(entry.getKey());
                if (processList == null) {
                    // A new key takes the incoming set object itself, and an existing key takes
                    // the union. Nothing is removed here, so a merge cannot undo a local
                    // registration.
                    mModuleProcessMap.put(entry.getKey(), entry.getValue());
                } else {
                    processList.addAll(entry.getValue());
                }
            }
        }
    }

}

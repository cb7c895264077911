/*
 * Keeps in-process lookup tables for modules in one lazily created singleton. The tables are a
 * fixed id-to-name table filled by init, api-name-to-implementation-class entries,
 * module-to-process lists with a combined set of every listed process, and the ICommunication
 * objects registered at runtime. All of them are concurrent collections, so callers on different
 * threads can register and look up without extra locking. A lookup by id goes through the id table
 * first and then the communication table.
 */
package org.velreren.video.module.v2.backup;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.utils.LogUtils;

/**
 * Module管理分发中心。
 */
@Deprecated
public class ModuleCenter {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ModuleCenter sInstance;
    /**
     * Module name to the communication object registered in this process; entries come and go
     * through registerModule and unregisterModule.
     */
    private ConcurrentHashMap<String, ICommunication> communications = new ConcurrentHashMap<>();
    /** key is module api id */
    private ConcurrentHashMap<Integer, String> moduleNamesById = new ConcurrentHashMap<>();
    /**
     * Module api name to its process list, stored as passed to initModuleProcessMap.
     */
    private ConcurrentHashMap<String, List<String>> moduleProcesses = new ConcurrentHashMap<>();
    /** key is module api name */
    private ConcurrentHashMap<String, String> moduleApis = new ConcurrentHashMap<>();
    /**
     * Union of every process name handed to initModuleProcessMap; the skip-list set keeps the
     * names sorted and without duplicates.
     */
    private ConcurrentSkipListSet<String> allProcesses = new ConcurrentSkipListSet<>();

    private ModuleCenter() {}

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the locked re-check stops two threads that both saw null from each building one.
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

    public Set<String> getAllProcesses() {
        // Callers get a read-only view backed by the live set, so later additions show through it.
        return Collections.unmodifiableSet(allProcesses);
    }

    public ICommunication getModule(String moduleName) {
        // Empty or null names return null before reaching the map, which would reject a null key.
        return TextUtils.isEmpty(moduleName) ? null : communications.get(moduleName);
    }

    public ICommunication getModule(int moduleId) {
        // An id missing from the table yields a null name, which the string overload then turns
        // into a null result.
        return getModule(getModuleName(moduleId));
    }

    /** get module name by module api id */
    public String getModuleName(int moduleId) {
        return moduleNamesById.get(moduleId);
    }

    /** get the first process registered for a module */
    public String getModuleProcessName(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            // Only the first entry is returned, so a list ["main", "remote"] gives "main"; an
            // absent or empty list gives null.
            List<String> processList = moduleProcesses.get(moduleName);
            if (processList != null && !processList.isEmpty()) {
                return processList.get(0);
            }
        }
        return null;
    }

    /**
     * The context is not used; only the id table is filled, so getModule(int) and
     * getModuleName(int) return null until this runs.
     */
    public void init(Context context) {
        initModuleNames();
    }

    private void initModuleNames() {
        // Each fixed id maps to one module name; put replaces on a repeated key, so running init
        // again leaves the same table.
        moduleNamesById.put(4194304, "download");
        moduleNamesById.put(109051904, "download_service");
        moduleNamesById.put(8388608, "passport");
        moduleNamesById.put(16777216, "deliver");
        moduleNamesById.put(20971520, "player");
        moduleNamesById.put(25165824, "share");
        moduleNamesById.put(29360128, "pay");
        moduleNamesById.put(33554432, "playrecord");
        moduleNamesById.put(37748736, "qiyi_client");
        moduleNamesById.put(41943040, "collection");
        moduleNamesById.put(46137344, "fingerprint");
        moduleNamesById.put(50331648, "paopao");
        moduleNamesById.put(54525952, "initlogin");
        moduleNamesById.put(58720256, "plugincenter");
        moduleNamesById.put(62914560, "plugins");
        moduleNamesById.put(67108864, "traffic");
        moduleNamesById.put(71303168, "message_dispatch");
        moduleNamesById.put(75497472, "qy_dlan_module");
        moduleNamesById.put(79691776, "danmaku");
        moduleNamesById.put(83886080, "react");
        moduleNamesById.put(88080384, "mymain");
        moduleNamesById.put(92274688, "qypage");
        moduleNamesById.put(100663296, "debug_center");
        moduleNamesById.put(104857600, "aivoice");
        moduleNamesById.put(113246208, "navigation");
        moduleNamesById.put(117440512, "vertical_player");
        moduleNamesById.put(138412032, "splash_screen");
    }

    /**
     * A later call for the same api name replaces the earlier class name.
     */
    public void initModuleApiMap(String apiModule, String apiImplClassName) {
        moduleApis.put(apiModule, apiImplClassName);
    }

    public void initModuleProcessMap(String apiModule, List<String> processList) {
        // The list must be non-null, since ConcurrentHashMap rejects null values and addAll needs
        // a collection; names stay in allProcesses even if the module's list is replaced later.
        moduleProcesses.put(apiModule, processList);
        allProcesses.addAll(processList);
    }

    public void registerModule(String moduleName, ICommunication communication) {
        // Empty names and null objects are dropped without error; a second registration under the
        // same name replaces the first.
        if (!TextUtils.isEmpty(moduleName) && communication != null) {
            LogUtils.d("MMV2_ModuleManager", ">>> registerModule [", moduleName, "]");
            communications.put(moduleName, communication);
        }
    }

    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.d("MMV2_ModuleManager", ">>> unregisterModule [", moduleName, "]");
            // Removing a name that was never registered changes nothing.
            communications.remove(moduleName);
        }
    }

    /**
     * Unlike the int overload, this reads the api table, so it returns the implementation class
     * name stored by initModuleApiMap, or null.
     */
    public String getModuleName(String moduleApi) {
        return moduleApis.get(moduleApi);
    }
}

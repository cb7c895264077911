/*
 * Holds what is known about a component package before loading: its source kind, version, path,
 * autoload flag, declared app components keyed by name, and the package names it depends on.
 * Priority cannot be set directly; it follows from the source kind each time setType is called.
 */
package com.iqiyi.dynamic.component.bean;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteComponent {
    public static final int TYPE_ASSET = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_SDCARD = 2;
    public static final int TYPE_LIB = 3;
    /**
     * Gives the SD card source priority 1 and the other three source kinds priority 0.
     */
    private static SparseIntArray priorityByType = new SparseIntArray();

    static {
        priorityByType.put(TYPE_LIB, 0);
        priorityByType.put(TYPE_ASSET, 0);
        priorityByType.put(TYPE_WEB, 0);
        priorityByType.put(TYPE_SDCARD, 1);
    }

    private String pkgName;
    private String version;
    private String path;
    private int type;
    private int priority;
    private boolean autoLoad;
    private Map<String, ApplicationComponent> applicationComponents = new HashMap<>();
    private List<String> dependencies = new ArrayList<>();

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // SparseIntArray.get returns 0 for unknown keys. So setType(TYPE_SDCARD) gives priority 1,
        // while setType(TYPE_WEB) or any unlisted value gives 0. Priority stays 0 until setType
        // runs.
        this.priority = priorityByType.get(type);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public Collection<String> getApplicationComponentNames() {
        // Returns the map's live key view, so components added later show up in it.
        return applicationComponents.keySet();
    }

    public void addApplicationComponent(ApplicationComponent applicationComponent) {
        // A second component with the same name replaces the first.
        applicationComponents.put(applicationComponent.getName(), applicationComponent);
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void addDependency(String pkgName) {
        dependencies.add(pkgName);
    }

    public String getProcess(String name) {
        ApplicationComponent applicationComponent = applicationComponents.get(name);
        // Returns null both when no component has this name and when its process is null.
        return applicationComponent == null ? null : applicationComponent.getProcess();
    }

    public ApplicationComponent getApplicationComponent(String name) {
        return applicationComponents.get(name);
    }
}

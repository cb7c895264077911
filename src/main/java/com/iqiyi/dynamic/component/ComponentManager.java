/*
 * Keeps one shared registry of dynamic components in three concurrent maps keyed by package name:
 * loaded components, plain components and remote component descriptions. init fills the remote map
 * from a JSON list in the app assets, filtered by enabled aliases. In debug builds it also adds
 * package files from an external storage folder. Both sources go through addRemoteComponent, which
 * resolves clashes between entries for the same package. startAutoLoad has to come after every
 * remote registration: it locks the remote map against further adds and passes each auto-load
 * entry to AutoLoadService. The lookup methods search the maps by package name, class loader,
 * intent or class name.
 */
package com.iqiyi.dynamic.component;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import com.iqiyi.dynamic.component.bean.ApplicationComponent;
import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.LoadedComponent;
import com.iqiyi.dynamic.component.bean.RemoteComponent;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;
import com.iqiyi.dynamic.component.installer.AutoLoadService;
import com.iqiyi.dynamic.component.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentManager {
    /**
     * The singleton holds an application Context set in init, which is why the static-leak lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static ComponentManager sInstance = new ComponentManager();

    public static ComponentManager get() {
        return sInstance;
    }

    private Map<String, LoadedComponent> mLoadedComponents = new ConcurrentHashMap<>();
    private Map<String, Component> mComponents = new ConcurrentHashMap<>();
    private Map<String, RemoteComponent> mRemoteComponents = new ConcurrentHashMap<>();
    /**
     * Only assets entries whose alias is in this list are registered; when it is empty, no asset
     * component is added.
     */
    private List<String> mEnabledAliases = new ArrayList<>();

    private Context mContext;

    /**
     * Set once by startAutoLoad, after which addRemoteComponent throws.
     */
    private boolean mAutoLoadStarted;

    /**
     * Must run before startAutoLoad and the lookups, because it supplies the Context and the
     * remote component set they rely on.
     */
    void init(Application application, String assetsFolderName, List<String> aliases, boolean isDebug) {
        mContext = application;
        mEnabledAliases.addAll(aliases);
        loadAssetComponents(application, assetsFolderName);
        if (isDebug) {
            loadDebugComponents(application);
        }
    }

    public void addLoadedComponent(LoadedComponent loadedComponent) {
        mLoadedComponents.put(loadedComponent.getPackageName(), loadedComponent);
    }

    public void addComponent(Component component) {
        mComponents.put(component.pkgName, component);
    }

    public void addRemoteComponents(List<RemoteComponent> remoteComponents) {
        for (RemoteComponent remoteComponent : remoteComponents) {
            addRemoteComponent(remoteComponent);
        }
    }

    /**
     * Keeps the stored entry when it has a higher priority, or the same priority and a version
     * string that compares greater. Otherwise the new entry replaces it, so at equal priority and
     * equal version the later call wins. Example: a stored entry of priority 1 and version "2.0"
     * against a new one of priority 1 and version "1.5" gives "2.0".compareTo("1.5") > 0, so the
     * stored entry stays.
     */
    public void addRemoteComponent(RemoteComponent remoteComponent) {
        if (mAutoLoadStarted) {
            throw new IllegalStateException("call addRemoteComponent() is unsafe after startAutoLoad()");
        }
        String pkgName = remoteComponent.getPkgName();
        boolean replace = true;
        final RemoteComponent existComponent = mRemoteComponents.get(pkgName);
        if (existComponent != null) {
            if (existComponent.getPriority() > remoteComponent.getPriority()) {
                replace = false;
            }
            if (existComponent.getPriority() == remoteComponent.getPriority()
                    && existComponent.getVersion().compareTo(remoteComponent.getVersion()) > 0) {
                replace = false;
            }
        }
        if (replace) {
            mRemoteComponents.put(pkgName, remoteComponent);
        }
    }

    /**
     * Sets the flag before looping, so any registration attempted while auto-loading throws rather
     * than changing the map being iterated.
     */
    public void startAutoLoad() {
        mAutoLoadStarted = true;
        for (RemoteComponent component : mRemoteComponents.values()) {
            if (component.isAutoLoad()) {
                AutoLoadService.installAndLoad(mContext, component);
            }
        }
    }

    /**
     * Compares class loaders by identity and returns the first match, or null when no loaded
     * component owns this loader.
     */
    public LoadedComponent findLoadedComponentByClassLoader(ClassLoader classLoader) {
        for (LoadedComponent loadedComponent : mLoadedComponents.values()) {
            if (loadedComponent.getClassLoader() == classLoader) {
                return loadedComponent;
            }
        }
        return null;
    }

    public LoadedComponent findLoadedComponentByPkgName(String pkgName) {
        return mLoadedComponents.get(pkgName);
    }

    /**
     * Returns the first loaded component that resolves the intent as an activity, a service or a
     * receiver, in that order of checks. The result is null when none does. When several
     * components match, which one is returned depends on the map's iteration order.
     */
    public LoadedComponent findLoadedComponentByIntent(Intent intent) {
        for (LoadedComponent loadedComponent : mLoadedComponents.values()) {
            if (loadedComponent.resolveActivity(intent) != null) {
                return loadedComponent;
            }
            if (loadedComponent.resolveService(intent) != null) {
                return loadedComponent;
            }
            if (loadedComponent.resolveReceiver(intent) != null) {
                return loadedComponent;
            }
        }
        return null;
    }

    /**
     * Searches every remote component's declared application component names; a miss throws rather
     * than returning null.
     */
    public RemoteComponent findRemoteComponentByClassName(String className) throws ComponentNotFoundException {
        for (RemoteComponent remoteComponent : mRemoteComponents.values()) {
            if (remoteComponent.getApplicationComponentNames().contains(className)) {
                return remoteComponent;
            }
        }
        throw new ComponentNotFoundException();
    }

    public RemoteComponent findRemoteComponentByPkgName(String pkgName) throws ComponentNotFoundException {
        RemoteComponent remoteComponent = mRemoteComponents.get(pkgName);
        if (remoteComponent == null) {
            throw new ComponentNotFoundException();
        }
        return remoteComponent;
    }

    public Component findComponentByPkgName(String pkgName) throws ComponentNotFoundException {
        Component component = mComponents.get(pkgName);
        if (component == null) {
            throw new ComponentNotFoundException();
        }
        return component;
    }

    /**
     * Returns true only when some remote component declares this class and marks it as an
     * activity. Unknown classes and non-activity components give false.
     */
    public boolean isComponentActivity(String className) {
        for (RemoteComponent component : mRemoteComponents.values()) {
            ApplicationComponent applicationComponent = component.getApplicationComponent(className);
            if (applicationComponent != null && applicationComponent.isActivity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads "components.json" from the assets root, or from inside the given assets folder. An
     * IOException, such as a missing asset, is printed and leaves no asset components. A
     * JSONException is rethrown unchecked and stops init. The keys alias, pkgName, type, path and
     * version are required. autoLoad defaults to false, and the dependencies and
     * applicationComponents keys may be left out.
     */
    private void loadAssetComponents(Context context, String assetsFolderName) {
        try {
            String compJsonPath;
            if (assetsFolderName == null) {
                compJsonPath = "components.json";
            } else {
                compJsonPath = assetsFolderName + "/components.json";
            }
            String componentsJson = IoUtils.readInputStreamSafe(context.getAssets().open(compJsonPath));
            JSONArray jsonArray = new JSONArray(componentsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String alias = jsonObject.getString("alias");
                // Aliases not enabled are skipped before any other field is read, so their entries
                // are never validated.
                if (!mEnabledAliases.contains(alias)) {
                    continue;
                }
                RemoteComponent component = new RemoteComponent();
                component.setPkgName(jsonObject.getString("pkgName"));
                component.setType(jsonObject.getInt("type"));
                component.setPath(jsonObject.getString("path"));
                component.setVersion(jsonObject.getString("version"));
                component.setAutoLoad(jsonObject.optBoolean("autoLoad"));

                JSONArray deps = jsonObject.optJSONArray("dependencies");
                if (deps != null) {
                    for (int j = 0; j < deps.length(); j++) {
                        String dep = deps.getString(j);
                        component.addDependency(dep);
                    }
                }

                JSONArray applicationComponents = jsonObject.optJSONArray("applicationComponents");
                if (applicationComponents != null) {
                    for (int j = 0; j < applicationComponents.length(); j++) {
                        JSONObject jsonObj = applicationComponents.getJSONObject(j);
                        component.addApplicationComponent(new ApplicationComponent(jsonObj));
                    }
                }
                // Goes through the same priority and version rule as external registrations, so an
                // asset entry can lose to one already present.
                addRemoteComponent(component);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each file in the debug-components folder becomes one remote component. Its package and
     * dependencies come from the file name, minus its last extension, and its declared parts come
     * from parsing the file as a package archive.
     */
    @SuppressLint("SimpleDateFormat")
    private void loadDebugComponents(Context context) {
        File debugComponentDir = new File(Environment.getExternalStorageDirectory(), "debug-components");
        // A missing folder, or one that cannot be listed, adds nothing.
        if (debugComponentDir.exists() && debugComponentDir.listFiles() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
            for (File file : debugComponentDir.listFiles()) {
                int dotIndex = file.getName().lastIndexOf('.');
                String fileName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);
                // 文件名格式: 包名@依赖1@依赖2...
                String[] pkgAndDeps = fileName.split("@");
                RemoteComponent remoteComponent = new RemoteComponent();
                remoteComponent.setType(2);
                remoteComponent.setPkgName(pkgAndDeps[0]);
                remoteComponent.setPath(file.getAbsolutePath());
                // The version is the file's modification time in a fixed-width yyyyMMdd-HHmmss
                // form, so string comparison in addRemoteComponent orders debug builds by time.
                remoteComponent.setVersion(sdf.format(new Date(file.lastModified())));
                for (int i = 1; i < pkgAndDeps.length; i++) {
                    remoteComponent.addDependency(pkgAndDeps[i]);
                }

                PackageManager packageManager = context.getPackageManager();
                // Any of the activities, services, providers and receivers arrays may come back
                // null. Each array is null-checked before it is used.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(remoteComponent.getPath(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS);
                // A file the package manager cannot parse is still registered, with dependencies
                // but with no application components.
                if (packageInfo != null) {
                    if (packageInfo.activities != null) {
                        for (ActivityInfo info : packageInfo.activities) {
                            remoteComponent.addApplicationComponent(new ApplicationComponent(
                                    "activity",
                                    info.name,
                                    extractProcessSuffix(pkgAndDeps[0], info.processName)
                            ));
                        }
                    }
                    if (packageInfo.services != null) {
                        for (ServiceInfo info : packageInfo.services) {
                            remoteComponent.addApplicationComponent(new ApplicationComponent(
                                    "service",
                                    info.name,
                                    extractProcessSuffix(pkgAndDeps[0], info.processName)
                            ));
                        }
                    }
                    if (packageInfo.providers != null) {
                        for (ProviderInfo info : packageInfo.providers) {
                            remoteComponent.addApplicationComponent(new ApplicationComponent(
                                    "provider",
                                    info.name,
                                    extractProcessSuffix(pkgAndDeps[0], info.processName)
                            ));
                        }
                    }
                    if (packageInfo.receivers != null) {
                        for (ActivityInfo info : packageInfo.receivers) {
                            remoteComponent.addApplicationComponent(new ApplicationComponent(
                                    "receiver",
                                    info.name,
                                    extractProcessSuffix(pkgAndDeps[0], info.processName)
                            ));
                        }
                    }
                }

                addRemoteComponent(remoteComponent);
            }
        }
    }

    /**
     * Turns a component's process name into the part after the package name. With package
     * "com.a.b", "com.a.b:push" gives ":push", and "com.a.b" itself gives null, meaning the
     * default process. A name that does not start with the package, or a null name, is returned
     * unchanged.
     */
    private String extractProcessSuffix(String pkgName, String processName) {
        if (processName == null || !processName.startsWith(pkgName)) return processName;
        String suffix = processName.substring(pkgName.length());
        if (suffix.length() == 0) return null;
        return suffix;
    }
}

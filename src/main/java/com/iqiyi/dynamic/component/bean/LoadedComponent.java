/*
 * Loads a component APK at runtime and acts as its package. The constructor reads the archive's
 * package info and checks its package name against the component record. It then builds a context
 * and a class loader chained to the loaders of its dependencies. Next it builds Resources spanning
 * this APK, the host APK and every dependency APK, and fills one map of manifest entries per
 * component kind. Last, it creates the component's Application on the main thread.
 * createApplication needs the class loader and context, and the resolve methods read the maps that
 * parseManifest fills, so the order of these steps matters.
 */
package com.iqiyi.dynamic.component.bean;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.iqiyi.dynamic.component.context.ComponentContext;
import com.iqiyi.dynamic.component.hook.ComponentClassLoader;
import com.iqiyi.dynamic.component.hook.DelegateClassLoader;
import com.iqiyi.dynamic.component.hook.ResourcesCompat;
import com.iqiyi.dynamic.component.parser.manifest.ComponentBean;
import com.iqiyi.dynamic.component.parser.manifest.ManifestParser;
import com.iqiyi.dynamic.component.proxy.ActivityLifecycleCallbacksProxy;
import com.iqiyi.dynamic.component.util.ErrorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadedComponent {
    private final Context appContext;
    private final Component component;
    private final String filePath;
    private final PackageInfo packageInfo;
    private final Context componentContext;
    private ClassLoader classLoader;
    private Resources resources;
    private Application application;
    /**
     * Each map is keyed by the fully qualified class name taken from package info; each value
     * carries the parsed intent filters plus the matching component info.
     */
    private Map<String, ComponentBean> activityComponents;
    private Map<String, ComponentBean> receiverComponents;
    private Map<String, ComponentBean> serviceComponents;
    private Map<String, ComponentBean> providerComponents;
    /**
     * Shared by all instances and bound to the main looper, so Application creation can be moved
     * there from a worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadedComponent(Context context, Component component) throws RuntimeException {
        appContext = context.getApplicationContext();
        filePath = component.filePath;
        this.component = component;
        packageInfo = appContext.getPackageManager()
                .getPackageArchiveInfo(filePath,
                        PackageManager.GET_ACTIVITIES
                                | PackageManager.GET_SERVICES
                                | PackageManager.GET_RECEIVERS
                                | PackageManager.GET_PROVIDERS
                                | PackageManager.GET_META_DATA
                                | PackageManager.GET_PERMISSIONS
                );
        // getPackageArchiveInfo returns null for a file it cannot parse. Failing here stops every
        // later step, all of which read packageInfo, from running on it.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            throw new RuntimeException("getPackageArchiveInfo is null for file: " + filePath);
        }
        if (!TextUtils.equals(this.component.pkgName, packageInfo.packageName)) {
            throw new RuntimeException("component info pkgName "
                    + this.component.pkgName
                    + " not match pkgName "
                    + packageInfo.packageName
                    + " in apk");
        }
        // componentContext must exist before initApplication, which hands it to the new
        // Application as its base context.
        componentContext = createComponentContext(appContext);
        classLoader = createClassLoader(appContext, this.component);
        resources = createResources(getPackageName(), packageInfo.applicationInfo);
        parseManifest(appContext);
        initApplication();
    }

    /**
     * Reuses the loader already registered in DelegateClassLoader for this package, or creates and
     * registers one. Optimized dex goes to the private op_dex directory, and the host's class
     * loader is the parent. It then recurses into each dependency: if A depends on B and B depends
     * on C, A's loader gets B's loader and B's loader gets C's.
     */
    private static ComponentClassLoader createClassLoader(Context context, Component component) {
        String filePath = component.filePath;
        String pkgName = component.pkgName;

        File optimizedDir = getOptimizedDir(context, "op_dex");
        String libraryPath = buildLibraryPath(component);

        ComponentClassLoader classLoader = DelegateClassLoader.get().getComponentClassLoader(pkgName);
        if (classLoader == null) {
            classLoader = new ComponentClassLoader(filePath, optimizedDir.getAbsolutePath(), libraryPath, context.getClassLoader());
            DelegateClassLoader.get().add(pkgName, classLoader);
        }

        for (Component dependentComponent : component.getDependencies()) {
            ComponentClassLoader dependencyClassLoader = createClassLoader(context, dependentComponent);
            classLoader.addDependency(dependencyClassLoader);
        }
        return classLoader;
    }

    @NonNull
    private static String buildLibraryPath(Component component) {
        List<String> librarySearchPath = new ArrayList<>();
        String nativeLibraryPath = component.nativeLibraryPath;
        if (Build.VERSION.SDK_INT >= 21) {
            for (String abi : Build.SUPPORTED_ABIS) {
                File abiNativeLibraryDir = new File(nativeLibraryPath, abi);
                if (abiNativeLibraryDir.exists()) {
                    librarySearchPath.add(abiNativeLibraryDir.getAbsolutePath());
                }
            }
        } else {
            librarySearchPath.add(new File(nativeLibraryPath, Build.CPU_ABI).getAbsolutePath());
            librarySearchPath.add(new File(nativeLibraryPath, Build.CPU_ABI2).getAbsolutePath());
        }
        String armeabi = new File(nativeLibraryPath, "armeabi").getAbsolutePath();
        if (!librarySearchPath.contains(armeabi)) {
            librarySearchPath.add(armeabi);
        }
        return TextUtils.join(File.pathSeparator, librarySearchPath);
    }

    /**
     * Builds Resources whose asset manager covers the component APK, then the host APK, then every
     * dependency APK depth first. The component can therefore reach host and dependency resources
     * as well as its own. Any failure is wrapped in a RuntimeException naming the package.
     */
    private Resources createResources(String packageName, ApplicationInfo applicationInfo) {
        // getResourcesForApplication reads the APK named by these fields, so they are pointed at
        // the component file.
        applicationInfo.sourceDir = filePath;
        applicationInfo.publicSourceDir = filePath;
        PackageManager packageManager = appContext.getPackageManager();
        Resources newResources;
        try {
            AssetManager assetManager;
            if (Build.VERSION.SDK_INT < 21) {
                // Below API 21, an empty AssetManager is created through reflection and the
                // component APK is added to it by hand.
                assetManager = AssetManager.class.newInstance();
                ResourcesCompat.addAssetPath(assetManager, filePath);
            } else {
                // Only the asset manager of this Resources is kept; the Resources object itself is
                // rebuilt below.
                newResources = packageManager.getResourcesForApplication(applicationInfo);
                assetManager = newResources.getAssets();
            }

            ResourcesCompat.addAssetPath(assetManager, appContext.getApplicationInfo().sourceDir);

            for (Component dependentComponent : this.component.getDependencies()) {
                addAssetPaths(assetManager, dependentComponent);
            }

            Resources hostResources = appContext.getResources();
            // A copy of the host configuration, so the component's Resources start with the host's
            // locale and screen settings without sharing the host's Configuration instance.
            Configuration configuration = new Configuration();
            configuration.setTo(hostResources.getConfiguration());
            newResources = new Resources(assetManager, hostResources.getDisplayMetrics(), configuration);
            return newResources;
        } catch (Exception e) {
            throw new RuntimeException("createResources failed for pkgName: " + packageName, e);
        }
    }

    /**
     * Adds this component's APK and then, recursively, those of its dependencies. A package
     * reachable through two dependency paths gets addAssetPath called once per path.
     */
    private static void addAssetPaths(AssetManager assetManager, Component component) {
        ResourcesCompat.addAssetPath(assetManager, component.filePath);
        for (Component dependentComponent : component.getDependencies()) {
            addAssetPaths(assetManager, dependentComponent);
        }
    }

    public Context createComponentContext(Context context) {
        return new ComponentContext(context, this);
    }

    /**
     * Keeps only parsed manifest entries that also appear in package info for the same kind,
     * matched by class name. Each kept bean gets that info attached and is stored under its name;
     * unmatched beans are dropped. Each lookup is a linear scan, so cost grows with parsed entries
     * times declared components.
     */
    private void parseManifest(Context context) {
        activityComponents = new HashMap<>();
        receiverComponents = new HashMap<>();
        serviceComponents = new HashMap<>();
        providerComponents = new HashMap<>();
        ManifestParser parser = new ManifestParser(context, filePath);
        for (ComponentBean componentBean : parser.activities) {
            ActivityInfo activityInfo = null;
            for (ActivityInfo activityInfo1 : packageInfo.activities) {
                if (TextUtils.equals(activityInfo1.name, componentBean.className)) {
                    activityInfo = activityInfo1;
                    break;
                }
            }
            if (activityInfo != null) {
                componentBean.componentInfo = activityInfo;
                activityComponents.put(activityInfo.name, componentBean);
            }
        }
        for (ComponentBean componentBean : parser.receivers) {
            ActivityInfo receiverInfo = null;
            for (ActivityInfo activityInfo1 : packageInfo.receivers) {
                if (TextUtils.equals(activityInfo1.name, componentBean.className)) {
                    receiverInfo = activityInfo1;
                    break;
                }
            }
            if (receiverInfo != null) {
                componentBean.componentInfo = receiverInfo;
                receiverComponents.put(receiverInfo.name, componentBean);
            }
        }
        for (ComponentBean componentBean : parser.services) {
            ServiceInfo serviceInfo = null;
            for (ServiceInfo serviceInfo1 : packageInfo.services) {
                if (TextUtils.equals(serviceInfo1.name, componentBean.className)) {
                    serviceInfo = serviceInfo1;
                    break;
                }
            }
            if (serviceInfo != null) {
                componentBean.componentInfo = serviceInfo;
                serviceComponents.put(serviceInfo.name, componentBean);
            }
        }
        for (ComponentBean componentBean : parser.providers) {
            ProviderInfo providerInfo = null;
            for (ProviderInfo providerInfo1 : packageInfo.providers) {
                if (TextUtils.equals(providerInfo1.name, componentBean.className)) {
                    providerInfo = providerInfo1;
                    break;
                }
            }
            if (providerInfo != null) {
                componentBean.componentInfo = providerInfo;
                providerComponents.put(providerInfo.name, componentBean);
            }
        }
    }

    private void initApplication() {
        // On the main thread the Application is created right away. From any other thread, a task
        // holding this instance is posted to the front of the main queue. In that case the
        // constructor returns first, and getApplication returns null until the Application is
        // created.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createApplication();
        } else {
            ApplicationCreateTask applicationCreateTask = new ApplicationCreateTask(this);
            mainHandler.postAtFrontOfQueue(applicationCreateTask);
        }
    }

    @UiThread
    /* package */ final boolean createApplication() {
        if (application != null) {
            return true;
        }

        String applicationName = packageInfo.applicationInfo.className;
        if (TextUtils.isEmpty(applicationName)) {
            applicationName = "android.app.Application";
        }

        try {
            Instrumentation instrumentation = createInstrumentation();
            application = instrumentation.newApplication(classLoader, applicationName, componentContext);
            instrumentation.callApplicationOnCreate(application);
            ActivityLifecycleCallbacksProxy activityLifecycleCallbacksProxy = new ActivityLifecycleCallbacksProxy(appContext);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacksProxy);
        } catch (Exception exception) {
            ErrorUtil.throwErrorIfNeed(exception);
        }
        return false;
    }

    private Instrumentation createInstrumentation() {
        return new Instrumentation();
    }

    /**
     * Context.getDir creates the directory, prefixed with app_, under the app's private data if it
     * does not exist yet.
     */
    private static File getOptimizedDir(Context context, String name) {
        return context.getDir(name, Context.MODE_PRIVATE);
    }

    public String getPackageName() {
        return component.pkgName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public Context getContext() {
        return componentContext;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * An explicit class name wins and is looked up in activityComponents. Without one, every
     * activity's filters are tried, and the first with a positive IntentFilter.match result is
     * returned. HashMap iteration order decides among several matching activities. Returns null
     * when nothing matches.
     */
    public ActivityInfo resolveActivity(Intent intent) {
        String className = null;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            className = componentName.getClassName();
        }
        if (TextUtils.isEmpty(className)) {
            ContentResolver contentResolver = appContext.getContentResolver();
            for (ComponentBean componentBean : activityComponents.values()) {
                for (IntentFilter intentFilter : componentBean.intentFilters) {
                    // match returns a negative code on mismatch and a positive match category on
                    // success. Passing true lets it resolve the Intent's MIME type through the
                    // content resolver.
                    if (intentFilter.match(contentResolver, intent, true, "LoadedComponent") > 0) {
                        return (ActivityInfo) componentBean.componentInfo;
                    }
                }
            }
        } else {
            ComponentBean componentBean = activityComponents.get(className);
            // The instanceof test is also false for a null componentInfo, so that case returns
            // null instead of casting.
            if (componentBean != null && componentBean.componentInfo instanceof ActivityInfo) {
                return (ActivityInfo) componentBean.componentInfo;
            }
        }
        return null;
    }

    /**
     * Same lookup rules as resolveActivity, applied to serviceComponents.
     */
    public ServiceInfo resolveService(Intent intent) {
        String className = null;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            className = componentName.getClassName();
        }
        if (TextUtils.isEmpty(className)) {
            ContentResolver contentResolver = appContext.getContentResolver();
            for (ComponentBean componentBean : serviceComponents.values()) {
                for (IntentFilter intentFilter : componentBean.intentFilters) {
                    if (intentFilter.match(contentResolver, intent, true, "LoadedComponent") > 0) {
                        return (ServiceInfo) componentBean.componentInfo;
                    }
                }
            }
        } else {
            ComponentBean componentBean = serviceComponents.get(className);
            if (componentBean != null && componentBean.componentInfo instanceof ServiceInfo) {
                return (ServiceInfo) componentBean.componentInfo;
            }
        }
        return null;
    }

    /**
     * Same lookup rules as resolveActivity, applied to receiverComponents; package info describes
     * receivers with ActivityInfo.
     */
    public ActivityInfo resolveReceiver(Intent intent) {
        String className = null;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            className = componentName.getClassName();
        }
        if (TextUtils.isEmpty(className)) {
            ContentResolver contentResolver = appContext.getContentResolver();
            for (ComponentBean componentBean : receiverComponents.values()) {
                for (IntentFilter intentFilter : componentBean.intentFilters) {
                    if (intentFilter.match(contentResolver, intent, true, "LoadedComponent") > 0) {
                        return (ActivityInfo) componentBean.componentInfo;
                    }
                }
            }
        } else {
            ComponentBean componentBean = receiverComponents.get(className);
            if (componentBean != null && componentBean.componentInfo instanceof ActivityInfo) {
                return (ActivityInfo) componentBean.componentInfo;
            }
        }
        return null;
    }

    /**
     * Searches packageInfo.activities directly, so it throws RuntimeException for an activity
     * class not declared in the APK. getThemeResource falls back to the application theme when the
     * activity sets none.
     */
    public int getTheme(Activity activity) {
        ActivityInfo activityInfo = findActivityInfo(activity.getClass().getName());
        return activityInfo.getThemeResource();
    }

    /**
     * Returns 0 when the activity declares no label resource, and throws as getTheme does for an
     * undeclared class.
     */
    public int getLabel(Activity activity) {
        ActivityInfo activityInfo = findActivityInfo(activity.getClass().getName());
        return activityInfo.labelRes;
    }

    private ActivityInfo findActivityInfo(String className) {
        ActivityInfo[] activityInfos = packageInfo.activities;
        for (ActivityInfo activityInfo : activityInfos) {
            if (activityInfo.name.equals(className)) {
                return activityInfo;
            }
        }
        throw new RuntimeException("can not find activityInfo for " + className);
    }
}

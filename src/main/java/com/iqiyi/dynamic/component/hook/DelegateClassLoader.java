/*
 * Installs itself by reflection as the parent of the loader that loaded this class, and takes that
 * loader's former parent as its own. A class loader asks its parent first, so a lookup through the
 * host loader now tries the former parent, then the registered ComponentClassLoaders in no fixed
 * order, and only then the host's own dex. A name that no component defines but that
 * ComponentManager reports as a component activity resolves to ComponentRecoveryActivity.
 */
package com.iqiyi.dynamic.component.hook;

import android.util.Log;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.bean.ApplicationComponent;
import com.iqiyi.dynamic.component.installer.ComponentRecoveryActivity;
import com.iqiyi.dynamic.component.util.ReflectionUtils;

import dalvik.system.PathClassLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * hook掉宿主的ClassLoader，在查找class的时候做一定的修改。
 * 宿主中找不到的class会依次交给已注册的组件ClassLoader查找；
 * 若仍找不到但属于组件的Activity，则返回{@link ComponentRecoveryActivity}。
 */
public final class DelegateClassLoader extends PathClassLoader {

    /**
     * Set once by hook(); get() returns null until then.
     */
    private static DelegateClassLoader sInstance;
    private static String TAG = "DelegateClassLoader";

    /**
     * When true, each findClass call logs the requested name.
     */
    public static boolean sDebugClassLoader;

    /**
     * Component loaders keyed by package name; a put under an existing name replaces the earlier
     * loader.
     */
    private final Map<String, ComponentClassLoader> components = new ConcurrentHashMap<>();
    private ComponentManager componentManager = ComponentManager.get();

    private DelegateClassLoader(ClassLoader parent) {
        // Takes over the host loader's current parent, so classes above the host in the original
        // chain still resolve first.
        super(".", parent.getParent());
    }

    public static DelegateClassLoader get() {
        return sInstance;
    }

    /**
     * 将宿主classLoader的parent替换为当前{@link DelegateClassLoader} 实例。
     */
    public static void hook() {
        // Only the first call installs the hook; later calls do nothing.
        if (sInstance == null) {
            ClassLoader classLoader = DelegateClassLoader.class.getClassLoader();

            sInstance = new DelegateClassLoader(classLoader);
            // Resolves Log and ApplicationComponent through the unmodified chain before the parent
            // swap.
            getPreloadedClasses();
            replaceParent(classLoader, sInstance);
        }
    }


    private static List<Class<?>> getPreloadedClasses() {
        List<Class<?>> classes = new ArrayList<>();
        classes.add(Log.class);
        classes.add(ApplicationComponent.class);
        return classes;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (sDebugClassLoader) {
            Log.i(TAG, "find class " + name);
        }
        Class<?> result = null;
        // Stops at the first loader that defines the name; a loader that throws
        // ClassNotFoundException is skipped.
        for (ComponentClassLoader classLoader : components.values()) {
            try {
                result = classLoader.loadClassLocally(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            if (componentManager.isComponentActivity(name)) {
                result = ComponentRecoveryActivity.class;
            } else {
                // Throwing here makes the host loader fall back to searching its own dex.
                throw new ClassNotFoundException(name);
            }
        }
        return result;

    }

    /**
     * A component's loader must be registered before its classes are requested through the host,
     * or the lookup falls through to the host dex or the recovery activity.
     */
    public void add(String pkgName, ComponentClassLoader componentClassLoader) {
        components.put(pkgName, componentClassLoader);
    }

    public ComponentClassLoader getComponentClassLoader(String pkgNam) {
        return components.get(pkgNam);
    }

    private static void replaceParent(ClassLoader classLoader, ClassLoader newParent) {

        try {
            // Overwrites the field named parent on the given loader.
            ReflectionUtils.on(classLoader).set("parent", newParent);
        } catch (ReflectionUtils.ReflectException e) {
            throw new RuntimeException(e);
        }
    }
}

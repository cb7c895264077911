/*
 * Builds Resources objects for a given AssetManager, for example one to which a component path has
 * been added with addAssetPath. create() picks a factory by the class name of the host context's
 * Resources. One specially named class gets extra initialisation and theme data from the host. Any
 * other class is instantiated reflectively through its three-argument constructor, so the result
 * keeps the host's Resources subclass. If the chosen factory throws, a plain Resources is built
 * instead.
 */
package com.iqiyi.dynamic.component.hook;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.velreren.baselib.utils.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ResourcesCompat {

    /**
     * Calls AssetManager.addAssetPath by reflection and returns its cookie; any exception is
     * printed and 0 is returned, so a reflection failure and a zero cookie look the same to
     * callers.
     */
    public static int addAssetPath(AssetManager am, String apk) {
        int cookie = 0;
        try {
            Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPathMethod.setAccessible(true);
            cookie = (int) addAssetPathMethod.invoke(am, apk);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    public static Resources create(Context context, AssetManager am, DisplayMetrics res, Configuration config) {
        try {
            // Throwable is caught, so a missing constructor, a failed reflective call or an Error
            // from the factory all lead to the plain fallback below.
            return selectFactory(context).createResources(am, res, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The fallback is the base Resources class, without any subclass behaviour the host's
        // Resources has.
        return new PlainResourcesFactory().createResources(am, res, config);
    }

    private static ResourcesFactory selectFactory(Context context) {
        // Only an exact class name match selects the special factory; any other class, including a
        // subclass of it, goes to the reflective factory.
        switch (context.getResources().getClass().getName()) {
            case "android.content.res.VivoResources":
                return new VivoResourcesFactory(context);
            default:
                return new ReflectiveResourcesFactory(context);
        }
    }

    private static class ReflectiveResourcesFactory implements ResourcesFactory {
        private String className;

        ReflectiveResourcesFactory(Context context) {
            // Only the name is kept; createResources resolves it again with Class.forName, which
            // uses the loader of this class.
            className = context.getResources().getClass().getName();
        }

        @Override
        public Resources createResources(AssetManager assetManager, DisplayMetrics metrics, Configuration config) throws Exception {
            Class<?> resClass = Class.forName(className);
            // getConstructor sees only public constructors, so a Resources subclass without a
            // public (AssetManager, DisplayMetrics, Configuration) constructor throws here and
            // create() falls back.
            Constructor<?> constructor = resClass.getConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
            return (Resources) constructor.newInstance(assetManager, metrics, config);
        }
    }

    private static final class VivoResourcesFactory implements ResourcesFactory {

        private String className;
        private Resources resources;
        private String packageName;

        VivoResourcesFactory(Context context) {
            // The host Resources is kept so its mThemeValues can be read when each new instance is
            // built.
            this.resources = context.getResources();
            this.className = this.resources.getClass().getName();
            this.packageName = context.getPackageName();
        }

        @Override
        public Resources createResources(AssetManager assetManager, DisplayMetrics metrics, Configuration config) throws Exception {
            Class<?> resClass = Class.forName(className);
            Constructor<?> constructor = resClass.getConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
            Resources res = (Resources)constructor.newInstance(assetManager, metrics, config);
            //创建实例后调用init，并从宿主Resources复制mThemeValues
            ReflectionUtils.on(res).call("init", this.packageName);
            Object mThemeValues = ReflectionUtils.on(this.resources).get("mThemeValues");
            ReflectionUtils.on(res).set("mThemeValues", mThemeValues);
            return res;
        }
    }

    private static class PlainResourcesFactory implements ResourcesFactory {

        @Override
        public Resources createResources(AssetManager assetManager, DisplayMetrics metrics, Configuration config) {
            // Uses the public Resources constructor directly, so no reflection can fail on this
            // path.
            return new Resources(assetManager, metrics, config);
        }
    }

    /**
     * Any exception thrown by an implementation is caught by create(), which then uses the plain
     * factory.
     */
    interface ResourcesFactory {

        Resources createResources(AssetManager assetManager, DisplayMetrics metrics, Configuration config) throws Exception;
    }
}

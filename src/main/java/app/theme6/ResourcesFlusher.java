/*
 * Empties the drawable and colour-drawable caches of an Android Resources object through
 * reflection, so resources loaded after a day/night switch are not served from stale caches. flush
 * picks one path by SDK level. From API 30 it calls ResourcesImpl.clearAllCaches, and from 24 it
 * clears the two caches inside ResourcesImpl. On 23 it clears the drawable cache on Resources, and
 * below that it clears that cache as a Map. The API 23 and 24–29 paths hand each cache to
 * clearThemedResourceCaches. Reflective lookups are cached in static fields after the first
 * attempt.
 */
package app.theme6;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.LongSparseArray;

import app.log6.LogRouter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Helper class to flush Resources object's caches.
 */
public class ResourcesFlusher {

    /**
     * Each flag is set after its first lookup even when that lookup fails, so a missing member
     * stays null and later flushes skip that step instead of retrying reflection.
     */
    private static boolean drawableCacheLookedUp;
    /**
     * Shared by the legacy and API 23 paths, which look it up on Resources, and the API 24–29
     * path, which looks it up on the ResourcesImpl class; only one path runs on a device because
     * the SDK level is fixed.
     */
    private static Field drawableCacheField;

    private static boolean resourcesImplLookedUp;
    private static Field resourcesImplField;

    private static boolean colorDrawableCacheLookedUp;
    private static Field colorDrawableCacheField;

    private static boolean themedResourceCacheLookedUp;
    private static Class<?> themedResourceCacheClazz;

    private static boolean unthemedEntriesLookedUp;
    private static Field unthemedEntriesField;

    private static boolean nullThemedEntriesLookedUp;
    private static Field nullThemedEntriesField;

    // Android R
    private static Method resourcesImplClearMethod;

    public static void flush(final Resources resources) {
        // Logs the caller's stack trace at info level with the DAY_NIGHT tag, so each flush can be
        // traced to what triggered it.
        LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "flush_resources:"+ Log.getStackTraceString(new Exception()));
        // Example: SDK_INT 28 fails the first test and passes the second, so flushNougats runs; 23
        // goes to flushMarshmallow and 22 to flushLegacy.
        if (Build.VERSION.SDK_INT >= 30) { // Android R
            flushAndroidR(resources); // clearAllCaches()
        } else if (Build.VERSION.SDK_INT >= 24) { // Android N
            flushNougats(resources);
        } else if (Build.VERSION.SDK_INT >= 23) { // Android M
            flushMarshmallow(resources);
        } else {
            flushLegacy(resources);
        }
    }

    /**
     * 清空Resources.mDrawableCache<p>
     */
    private static void flushLegacy(final Resources resources) {
        Object drawableCache = null;

        if (!drawableCacheLookedUp) {
            try {
                // 这里利用反射看看是否能够拿到 mDrawableCache 对象
                drawableCacheField = Resources.class.getDeclaredField("mDrawableCache");
                drawableCacheField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve Resources#mDrawableCache field", e);
            }
            drawableCacheLookedUp = true;
        }
        if (drawableCacheField != null) {
            try {
                drawableCache = drawableCacheField.get(resources);
            } catch (IllegalAccessException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from Resources#mDrawableCache", e);
                drawableCache = null;
            }
        }

        // On this path the field value is treated as a Map, and every cached entry is removed.
        if (drawableCache != null) {
            ((Map) drawableCache).clear();
        }
    }

    private static void flushMarshmallow(final Resources resources) {
        Object drawableCache = null;

        if (!drawableCacheLookedUp) {
            try {
                drawableCacheField = Resources.class.getDeclaredField("mDrawableCache");
                drawableCacheField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve Resources#mDrawableCache field", e);
            }
            drawableCacheLookedUp = true;
        }
        // A null field, from a failed lookup now or on an earlier call, leaves drawableCache null
        // and the method returns without clearing.
        if (drawableCacheField != null) {
            try {
                drawableCache = drawableCacheField.get(resources);
            } catch (IllegalAccessException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from Resources#mDrawableCache", e);
            }
        }

        if (drawableCache == null) {
            return;
        }
        // 这里的缓存是 ThemedResourceCache，需要清空其内部的条目
        clearThemedResourceCaches(drawableCache);
    }

    private static void flushNougats(final Resources resources) {
        // 清空 ResourcesImpl 中的 mDrawableCache 与 mColorDrawableCache
        Object drawableCache = null;
        Object colorDrawableCache = null;

        if (!resourcesImplLookedUp) {
            try {
                //在这里是 Resources 的 --》 private @NonNull ResourcesImpl mResourcesImpl;
                //所以 ResourcesImpl 中有一个属性是 mDrawableCache,其实也是一个对象，在这个类中是作为成员变量的
                resourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                resourcesImplField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve Resources#mResourcesImpl field", e);
            }
            resourcesImplLookedUp = true;
        }
        if (resourcesImplField != null) {
            Object resourcesImpl = null;
            try {
                //通过反射获取 getDeclaredField("mResourcesImpl") 对应值
                resourcesImpl = resourcesImplField.get(resources);
            } catch (IllegalAccessException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from Resources#mResourcesImpl", e);
            }
            if (resourcesImpl != null) {
                if (!drawableCacheLookedUp) {
                    try {
                        //这里是解析 ResourcesImpl 类中的字段 mDrawableCache
                        drawableCacheField = resourcesImpl.getClass().getDeclaredField("mDrawableCache");
                        drawableCacheField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve ResourcesImpl#mDrawableCache field", e);
                    }
                    drawableCacheLookedUp = true;
                }
                if (!colorDrawableCacheLookedUp) {
                    try {
                        //这里是解析 ResourcesImpl 类中的字段 mColorDrawableCache
                        colorDrawableCacheField = resourcesImpl.getClass().getDeclaredField("mColorDrawableCache");
                        colorDrawableCacheField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve ResourcesImpl#mColorDrawableCache field", e);
                    }
                    colorDrawableCacheLookedUp = true;
                }

                // The two caches are read and cleared independently, so failing to reach one still
                // lets the other be cleared.
                if (drawableCacheField != null) {
                    try {
                        drawableCache = drawableCacheField.get(resourcesImpl);
                    } catch (IllegalAccessException e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from ResourcesImpl#mDrawableCache", e);
                    }
                }
                if (colorDrawableCacheField != null) {
                    try {
                        colorDrawableCache = colorDrawableCacheField.get(resourcesImpl);
                    } catch (IllegalAccessException e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from ResourcesImpl#mColorDrawableCache", e);
                    }
                }
                if(drawableCache!=null){
                    LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "flushNougats#drawableCache");
                    // Both caches go to the same helper, which expects ThemedResourceCache
                    // instances.
                    clearThemedResourceCaches(drawableCache);
                }
                if(colorDrawableCache!=null){
                    LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "flushNougats#colorDrawableCache");
                    clearThemedResourceCaches(colorDrawableCache);
                }
            }
        }
    }

    /**
     * Uses the single clearAllCaches method of ResourcesImpl instead of clearing cache fields one
     * by one.
     */
    private static void flushAndroidR(final Resources resources) {

        if (!resourcesImplLookedUp) {
            try {
                resourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                resourcesImplField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve Resources#mResourcesImpl field", e);
            }
            resourcesImplLookedUp = true;
        }
        if (resourcesImplField != null) {
            Object resourcesImpl = null;
            try {
                //通过反射获取 getDeclaredField("mResourcesImpl") 对应值
                resourcesImpl = resourcesImplField.get(resources);
            } catch (IllegalAccessException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from Resources#mResourcesImpl", e);
            }
            // If the impl field or its value cannot be read, nothing is cleared and no error
            // reaches the caller.
            if (resourcesImpl != null) {
                // drawableCacheLookedUp guards the clearAllCaches lookup here; this path never
                // reads drawableCacheField, and no other path runs at API 30 and above.
                if (!drawableCacheLookedUp) {
                    try {
                        //这里是解析 ResourcesImpl 类中的方法 clearAllCaches
                        resourcesImplClearMethod = resourcesImpl.getClass().getDeclaredMethod("clearAllCaches");
                        resourcesImplClearMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "could not retrieve ResourcesImpl#clearAllCaches");
                    }
                    drawableCacheLookedUp = true;
                }
                // A null method, from a failed lookup on this call or an earlier one, means this
                // path clears nothing.
                if (resourcesImplClearMethod != null) {
                    try {
                        //走到这里就直接清空所有资源的缓存
                        resourcesImplClearMethod.invoke(resourcesImpl);
                        LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "invoke ResourcesImpl#clearAllCaches");
                    } catch (Exception e) {
                        Log.e("ThemeUtils_ResourcesFlusher", "could not invoke ResourcesImpl#clearAllCaches");
                    }
                }
            }

        }
    }


    /**
     * Takes a ThemedResourceCache instance and empties its unthemed and null-themed
     * LongSparseArray tables; any other fields of the cache are left as they are.
     */
    private static void clearThemedResourceCaches(Object drawableCache) {
        // Android M and above is made complicated by introducing ThemedResourceCache
        // which allows resources to store multiple copies of themed resources.

        if (!themedResourceCacheLookedUp) {
            try {
                // If this class is not found, themedResourceCacheClazz stays null and every later
                // call to this method clears nothing.
                themedResourceCacheClazz = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ThemeUtils_ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            themedResourceCacheLookedUp = true;
        }

        if (themedResourceCacheClazz != null) {
            if (!unthemedEntriesLookedUp) {
                try {
                    unthemedEntriesField = themedResourceCacheClazz.getDeclaredField("mUnthemedEntries");
                    unthemedEntriesField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
                }
                unthemedEntriesLookedUp = true;
            }

            if (!nullThemedEntriesLookedUp) {
                try {
                    nullThemedEntriesField = themedResourceCacheClazz.getDeclaredField("mNullThemedEntries");
                    nullThemedEntriesField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve ThemedResourceCache#mNullThemedEntries field", e);
                }
                nullThemedEntriesLookedUp = true;
            }

            Object unthemedEntries = null;
            // Each table is read and cleared on its own, so a missing unthemed field does not stop
            // the null-themed table from being cleared.
            if (unthemedEntriesField != null) {
                try {
                    //unthemedEntries 是个 LongSparseArray，可以直接调用它的 clear() 方法
                    unthemedEntries = unthemedEntriesField.get(drawableCache);
                } catch (IllegalAccessException e) {
                    Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
                }
            }
            if (unthemedEntries != null) {
                ((LongSparseArray) unthemedEntries).clear();
                LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "clear unthemedEntries");
            }

            Object nullThemedEntries = null;
            if (nullThemedEntriesField != null) {
                try {
                    nullThemedEntries = nullThemedEntriesField.get(drawableCache);
                } catch (IllegalAccessException e) {
                    Log.e("ThemeUtils_ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mNullThemedEntries", e);
                }
            }
            if (nullThemedEntries != null) {
                ((LongSparseArray) nullThemedEntries).clear();
                LogRouter.info("DAY_NIGHT", "ThemeUtils_ResourcesFlusher", "clear nullThemedEntries");
            }
        }
    }

}

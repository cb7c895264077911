/*
 * Looks for signs of hooking frameworks in the running process and reports them as a
 * comma-separated list of numeric codes. buildHookReport runs five tests: the CLASSPATH
 * environment variable, a captured stack trace, loading a known bridge class by name, a system
 * property, and a reflective scan of class loaders' dex paths. Codes "1" to "5" are added in that
 * fixed order for each positive result. The tests catch their own expected errors and count them
 * as not detected.
 */
package app.device4;

import android.content.Context;
import android.util.Log;

import com.velreren.security.fingerprint.utils.DfpDebugHelper;

import dalvik.system.BaseDexClassLoader;

import fingerprint.util.FpHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RootDetector {
    public static boolean isXposedInClasspath() {
        try {
            // getenv returns null when CLASSPATH is unset. The resulting NullPointerException is
            // caught and read as not detected.
            return System.getenv("CLASSPATH").contains("XposedBridge");
        } catch (NullPointerException e) {
            return false;
        }
    }
    
    // Scans the dex elements of the loader's path list for an entry containing the given path
    public static boolean classLoaderContainsPath(ClassLoader classLoader, String path) {
        if (classLoader == null) {
            return false;
        }
        // Only BaseDexClassLoader has the pathList field read below, so any other loader, and
        // null, counts as not containing the path.
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return false;
        }
        try {
            // Walks from the loader's private pathList to its dexElements array and matches each
            // element's toString text against the substring. setAccessible is needed because both
            // fields are private. Any reflection failure ends in false.
            Class<?> dexPathListClass = Class.forName("dalvik.system.DexPathList");
            Class<?> dexElementClass = Class.forName("dalvik.system.DexPathList$Element");
            Method getFileMethod = dexElementClass.getMethod("toString", new Class[0]);
            Field dexElementsField = dexPathListClass.getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathListObject = pathListField.get(classLoader);
            Object[] dexElements = (Object[]) dexElementsField.get(pathListObject);
            for (Object dexElement : dexElements) {
                String filePath = (String) getFileMethod.invoke(dexElement);
                if (filePath != null && filePath.contains(path)) {
                    return true;
                }
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            DeviceInfoUtils.doNothing();
        } catch (Throwable th) {
        }
        return false;
    }
    
    public static String buildHookReport(Context context) {
        List<String> exceptionClasses = new ArrayList<>();
        boolean isXposed = isXposedInClasspath();
        boolean hasHookStack = hasHookInStackTrace();
        boolean hasXposedInterface = false;
        try {
            // Loading the class by name succeeds only if it can be found through the system
            // loader. Any failure leaves the flag false.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            classLoader.loadClass("de.robv.android.xposed.XposedBridge");
            hasXposedInterface = true;
        } catch (Throwable ignore) {
        }
        boolean isVmOs = false;
        // Flag 4 depends only on whether the property exists; its value is not examined.
        if (System.getProperty("vxp") != null) {
            isVmOs = true;
        }
        // This result is computed before the debug message but is not included in it.
        boolean hasXapk = hasXposedInClassLoaders(context);
        DfpDebugHelper.recordMsg("multi_black-" + isXposed + "," + hasHookStack + "," + hasXposedInterface + "," + isVmOs);
        // Codes are appended in fixed order. For example, hits from the stack check and the loader
        // scan give "2,5", and no hits pass an empty list to join.
        if (isXposed) {
            exceptionClasses.add("1");
        }
        if (hasHookStack) {
            exceptionClasses.add("2");
        }
        if (hasXposedInterface) {
            exceptionClasses.add("3");
        }
        if (isVmOs) {
            exceptionClasses.add("4");
        }
        if (hasXapk) {
            exceptionClasses.add("5");
        }
        return FpHelper.join(",", exceptionClasses);
    }
    
    // Inspects the current call stack for frames left by hooking frameworks
    public static boolean hasHookInStackTrace() {
        StackTraceElement[] stackElements;
        boolean hasException = false;
        try {
            // Throwing and at once catching a new exception captures the current thread's call
            // stack.
            throw new Exception("blah");
        } catch (Exception e) {
            stackElements = e.getStackTrace();
            int zygoteCounter = 0;
            for (StackTraceElement element : stackElements) {
                // Counts frames of the zygote init class. The flag is set and logged only when the
                // count reaches exactly 2, so later frames only raise the count.
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    zygoteCounter++;
                    if (zygoteCounter == 2) {
                        Log.wtf("HookDetection", "Substrate is active on the device.");
                        hasException = true;
                    }
                }

                // The other tests match exact class and method names of frames. Any match sets the
                // flag, and each match is logged because the loop never stops early.
                if (element.getClassName().equals("com.saurik.substrate.MS$2") && element.getMethodName().equals("invoked")) {
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Substrate.");
                    hasException = true;
                }

                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("main")) {
                    Log.wtf("HookDetection", "Xposed is active on the device.");
                    hasException = true;
                }

                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("handleHookedMethod")) {
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Xposed.");
                    hasException = true;
                }
            }
        }
        return hasException;
    }
    
    /**
     * Checks, in order, the system loader, its parent, the Context's class loader and that
     * loader's parent. It returns true at the first one whose dex paths mention the bridge jar. A
     * null parent is handled inside classLoaderContainsPath.
     */
    public static boolean hasXposedInClassLoaders(final Context context) {
        ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
        if (!(classLoaderContainsPath(systemLoader, "XposedBridge.jar") || classLoaderContainsPath(systemLoader.getParent(), "XposedBridge.jar"))) {
            ClassLoader contextLoader = context.getClass().getClassLoader();
            if (classLoaderContainsPath(contextLoader, "XposedBridge.jar")) {
                return true;
            }
            // getClassLoader can return null. This guard keeps getParent from being called on
            // null.
            if (contextLoader == null) {
                return false;
            }
            return classLoaderContainsPath(contextLoader.getParent(), "XposedBridge.jar");
        }
        return true;
    }
}

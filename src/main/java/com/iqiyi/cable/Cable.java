/*
 * Hands out implementations of an interface: a direct instance when the caller runs in the named
 * process, otherwise a dynamic proxy whose calls go to a CableInvocationHandler bound to that
 * process and implementation class name. init must run first, since it stores the application
 * context and installs the CableInitializer, and getAppContext and isDebug assert that it did.
 * Proxies are cached per implementation class name in a concurrent map, while direct instances are
 * created anew on each call.
 */
package com.iqiyi.cable;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cable {
    /**
     * Proxy cache keyed by implementation class name only; this class never removes entries.
     */
    private static final Map<String,Object> instances = new ConcurrentHashMap<>();

    private static Context appContext;

    @NonNull
    public static <Interface> Interface of(Class<Interface> clazz,Class<? extends Interface> impl,String processName){
        Assertions.assertCableClass(clazz,impl);
        Interface instance = null;
        // In the target process the real implementation is built; if instantiate returns null,
        // control falls through to the proxy path below.
        if(ProcessUtils.isCurrentProcess(getAppContext(), processName)){
            instance = instantiate(impl);
        }
        if(instance == null){
            String key = impl.getName();
            // The key ignores processName, so the proxy first cached for an implementation is
            // returned to later callers whatever process they name.
            if(instances.containsKey(key)){
                instance = (Interface) instances.get(key);
                if(instance != null){
                    return instance;
                }
            }
            instance = (Interface) Proxy.newProxyInstance(clazz.getClassLoader(),new Class<?>[]{clazz},new CableInvocationHandler(processName,impl.getName()));
            instances.put(key,instance);
        }
        return instance;
    }

    private static <Interface> Interface instantiate(Class<? extends Interface> clazz){
        Interface instance = null;
        try {
            // Needs an accessible no-argument constructor; any exception is logged and null is
            // returned.
            instance = clazz.newInstance();
        } catch (Exception e) {
            LogUtils.e("Cable","newInstance err %s",e);
        }
        return instance;
    }

    public static Context getAppContext() {
        Assertions.assertNotNull(appContext,"Cable not init");
        return appContext;
    }

    public static boolean isDebug(){
        return CableInitializer.getInitializer().isDebug();
    }

    static void initDefault(Context context){
        init(context,null);
    }

    public static void init(Context context, CableInitializer initializer) {
        // A null initializer installs the default CableInitializer, which is how initDefault
        // works.
        appContext = context;
        CableInitializer.init(initializer);
    }

}

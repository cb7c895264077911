/*
 * Hands out modules that may run in another process: either a dynamic proxy that sends calls
 * through CableInvocationHandler to a target process, or an implementation created locally when
 * the caller already runs in that process. Proxies and local instances are each cached in a
 * concurrent map keyed by name, so repeated lookups return the same object. init must run first,
 * because getContext asserts that a context has been stored. init also installs the CableConfig
 * initializer that isDebug2 reads.
 */
package com.iqiyi.cable;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;

/**
 * 跨进程业务白名单
 */
@SuppressWarnings({"WeakerAccess", "unchecked", "unused"})
public class BizWhitelist {
    // Application context stored by init. CableConfig and CableProvider also read it through
    // getContext.
    private static Context context;
    // Proxy cache keyed by the impl class name joined directly to the process name, e.g. "a.Impl"
    // and ":push" give "a.Impl:push".
    private static final Map<String, Object> modules;

    // Asserts that init has stored a context. Both public lookups go through here, so calling them
    // before init fails the assertion.
    public static Context getContext() {
        Assertions.assertNotNull(context, "Cable not init");
        return context;
    }

    static {
        modules = new ConcurrentHashMap<>();
        instances = new ConcurrentHashMap<>();
    }

    private static <Interface> Interface createProxy(Class<Interface> interfaceClass, String implClassName, String procName) {
        String moduleToken = implClassName + procName;
        // A cached proxy is returned as is, so every caller shares one proxy per implementation
        // and process pair.
        Object module = modules.get(moduleToken);
        if (module != null) {
            return (Interface) module;
        }
        CableInvocationHandler invocationHandler = new CableInvocationHandler(procName, implClassName);
        // The proxy implements only interfaceClass, in that interface's class loader. Each call
        // goes to the handler, which holds the target process and the impl class name.
        module = Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, invocationHandler);
        modules.put(moduleToken, module);
        return (Interface) module;
    }

    /**
     * 获取跨进程模块
     */
    public static <Interface> Interface getModule(Class<Interface> interfaceClass, String implClassName, String procName) {
        // Asking for a proxy to the current process only logs an error. A proxy is still returned.
        if (ProcessUtils.isCurrentProcess(getContext(), procName)) {
            LogUtils.e("Cable","getModule isCurrentProcess");
        }
        return createProxy(interfaceClass, implClassName, procName);
    }

    // Local implementations keyed by class name, so each class has one instance per process.
    private static final Map<String, Object> instances;

    private static <Interface> Interface instantiate(Class<? extends Interface> implClazz) {
        String clazzName = implClazz.getName();
        Object obj = null;
        // A ConcurrentHashMap holds no null values, so obj stays null only when no instance is
        // cached.
        if (instances.containsKey(clazzName)) {
            obj = instances.get(clazzName);
        }
        if (obj != null) {
            return (Interface) obj;
        }
        try {
            // Needs an accessible no-arg constructor. Any failure is logged and null is returned,
            // which makes the caller fall back to a proxy.
            obj = implClazz.newInstance();
            instances.put(clazzName, obj);
            return (Interface) obj;
        } catch (Exception e) {
            LogUtils.e("Cable","newInstance err %s", e);
        }
        return null;
    }

    /*
     * 获取跨进程模块
     * 若在本进程运行，直接实例化，反之，返回代理
     * @param interfaceClass 模块接口类
     * @param implClass 模块实现类
     * @param procName 目标进程名
     */
    public static <Interface> Interface getLocalOrProxyModule(Class<Interface> interfaceClass,
                                                              Class<? extends Interface> implClass,
                                                              String procName) {
        Assertions.assertCableClass(interfaceClass, implClass);
        // The implementation is created directly only when the target process is this one.
        // Otherwise, or when creation fails, a proxy keyed by the impl class name is returned.
        if (ProcessUtils.isCurrentProcess(getContext(), procName)) {
            Interface implInstance = instantiate(implClass);
            if (implInstance != null) {
                return implInstance;
            }
        }
        return createProxy(interfaceClass, implClass.getName(), procName);
    }

    /**
     * 初始化cable
     *
     * @param context     应用层上下文
     * @param initializer cable初始化器
     */
    public static void init(Context context, CableConfig initializer) {
        // The context must be stored before CableConfig.init, which reads it through getContext
        // when a custom initializer starts preloading.
        BizWhitelist.context = context;
        // The shared util logger and thread pool read Cable's own initializer (Cable.isDebug).
        Cable.initDefault(context);
        CableConfig.init(initializer);
    }


    /**
     * 以默认初始化器初始化cable
     * @param context 应用层上下文
     */

    static void initDefalut(Context context) {
        // A null initializer keeps any existing CableConfig instance and creates the default only
        // when none exists.
        init(context, null);
    }

    /**
     * 是否为 debug。
     */
    public static boolean isDebug2() {
        // Fails the assertion if CableConfig has no instance yet.
        return CableConfig.getInitializer().isDebug();
    }
}

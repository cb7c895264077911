package org.velreren.video.module.icommunication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.velreren.video.module.utils.LogUtils;

/**
 * A stand-in implementation of a module interface for a module that cannot be reached: every
 * call is logged and answers its type's default (null, 0 or false), so callers need no null check.
 */
public final class EmptyModuleApi {

    private static final String TAG = "EmptyModuleApi";

    private EmptyModuleApi() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T newDefaultImplApi(final Class<T> moduleInterfaceClass) {
        return (T) Proxy.newProxyInstance(moduleInterfaceClass.getClassLoader(),
                new Class<?>[]{moduleInterfaceClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            return objectMethod(proxy, method, args, moduleInterfaceClass);
                        }
                        LogUtils.w(TAG, "no module for ", moduleInterfaceClass.getSimpleName(), "#", method.getName());
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, Class<?> api) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "EmptyModuleApi(" + api.getSimpleName() + ")";
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}

/*
 * Server side of the cross-process call path. It receives invocations that name an implementation
 * class, a method, parameter types and arguments, resolves the target object and calls the method
 * by reflection. Synchronous calls return the wrapped result directly. Asynchronous calls carry a
 * reply binder: the callback id in the last argument is replaced by a local ResultCallback that
 * sends the result back through that binder under the same id. Failed calls also reply, with a
 * null value.
 */
package com.iqiyi.cable;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.cable.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CableBridge extends IPCable.Stub {
    private static final String TAG = "Bridge";
    /**
     * Reflectively created implementation objects, one per class name, used whenever the module
     * fetcher supplies nothing.
     */
    private static final Map<String, Object> instances = new ConcurrentHashMap<>();

    private boolean isValidInvocation(IPCInvocation invocation) {
        if (invocation == null) {
            LogUtils.e(TAG, "invocation null");
            return false;
        }
        if (invocation.getClassName() == null) {
            LogUtils.e(TAG, "mImplClass null");
            return false;
        }
        if (TextUtils.isEmpty(invocation.getMethodName())) {
            LogUtils.e(TAG, "mMethodName null");
            return false;
        }
        return true;
    }

    /**
     * A non-null object from the configured module fetcher always wins. Otherwise the class is
     * created once through its no-argument constructor and cached, so later calls reach the same
     * instance.
     */
    private Object getImplInstance(String implClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        CableConfig.ModuleFetcher2 moduleFetcher = CableConfig.getModuleFetcher();
        if (moduleFetcher != null) {
            Object module = moduleFetcher.getModule(implClass);
            if (module != null) {
                return module;
            }
        }
        if (instances.containsKey(implClass)) {
            return instances.get(implClass);
        }
        Object implInstance = Class.forName(implClass).newInstance();
        instances.put(implClass, implInstance);
        return implInstance;
    }

    static CableBridge getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Converts the ResultCallback in the last slot back into whatever callback type the target
     * method declares, using the configured swap. Without a swap the slot is left as is.
     */
    private void swapBackCallback(Object[] args) {
        CableConfig.SwapCallback swapCallback = CableConfig.getCallbackSwap();
        if (swapCallback != null) {
            ResultCallback<?> callback = (ResultCallback) args[args.length - 1];
            args[args.length - 1] = swapCallback.swapBack(callback);
        }
    }

    @Override
    public void invokeOneway(IPCInvocation invocation) throws RemoteException {
        // Runs the same path as invokeAndReturn and drops its return value; the result reaches the
        // caller only through the reply binder.
        invokeAndReturn(invocation);
    }

    @Override
    public IPCInvokeResult invokeAndReturn(final IPCInvocation invocation) throws RemoteException {
        // Only invocations that carry a reply binder are handled here; any other invocation is
        // logged and gets null.
        if (invocation.getBinder() != null) {
            final IPCCallback callback = IPCCallback.Stub.asInterface(invocation.getBinder());
            if (!isValidInvocation(invocation)) {
                callback.onResult(null);
                return null;
            }
            final String implClassName = invocation.getClassName();
            final String cleanMethodName = invocation.getMethodName();
            final String clzMethodName = implClassName + "." + cleanMethodName;
            Object[] args = invocation.getArguments();
            Class<?>[] parameterTypes = invocation.getParameterTypes();
            // The last argument carries the caller's callback id.
            final int code = (int) args[args.length - 1];
            try {
                Object implInstance = getImplInstance(implClassName);
                Method method = implInstance.getClass().getMethod(cleanMethodName, parameterTypes);
                // Replaces the id with a callback that tags the remote method's result with that
                // id and the class.method name, so the caller's dispatchResult can match it to its
                // pending callback. Send failures are only logged.
                args[args.length - 1] = new ResultCallback() {
                    @Override
                    public void callback(Object ret) {
                        try {
                            callback.onResult(new IPCCallbackResult(code, ret, clzMethodName));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "callback err %s", e);
                        }
                    }
                };
                // When the method declares some other callback type, the slot is converted after
                // the ResultCallback is in place, because the swap works from that object.
                if (parameterTypes[args.length - 1] != ResultCallback.class) {
                    swapBackCallback(args);
                }
                IPCInvokeResult invocationResult = IPCInvokeResult.of(method.invoke(implInstance, args));
                return invocationResult;
            } catch (Exception e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
                // A failed lookup or call still replies under the same id with a null value. The
                // caller's pending callback is then removed and receives a default value.
                callback.onResult(new IPCCallbackResult(code, null, clzMethodName));
            }
            return null;
        }
        LogUtils.e(TAG, "isNotAsyncInvocation %s", invocation);
        return null;
    }

    @Override
    public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
        if (!isValidInvocation(invocation)) {
            return null;
        }
        final String cleanMethodName = invocation.getMethodName();
        final String implClassName = invocation.getClassName();
        Object[] args = invocation.getArguments();
        Class<?>[] parameterTypes = invocation.getParameterTypes();
        try {
            Object implInstance = getImplInstance(implClassName);
            Method method = implInstance.getClass().getMethod(cleanMethodName, parameterTypes);
            return IPCInvokeResult.of(method.invoke(implInstance, args));
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    private CableBridge() {
    }

    private static class InstanceHolder {
        private static CableBridge instance = new CableBridge();
    }
}

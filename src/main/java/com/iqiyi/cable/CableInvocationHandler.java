/*
 * Client side of the cross-process call path, used as a dynamic-proxy handler for one
 * implementation class in one target process. A proxied call is synchronous unless its last
 * argument is, or is swapped into, a ResultCallback. Both paths first look for a live cached
 * binder for the process, then ask that process's CableProvider for one through a content query,
 * cache it and watch it for death. Async callbacks wait in a shared table keyed by their hash code
 * until dispatchResult gets the matching result from AsyncCallbackReceiver or from a local
 * failure. Failure paths return the initializer's default for the expected type, except a failed
 * oneway call, which returns null.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;
import com.iqiyi.cable.util.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CableInvocationHandler implements InvocationHandler {
    private static final String TAG = "Handler";
    /**
     * Binders keyed by target process name and shared by all handler instances. Each access shown
     * here holds this map's monitor, including the one in the death recipient.
     */
    private static final Map<String, IBinder> binderCache = new HashMap<>();
    /**
     * Pending async callbacks keyed by callback hash code. Each key holds a list so that callbacks
     * with equal hash codes stay apart, and they are released first in, first out.
     */
    private static final SparseArray<List<ResultCallback>> pendingCallbacks = new SparseArray<>();
    private final String implClassName;
    private final String processName;


    CableInvocationHandler(String processName, String implClassName) {
        this.processName = processName;
        this.implClassName = implClassName;
    }

    static Map getBinderCache() {
        return binderCache;
    }

    private static void addCallback(int id, ResultCallback callback) {
        synchronized (pendingCallbacks) {
            List<ResultCallback> callbacks = pendingCallbacks.get(id);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                pendingCallbacks.put(id, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * Hands a result to the oldest pending callback registered under id. A null value becomes the
     * initializer's default for the callback's result type. Delivery moves to the main thread when
     * callbacks are configured to run there and the current thread is another one. An id with no
     * pending callback is only logged.
     */
    static void dispatchResult(int id, Object value, String message) {
        final ResultCallback callback = removeCallback(id);
        if (callback != null) {
            final Object result;
            if (value == null) {
                result = getDefaultValue2(getResultType(callback));
            } else {
                result = value;
            }
            if (CableConfig.getInitializer().callbackRunOnUIThread()) {
                if (ThreadUtils.isMainThread()) {
                    callback.callback(result);
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(result);
                        }
                    });
                }
            } else {
                callback.callback(result);
            }
        } else {
            LogUtils.e(TAG, "mCallback null %s", message);
        }
    }

    /**
     * Returns the cached binder only while it is alive. A dead one is evicted, so the caller falls
     * back to the provider.
     */
    private IBinder getBinderFromCache() {
        synchronized (binderCache) {
            if (binderCache.containsKey(processName)) {
                IBinder binder = binderCache.get(processName);
                if (isBinderAlive(binder)) {
                    LogUtils.d(TAG, "getBinderFromCache");
                    return binder;
                } else {
                    binderCache.remove(processName);
                }
            }
            return null;
        }
    }

    /**
     * Queries the content provider at this process's CableProvider URI; the binder travels in the
     * returned cursor's extras. The cursor is closed in every case. A binder that is found is
     * cached and linked to death, and any error yields null.
     */
    private IBinder getBinderFromProvider() {
        LogUtils.d(TAG, "getBinderFromProvider");
        Cursor bridgeProviderClient = null;
        IBinder bridge = null;
        try {
            Uri uri = CableProvider.getUri(processName);
            bridgeProviderClient = BizWhitelist.getContext().getContentResolver().query(uri, null, null, null, null);
            if (bridgeProviderClient != null) {
                bridge = BinderCursor.getBinder(bridgeProviderClient);
            } else {
                LogUtils.w(TAG, "bfp null," + uri);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "call CableProvider %s", e);
        } finally {
            if (bridgeProviderClient != null) {
                bridgeProviderClient.close();
            }
        }
        if (bridge != null) {
            cacheBinder(bridge);
        }
        return bridge;
    }

    /**
     * Reads the first type argument of the callback class's first generic interface. A
     * parameterized argument such as List<String> gives List.class, and a plain class gives
     * itself. A class with no generic interface or no type argument gives Object.class.
     */
    private static Class<?> getResultType(ResultCallback callback) {
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        if (genericInterfaces != null && genericInterfaces.length > 0) {
            Type parameterizedType = genericInterfaces[0];
            if (parameterizedType instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) parameterizedType).getActualTypeArguments();
                if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                    final Type type = actualTypeArguments[0];
                    if (type instanceof ParameterizedType) {
                        return (Class) ((ParameterizedType) type).getRawType();
                    }
                    return (Class) type;
                }
            }
        }
        return Object.class;
    }

    private static Object getDefaultValue2(Class<?> retCls) {
        return CableConfig.getInitializer().getDefaultValue(retCls);
    }

    // Decides from the configured strategy whether the target process may be reached even if it is not running yet.
    private boolean isProcessStrategyMet(String processName) {
        // Strategy 1 allows only the current process, 2 only other processes, 3 none, and any
        // other value all. When this returns false, a call goes on only if the target process is
        // already alive.
        switch (CableConfig.getInitializer().createProcessStrategy()) {
            case 1:
                return ProcessUtils.isCurrentProcess(BizWhitelist.getContext(), processName);
            case 2:
                return !ProcessUtils.isCurrentProcess(BizWhitelist.getContext(), processName);
            case 3:
                return false;
            default:
                return true;
        }
    }

    private Object invokeAsync(Method method, Object[] args) {
        final String methodName = method.getName();
        final String clzMethodName = implClassName + "." + methodName;
        LogUtils.d(TAG, "invokeAsync " + clzMethodName);
        ResultCallback<?> callback = (ResultCallback) args[args.length - 1];
        int callbackHashCode = callback.hashCode();
        // Registered before any binder lookup, so the failure paths below can release it through
        // dispatchResult with a null value, which gives the callback a default result.
        addCallback(callbackHashCode, callback);
        IBinder binder = getBinderFromCache();
        if (binder == null) {
            if (!isProcessStrategyMet(processName) && !ProcessUtils.isProcessAlive(BizWhitelist.getContext(), processName)) {
                LogUtils.d(TAG, "invokeAsync process not alive, %s", processName);
                dispatchResult(callbackHashCode, null, clzMethodName);
                return getDefaultValue2(method.getReturnType());
            }
            binder = getBinderFromProvider();
        }
        if (binder == null) {
            LogUtils.d(TAG, "invokeAsync binder null, %s", processName);
            dispatchResult(callbackHashCode, null, clzMethodName);
            return getDefaultValue2(method.getReturnType());
        }
        IPCable api = IPCable.Stub.asInterface(binder);
        // The callback is sent as its id; the result comes back through AsyncCallbackReceiver.
        args[args.length - 1] = callbackHashCode;
        IPCInvocation invocation = IPCInvocation.obtainWithBinder(implClassName, methodName, args, method.getParameterTypes(), AsyncCallbackReceiver.getInstance());
        // In oneway mode the proxy caller gets null at once and the result arrives only through
        // the callback. Otherwise the remote method's own return value is passed back as well.
        boolean oneway = CableConfig.getInitializer().onewayFlag();
        try {
            if (oneway) {
                api.invokeOneway(invocation);
            } else {
                IPCInvokeResult invocationResult = api.invokeAndReturn(invocation);
                if (invocationResult == null) {
                    LogUtils.w(TAG, "Async invocationResult null, %s", clzMethodName);
                    return getDefaultValue2(method.getReturnType());
                }
                return invocationResult.getValue();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "invokeAsync err %s\n%s", e, invocation);
            // The callback is released with a default here. A oneway call then returns null, and a
            // two-way call returns the default for the method's return type.
            dispatchResult(callbackHashCode, null, clzMethodName);
            if (!oneway) {
                return getDefaultValue2(method.getReturnType());
            }
            return null;
        } finally {
            invocation.recycle();
        }
        return null;
    }

    /**
     * Same binder lookup as invokeAsync, but with no callback. The remote return value is handed
     * back; a dead process, a missing binder, a null result or an exception yields the default for
     * the method's return type.
     */
    private Object invokeSync(Method method, Object[] args) {
        IBinder binder = getBinderFromCache();
        if (binder == null) {
            if (!isProcessStrategyMet(processName) && !ProcessUtils.isProcessAlive(BizWhitelist.getContext(), processName)) {
                LogUtils.d(TAG, "invokeSync process not alive, %s", processName);
                return getDefaultValue2(method.getReturnType());
            }
            binder = getBinderFromProvider();
        }
        if (binder == null) {
            LogUtils.d(TAG, "invokeSync binder null, %s", processName);
            return getDefaultValue2(method.getReturnType());
        }
        final String methodName = method.getName();
        final String clzMethodName = implClassName + "." + methodName;
        LogUtils.d(TAG, "invokeSync " + clzMethodName);
        IPCable api = IPCable.Stub.asInterface(binder);
        IPCInvocation invocation = IPCInvocation.obtain(implClassName, methodName, args, method.getParameterTypes());
        try {
            IPCInvokeResult invocationResult = api.invoke(invocation);
            if (invocationResult == null) {
                LogUtils.w(TAG, "invocationResult null, %s", clzMethodName);
                return getDefaultValue2(method.getReturnType());
            }
            return invocationResult.getValue();
        } catch (Exception e) {
            LogUtils.e(TAG, "invokeSync err %s\n%s", e, invocation);
            return getDefaultValue2(method.getReturnType());
        } finally {
            invocation.recycle();
        }
    }

    /**
     * Runs the configured swap first, so that a callback of another type can become a
     * ResultCallback. The swap rewrites args in place, and invokeAsync later reads that slot. A
     * call with no arguments is synchronous.
     */
    private boolean isAsyncInvocation(Object[] args) {
        if (args == null || args.length <= 0) {
            return false;
        }
        swapCallback(args);
        return args[args.length - 1] instanceof ResultCallback;
    }

    private boolean isBinderAlive(IBinder binder) {
        return binder != null && binder.isBinderAlive();
    }

    /**
     * Keeps the first live binder for each process; a later binder for the same process is neither
     * cached nor linked. The death link evicts the entry, so the next call fetches a fresh binder.
     */
    private void cacheBinder(IBinder binder) {
        synchronized (binderCache) {
            if (!binderCache.containsKey(processName) && isBinderAlive(binder)) {
                binderCache.put(processName, binder);
                try {
                    binder.linkToDeath(new LinkDeathRecipient(processName, binder), 0);
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "linkToDeath err %s", e);
                }
            }
        }
    }

    /**
     * Takes the oldest callback for id and drops the list once it is empty, so the table keeps no
     * empty entries. Returns null when nothing is pending.
     */
    private static ResultCallback removeCallback(int id) {
        synchronized (pendingCallbacks) {
            List<ResultCallback> callbacks = pendingCallbacks.get(id);
            if (callbacks != null && !callbacks.isEmpty()) {
                ResultCallback callback = callbacks.remove(0);
                if (callbacks.isEmpty()) {
                    pendingCallbacks.remove(id);
                }
                return callback;
            }
            return null;
        }
    }

    /**
     * Replaces the last argument only when the swap returns a callback; otherwise the argument
     * stays unchanged.
     */
    private void swapCallback(Object[] args) {
        CableConfig.SwapCallback swapCallback = CableConfig.getCallbackSwap();
        if (swapCallback != null) {
            ResultCallback callback = swapCallback.swap(args[args.length - 1]);
            if (callback != null) {
                args[args.length - 1] = callback;
            }
        }
    }

    @Override
    public Object invoke(Object object, Method method, Object[] args) throws Throwable {
        if (isAsyncInvocation(args)) {
            return invokeAsync(method, args);
        }
        return invokeSync(method, args);
    }

    private static class LinkDeathRecipient implements IBinder.DeathRecipient {
        private String cableName;
        private IBinder binder;

        /**
         * On binder death the process is also unmarked as preloaded, and its cache entry is
         * removed under the cache monitor. The recipient then unlinks itself.
         */
        @Override
        public void binderDied() {
            LogUtils.d(TAG, "binderDied %s", cableName);
            CablePreLoader.removePreLoaded(cableName);
            synchronized (getBinderCache()) {
                getBinderCache().remove(cableName);
            }
            binder.unlinkToDeath(this, 0);
        }

        private LinkDeathRecipient(String cableName, IBinder binder) {
            this.cableName = cableName;
            this.binder = binder;
        }
    }
}

/*
 * Describes one remote method call: the implementation class name, the method name, the arguments,
 * their parameter types and an optional callback binder. Senders take instances from a small
 * synchronized pool through obtain or obtainWithBinder and return them with recycle. The receiving
 * side builds new instances from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must agree on both the order and the conditional fields.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

class IPCInvocation extends CableParcel implements Parcelable {
    private String className; // 接口实现类类名
    private String methodName; // 方法名
    private Object[] arguments; // 方法的参数
    private Class<?>[] parameterTypes; // 方法的参数类型
    private IBinder binder; // 回调接口

    /**
     * Holds at most three idle instances. When the pool is empty, obtainWithBinder allocates a new
     * one.
     */
    private static final Pools.Pool<IPCInvocation> pool = new Pools.SynchronizedPool<>(3);

    private IPCInvocation() {

    }

    /**
     * Parameter types are written and read only when this is true, so a null or empty argument
     * array sends no types.
     */
    private boolean hasArguments() {
        return arguments != null && arguments.length > 0;
    }

    static IPCInvocation obtain(String className, String methodName, Object[] arguments, Class<?>[] parameterTypes) {
        return obtainWithBinder(className, methodName, arguments, parameterTypes, null);
    }

    static IPCInvocation obtainWithBinder(String className, String methodName, Object[] arguments, Class<?>[] parameterTypes, IBinder binder) {
        IPCInvocation invocation = pool.acquire();
        if (invocation == null) {
            invocation = new IPCInvocation();
        }
        invocation.className = className;
        invocation.methodName = methodName;
        invocation.arguments = arguments;
        invocation.parameterTypes = parameterTypes;
        invocation.binder = binder;
        return invocation;
    }

    IBinder getBinder() {
        return binder;
    }

    String getClassName() {
        return className;
    }

    String getMethodName() {
        return methodName;
    }

    Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    Object[] getArguments() {
        return arguments;
    }

    /**
     * Every reference is dropped before release so the pooled instance does not keep the arguments
     * or the binder alive. The instance must not be used after this call.
     */
    void recycle() {
        reset();
        className = null;
        methodName = null;
        arguments = null;
        parameterTypes = null;
        binder = null;
        pool.release(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "IPCInvocation{" +
                "mImplClassName='" + className + '\'' +
                ", mMethodName='" + methodName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A non-null binder sets the cached mark, and that mark decides whether the binder is
        // written last. The Parcel constructor reads a binder only when isCached is true after
        // readFromParcel.
        if (binder != null) {
            markCached();
        }
        // The arguments go first as one object, then the two names, then the types if there are
        // arguments, then the binder. The constructor reads them in that order.
        writeObject(dest, arguments);
        dest.writeString(className);
        dest.writeString(methodName);
        if (hasArguments()) {
            // The Class array is sent using Java serialization.
            dest.writeSerializable(parameterTypes);
        }
        if (isCached()) {
            dest.writeStrongBinder(binder);
        }
    }

    protected IPCInvocation(Parcel source) {
        arguments = (Object[]) readFromParcel(source);
        className = source.readString();
        methodName = source.readString();
        if (hasArguments()) {
            parameterTypes = (Class<?>[]) source.readSerializable();
        }
        if (isCached()) {
            binder = source.readStrongBinder();
        }
    }

    public static final Creator<IPCInvocation> CREATOR = new Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel source) {
            return new IPCInvocation(source);
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };
}

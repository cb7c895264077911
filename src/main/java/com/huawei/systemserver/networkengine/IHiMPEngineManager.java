/*
 * Declares a Binder interface for a multipath network engine and a server-side Stub that unpacks
 * incoming transactions into calls on that interface. Each numbered transaction code maps to one
 * method. The Stub checks the interface token, reads the arguments from the parcel in the order
 * the caller wrote them, calls the abstract method, and then writes a no-exception marker followed
 * by any return value. Two start methods carry an IMultiPathCallbackMP binder, which the Stub
 * turns into a callback object through that interface's asInterface.
 */
package com.huawei.systemserver.networkengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because an implementation may be reached across processes;
 * the integer, boolean and String results travel back in the reply parcel.
 */
public interface IHiMPEngineManager extends IInterface {
    int addRule(String str, String str2, String str3, String str4) throws RemoteException;

    int bindNetwork(String str, String str2, String str3) throws RemoteException;

    int checkFeature(String str) throws RemoteException;

    boolean checkPolicy(String str, int i, String str2, String str3) throws RemoteException;

    String getInfo(String str, int i, String str2, String str3) throws RemoteException;

    String getStatus(String str, int i, String str2, String str3) throws RemoteException;

    void notifyEvent(int i, String str, int i2) throws RemoteException;

    void removeRule(String str, int i, String str2, String str3) throws RemoteException;

    void resetRoutes(String str, int i, String str2, String str3) throws RemoteException;

    void setEngineMode(int i) throws RemoteException;

    int startMultiPath(String str, int i, String str2, IMultiPathCallbackMP iMultiPathCallbackMP, String str3, String str4) throws RemoteException;

    int startMultiPathByUid(String str, String str2, String str3, IMultiPathCallbackMP iMultiPathCallbackMP, String str4, String str5) throws RemoteException;

    void updateConfig(String str, int i, String str2, String str3) throws RemoteException;

    /**
     * Subclasses implement the engine methods, and onTransact sends each call to them by
     * transaction code.
     */
    public static abstract class Stub extends Binder implements IHiMPEngineManager {

        public Stub() {
            // The descriptor registered here must match the token that each transaction is checked
            // against, or enforceInterface rejects the call.
            attachInterface(this, "com.huawei.systemserver.networkengine.IHiMPEngineManager");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor alone, so it is answered before the
            // switch without calling any engine method.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface checks that the caller wrote this exact interface token
                        // first, and it moves the read position past the token so that argument
                        // reads start at the first argument.
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        // Arguments must be read in the caller's write order: string, int, string,
                        // binder, string, string. A null binder gives a null callback through
                        // asInterface.
                        int _result = startMultiPath(data.readString(), data.readInt(), data.readString(), IMultiPathCallbackMP.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                        // The no-exception marker must come before the result, because the client
                        // reads the exception status first and the value second.
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    case 2:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        // Same layout as code 1, except that the second argument is a string and
                        // not an int.
                        int _result2 = startMultiPathByUid(data.readString(), data.readString(), data.readString(), IMultiPathCallbackMP.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result2);
                        return true;
                    case 3:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        int _result3 = addRule(data.readString(), data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result3);
                        return true;
                    case 4:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        int _result4 = bindNetwork(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result4);
                        return true;
                    case 5:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        boolean _result5 = checkPolicy(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        // Parcel has no plain boolean slot here, so true is sent as 1 and false as
                        // 0.
                        reply.writeInt(_result5 ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        String _result6 = getStatus(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        // A null String result is written as a null string, and the caller reads
                        // it back as null.
                        reply.writeString(_result6);
                        return true;
                    case 7:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        String _result7 = getInfo(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeString(_result7);
                        return true;
                    case 8:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        // Codes 8 to 12 return nothing, so the reply holds only the no-exception
                        // marker.
                        updateConfig(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        removeRule(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        resetRoutes(data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        setEngineMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        // The arguments are read int, string, int, matching the notifyEvent
                        // parameter order.
                        notifyEvent(data.readInt(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                        int _result8 = checkFeature(data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result8);
                        return true;
                    default:
                        // Codes outside 1 to 13 fall through to Binder, which handles the
                        // system-defined transactions.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.huawei.systemserver.networkengine.IHiMPEngineManager");
                return true;
            }
        }
    }
}

package org.velreren.basecore.filedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The client side of {@link FileDownloadRemoteServiceInterface$Stub}: the file-download service
 * in its own process, reached through its binder. Each call writes the interface token and its
 * arguments (a callback as its binder then the package name; a status as a 0/1 presence flag then
 * the status; a list with writeTypedList) with the stub's transaction codes, and reads the
 * service's answer.
 */
class RemoteServiceProxy implements FileDownloadRemoteServiceInterface {

    private static final String DESCRIPTOR = "org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface";

    private final IBinder remote;

    RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }

    private static void writeStatus(Parcel data, FileDownloadStatus status) {
        if (status != null) {
            data.writeInt(1);
            status.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    @Override
    public void unregisterCallback(FileDownloadCallback callback, String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            data.writeString(packageName);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_unregisterCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(FileDownloadCallback callback, String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            data.writeString(packageName);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_registerCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addStatuses(List<FileDownloadStatus> statuses) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(statuses);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_addStatuses, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addStatus(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_addStatus, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateStatus(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_updateStatus, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateStatuses(List<FileDownloadStatus> statuses) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(statuses);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_updateStatuses, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List<FileDownloadStatus> getAllStatuses() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(FileDownloadRemoteServiceInterface$Stub.TRANSACTION_getAllStatuses, data, reply, 0);
            reply.readException();
            return reply.createTypedArrayList(FileDownloadStatus.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

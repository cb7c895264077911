package org.velreren.basecore.filedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The other side of {@link FileDownloadCallback$Stub}: a {@link FileDownloadCallback} living in
 * another process, reached through its binder. Each call writes the interface token and its
 * argument (a status as a 0/1 presence flag then the status; a list with writeTypedList), in the
 * order and with the transaction codes the stub reads them.
 */
class Proxy implements FileDownloadCallback {

    private static final String DESCRIPTOR = "org.velreren.basecore.filedownload.FileDownloadCallback";

    private final IBinder remote;

    Proxy(IBinder remote) {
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
    public void onStatusListChanged(List<FileDownloadStatus> statuses) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(statuses);
            remote.transact(FileDownloadCallback$Stub.TRANSACTION_onStatusListChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStatusChanged(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadCallback$Stub.TRANSACTION_onStatusChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onDownloadStarted(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadCallback$Stub.TRANSACTION_onDownloadStarted, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onDownloadPaused(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadCallback$Stub.TRANSACTION_onDownloadPaused, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onDownloadCompleted(FileDownloadStatus status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writeStatus(data, status);
            remote.transact(FileDownloadCallback$Stub.TRANSACTION_onDownloadCompleted, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

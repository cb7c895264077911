/*
 * Binder interface of the download service. Clients register or unregister a FileDownloadCallback
 * under a package name, push one or several statuses as new or updated entries, and fetch the full
 * status list. Each method may throw RemoteException across processes. The transaction codes live
 * in FileDownloadRemoteServiceInterface$Stub.
 */
package org.velreren.basecore.filedownload;

public interface FileDownloadRemoteServiceInterface extends android.os.IInterface
{
    void unregisterCallback(org.velreren.basecore.filedownload.FileDownloadCallback callback, java.lang.String packageName) throws android.os.RemoteException;
    void registerCallback(org.velreren.basecore.filedownload.FileDownloadCallback callback, java.lang.String packageName) throws android.os.RemoteException;
    void addStatuses(java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> statuses) throws android.os.RemoteException;
    void addStatus(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
    void updateStatus(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
    void updateStatuses(java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> statuses) throws android.os.RemoteException;
    java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> getAllStatuses() throws android.os.RemoteException;
    
}

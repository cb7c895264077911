/*
 * Binder interface for download status notifications. It has one call for a whole list of
 * statuses, one for a single status change, and one each for the start, pause and completion of a
 * download. Each method may throw RemoteException when called across processes.
 */
package org.velreren.basecore.filedownload;

public interface FileDownloadCallback extends android.os.IInterface
{
    void onStatusListChanged(java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> statuses) throws android.os.RemoteException;
    void onStatusChanged(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
    void onDownloadStarted(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
    void onDownloadPaused(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
    void onDownloadCompleted(org.velreren.basecore.filedownload.FileDownloadStatus status) throws android.os.RemoteException;
}

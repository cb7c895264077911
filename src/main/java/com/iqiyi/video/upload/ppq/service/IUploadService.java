/*
 * Contract shared by the proxy and the stub. Every method declares RemoteException because the
 * caller may reach another process through IUploadService$Stub$Proxy, while subclasses of
 * IUploadService$Stub supply the real behavior.
 */
package com.iqiyi.video.upload.ppq.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IUploadService extends IInterface {

    /**
     * Adding, removing or reordering methods here needs a matching transaction code in the stub
     * and a matching proxy method, since codes, not names, cross the process boundary.
     */
    public void registerCallback(IUploadServiceCallback callback) throws RemoteException;

    public void unregisterCallback(IUploadServiceCallback callback) throws RemoteException;

    public int getServiceId() throws RemoteException;

    public String getServicePassportToken() throws RemoteException;

    public void UpdateInterval(int interval) throws RemoteException;

    public void addUploadingTaskSync(String task) throws RemoteException;

    public void cancelUploadingTaskSync(String task) throws RemoteException;

    public void deleteUploadingTaskSync(String task) throws RemoteException;

    public void deleteUploadedTaskSync(String task) throws RemoteException;

    public void pauseTaskSync(String task, boolean pause) throws RemoteException;

    public List<String> getUploadingList() throws RemoteException;

    public List<String> getUploadPenddingList() throws RemoteException;

    public void updateUploadPenddingList(String item) throws RemoteException;

    public List<String> getUploadedClickList() throws RemoteException;

    public void updateClickListItem(String item) throws RemoteException;

    public void cancelClickListItem(String item) throws RemoteException;

    public void restartAllRemainTasks() throws RemoteException;

    public void cancelAllRemainTasks() throws RemoteException;

    public int getUploadingCount() throws RemoteException;

    public void UserLogOff() throws RemoteException;

    public void UserLogin(String userId, String token, boolean flag) throws RemoteException;

    public List<String> getRecentUploadedVideoList() throws RemoteException;

    public void updateVideoPassSuccess(String video) throws RemoteException;
}

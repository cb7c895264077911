/*
 * Keeps one process-wide registry of upload observers, keyed by wall id plus a shared "ALL" key,
 * and turns upload state changes into notify objects posted through MainThreadImpl. Register and
 * remove calls edit the registry under the instance lock. Each on* method is synchronized too and
 * only builds a notify carrying this observable, the wall id and the payload, leaving delivery to
 * that object. Observer lists are CopyOnWriteArrayLists inside a ConcurrentHashMap, so the
 * registry can be iterated while it is being changed.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.observer;

import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.MainThreadImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadStateObservable<T>
{
    /**
     * Package-private, so same-package classes such as the notify types can read it. A key's list
     * stays in the map even after its last observer is removed.
     */
    final Map<String, CopyOnWriteArrayList<UploadStateObserver>> observersByKey;
    /**
     * Observers registered through registerAllObserver live under this key. A wall id of "ALL"
     * passed to registerObserver lands in the same list.
     */
    private final String allKey = "ALL";
    private static UploadStateObservable instance;

    private UploadStateObservable(){
        this.observersByKey = new ConcurrentHashMap<String, CopyOnWriteArrayList<UploadStateObserver>>();
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static UploadStateObservable getInstance(){

        if (instance == null)
        {
            synchronized (UploadStateObservable.class)
            {
                if (instance == null)
                {
                    instance = new UploadStateObservable();
                }
            }
        }
        return instance;
    }
    /**
     * Delete and error notifications are posted even when no observer is registered, unlike the
     * other on* methods.
     */
    public synchronized void onDeleteUpload(String wallId, T data){
        MainThreadImpl.getInstance().post(new DeleteNotify(this, wallId, data));
    }

    public synchronized void onErrorUpload(String wallId, T data, int issueStatus){
        MainThreadImpl.getInstance().post(new ErrorNotify(this, wallId, data, issueStatus));
    }

    public synchronized void onFinishUpload(String wallId, T data){
        // Skips posting only when no key has ever been registered. Empty lists left behind by
        // removeObserver still count, so a notify is posted in that case.
        if ((this.observersByKey != null) && (!this.observersByKey.isEmpty()))
        {
            MainThreadImpl.getInstance().post(new FinishNotify(this, wallId, data));
        }
    }

    public synchronized void onPauseUpload(String wallId, T data){
        if ((this.observersByKey != null) && (!this.observersByKey.isEmpty()))
        {
            MainThreadImpl.getInstance().post(new PauseNotify(this, wallId, data));
        }
    }

    public synchronized void onPrepareUpload(String wallId, T data){
        if ((this.observersByKey != null) && (!this.observersByKey.isEmpty()))
        {
            MainThreadImpl.getInstance().post(new PrepareNotify(this, wallId, data));
        }
    }

    public synchronized void onProgressUpload(String wallId, T data){
        if ((this.observersByKey != null) && (!this.observersByKey.isEmpty()))
        {
            MainThreadImpl.getInstance().post(new ProgressNotify(this, wallId, data));
        }
    }

    public synchronized void onStartUpload(String wallId, T data){
        if ((this.observersByKey != null) && (!this.observersByKey.isEmpty()))
        {
            MainThreadImpl.getInstance().post(new StartNotify(this, wallId, data));
        }
    }

    public void registerAllObserver(UploadStateObserver observer){
        if (observer != null) {
            synchronized (this)
            {

                // Creates the ALL list on first use. The check and the put run under the lock, so
                // two concurrent registrations cannot each install their own list.
                if (!this.observersByKey.containsKey(allKey)) {
                    this.observersByKey.put(allKey, new CopyOnWriteArrayList<UploadStateObserver>());
                }
                CopyOnWriteArrayList<UploadStateObserver> observers = this.observersByKey.get(allKey);
                if (observers == null) {
                    observers = new CopyOnWriteArrayList<UploadStateObserver>();
                }
                // Duplicate registration is ignored. contains uses equals, so an observer equal to
                // one already listed is not added again.
                if (!observers.contains(observer))
                {
                    observers.add(observer);
                    LogUtils.logd("UploadStateObservable", "registerObserver" + observer.hashCode());
                }
            }
        }
    }

    public void registerObserver(String wallId, UploadStateObserver observer){
        if ((wallId != null) && (observer != null)) {
            synchronized(this)
            {
                // Same first-use creation as for the ALL key. One observer may be registered under
                // several wall ids and under ALL at the same time.
                if (!this.observersByKey.containsKey(wallId)) {
                    this.observersByKey.put(wallId, new CopyOnWriteArrayList<UploadStateObserver>());
                }
                CopyOnWriteArrayList<UploadStateObserver> observers = observersByKey.get(wallId);
                if (!observers.contains(observer))
                {
                    observers.add(observer);
                    LogUtils.logd("UploadStateObservable", "registerObserver" + observer.hashCode() + ":" + wallId);
                }
            }
        }
    }



    /**
     * Removes the observer from every key's list, ALL included, in one pass; the lists themselves
     * remain in the map.
     */
    public void removeObserver(UploadStateObserver observer){
        if(observer != null)
        {
            synchronized(this)
            {
                for (String wallId : observersByKey.keySet()) {
                    CopyOnWriteArrayList<UploadStateObserver> observers = observersByKey.get(wallId);
                    if (observers != null && observers.contains(observer)){
                        observers.remove(observer);
                        LogUtils.logd("UploadStateObservable", "removeObserver" + observer.hashCode());
                    }
                }
            }
        }
    }
}

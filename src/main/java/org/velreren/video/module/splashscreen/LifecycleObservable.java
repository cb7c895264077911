/*
 * Forwards lifecycle events to registered LifecycleObserver instances: each notify method calls
 * the matching callback on every observer in the order they were added. addObserver reports null
 * through InteractTool instead of adding it, so the loops never meet a null entry. notifyDestroyed
 * calls onDestroy on each observer and then unregisters it, leaving the list empty. The list is a
 * plain ArrayList and nothing here synchronizes access to it.
 */
package org.velreren.video.module.splashscreen;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.InteractTool;
import org.velreren.video.module.v2.exception.MMRuntimeException;

public class LifecycleObservable {
    private List<LifecycleObserver> observers = new ArrayList<>();

    /**
     * Duplicates are not rejected: adding the same observer twice makes it receive every callback
     * twice.
     */
    public void addObserver(LifecycleObserver observer) {
        if (observer != null) {
            observers.add(observer);
        } else {
            InteractTool.reportBizError(new MMRuntimeException("invalid observable"), "Lifecycle addObserver");
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so an observer added twice stays
     * registered once.
     */
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    public void notifyCreated() {
        // These loops walk the live list, so an observer that adds or removes observers inside its
        // callback can make the iterator throw ConcurrentModificationException.
        for (LifecycleObserver observer : observers) {
            observer.onCreate();
        }
    }

    public void notifyStarted() {
        for (LifecycleObserver observer : observers) {
            observer.onStart();
        }
    }

    public void notifyResumed() {
        for (LifecycleObserver observer : observers) {
            observer.onResume();
        }
    }

    public void notifyPaused() {
        for (LifecycleObserver observer : observers) {
            observer.onPause();
        }
    }

    public void notifyStoped() {
        for (LifecycleObserver observer : observers) {
            observer.onStop();
        }
    }

    public void notifyDestroyed() {
        // iterate over a copy since observers are removed during the loop
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onDestroy();
            // If an onDestroy call throws, that observer and every later one stay registered.
            removeObserver(observer);
        }
    }

    /**
     * The same permissions and grantResults arrays are handed to every observer, so a change one
     * observer makes is seen by the next.
     */
    public void notifyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (LifecycleObserver observer : observers) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}

/*
 * Receives the state that AbsAdsSubject.notifyObservers passes, boxed as an Object.
 */
package com.velreren.video.child.ads;

public interface IAdsObserver {
    void update(Object value);
}

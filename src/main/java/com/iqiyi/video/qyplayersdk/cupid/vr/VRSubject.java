package com.iqiyi.video.qyplayersdk.cupid.vr;

/**
 * An ad view manager that passes the VR state of the video on to its ad views: they are told of
 * state changes through {@link #notifyObservers(int)} while it is registered as VR observer.
 */
public interface VRSubject {

    void registerVRObserver();

    void unregisterVRObserver();

    void notifyObservers(int state);
}

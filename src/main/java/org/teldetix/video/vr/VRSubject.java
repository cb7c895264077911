/*
 * Contract for tracking VR mode, managing observer registration and broadcasting event types.
 */
package org.teldetix.video.vr;

public interface VRSubject {
    public void vrModeChanged(boolean inVRState);
    public void registerVRObserver();
    public void unregisterVRObserver();
    public void notifyObservers(int eventType);
}

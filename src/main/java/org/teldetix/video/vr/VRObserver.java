/*
 * Callback through which a listener receives an integer event type.
 */
package org.teldetix.video.vr;

public interface VRObserver {
    public void update(int type);
}

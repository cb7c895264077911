/*
 * Notified with the fullscreen flag each time a render effect is applied.
 */
package vr;

public interface VrRenderListener {
    void onRenderEffectChanged(boolean vrActive);
}

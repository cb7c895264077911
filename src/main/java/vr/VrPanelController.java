/*
 * Show, hide and release operations for a VR panel's on-screen view.
 */
package vr;

public interface VrPanelController {
    void hide();
    void show();
    void release();
}

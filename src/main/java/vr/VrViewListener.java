/*
 * Gesture callbacks: change the field of view by a delta, or pan.
 */
package vr;

public interface VrViewListener {
    void adjustFov(int delta);
    void pan(int x, int y);
}

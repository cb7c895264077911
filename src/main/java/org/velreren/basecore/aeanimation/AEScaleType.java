/*
 * Four scale modes for the animation view, each with a fixed integer code.
 */
package org.velreren.basecore.aeanimation;

public enum AEScaleType {
    NONE(1),
    FIT_XY(2),
    CENTER_INSIDE(3),
    CENTER_CROP(4);
    final int nativeInt;

    AEScaleType(int ni) {
        this.nativeInt = ni;
    }
}

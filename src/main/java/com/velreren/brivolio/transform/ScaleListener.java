package com.velreren.brivolio.transform;

/**
 * A mix widget that follows its window's scale: a ratio above 1 means the window was enlarged,
 * otherwise it was reduced.
 */
public interface ScaleListener {
    void onScale(float ratio);
}

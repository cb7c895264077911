package com.evvivo.tracker;

/**
 * The target an instant tracker follows once tracking has started: its model-view-projection,
 * projection and view matrices (column-major 4x4).
 */
public interface InstantTarget {

    float[] getModelViewProjectionMatrix();

    float[] getProjectionMatrix();

    float[] getViewMatrix();
}

package com.evvivo.tracker;

/**
 * The pose an instant tracker proposes before tracking starts: its model-view-projection,
 * projection and view matrices (column-major 4x4).
 */
public interface InitializationPose {

    float[] getModelViewProjectionMatrix();

    float[] getProjectionMatrix();

    float[] getViewMatrix();
}

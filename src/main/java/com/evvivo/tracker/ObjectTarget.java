package com.evvivo.tracker;

import com.evvivo.common.util.Vector3;

/**
 * An object the object tracker recognizes: its name and id, its scale, and the matrices that
 * place it in the camera view.
 */
public interface ObjectTarget {

    float[] getModelViewProjectionMatrix();

    String getName();

    float[] getProjectionMatrix();

    Vector3<Float> getTargetScale();

    long getUniqueId();

    float[] getViewMatrix();
}

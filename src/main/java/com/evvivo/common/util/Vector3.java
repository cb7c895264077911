package com.evvivo.common.util;

import com.evvivo.common.annotations.internal.UsedByNative;

/**
 * Three components, as the native tracker hands back scales and points.
 */
@UsedByNative
public class Vector3<T> {

    public T x;
    public T y;
    public T z;

    @UsedByNative
    public Vector3(T x, T y, T z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

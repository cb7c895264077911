package com.evvivo.tracker;

import com.evvivo.common.annotations.internal.Keep;

/**
 * Plane detection settings of an instant tracker; a new instance holds the defaults.
 */
@Keep
public class PlaneDetectionConfiguration {

    @Keep
    public PlaneDetectionConfiguration() {
    }
}

/*
 * Holds instant tracker settings with defaults: device height 1.4, horizontal plane orientation,
 * SMART on, HighAccuracy efficiency, and plane detection off while a default
 * PlaneDetectionConfiguration is already stored. Only setTrackerEfficiencyMode validates its
 * input; height and orientation accept any float, including negatives and NaN.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotations.internal.Keep;

@Keep
public final class InstantTrackerConfiguration {

    /**
     * Orientation is a plain float; these two constants are named values, and
     * setTrackingPlaneOrientation accepts others too.
     */
    @Keep
    public final static float TRACKING_PLANE_ORIENTATION_HORIZONTAL = 0f;

    @Keep
    public final static float TRACKING_PLANE_ORIENTATION_VERTICAL = 90f;

    private float trackingPlaneOrientation;
    private float deviceHeightAboveGround;
    private boolean smartEnabled;

    private boolean planeDetectionEnabled;
    /**
     * Never null: the constructor stores a default and enablePlaneDetection replaces a null
     * argument with a new default.
     */
    private PlaneDetectionConfiguration planeDetectionConfiguration;
    private TrackerEfficiencyMode trackerEfficiencyMode;

    public InstantTrackerConfiguration() {
        this.deviceHeightAboveGround = 1.4f;
        this.trackingPlaneOrientation = TRACKING_PLANE_ORIENTATION_HORIZONTAL;
        this.smartEnabled = true;
        this.trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;
        this.planeDetectionConfiguration = new PlaneDetectionConfiguration();
        this.planeDetectionEnabled = false;
    }

    @Keep
    public void enablePlaneDetection(PlaneDetectionConfiguration configuration) {
        // No method here sets the flag back to false, so plane detection stays enabled once this
        // is called.
        this.planeDetectionEnabled = true;

        // Null means default settings and replaces any configuration passed earlier.
        if (configuration == null) {
            this.planeDetectionConfiguration = new PlaneDetectionConfiguration();
        } else {
            this.planeDetectionConfiguration = configuration;
        }
    }

    @Keep
    public float getDeviceHeightAboveGround() {
        return deviceHeightAboveGround;
    }

    @Keep
    public PlaneDetectionConfiguration getPlaneDetectionConfiguration() {
        return planeDetectionConfiguration;
    }

    @Keep
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    @Keep
    public float getTrackingPlaneOrientation() {
        return trackingPlaneOrientation;
    }

    @Keep
    public boolean isPlaneDetectionEnabled() {
        return planeDetectionEnabled;
    }

    @Keep
    public boolean isSMARTEnabled() {
        return smartEnabled;
    }

    @Keep
    public void setDeviceHeightAboveGround(float height) {
        deviceHeightAboveGround = height;
    }

    @Keep
    public void setSMARTEnabled(boolean enabled) {
        smartEnabled = enabled;
    }

    @Keep
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }
        trackerEfficiencyMode = mode;
    }

    @Keep
    public void setTrackingPlaneOrientation(float planeOrientation) {
        this.trackingPlaneOrientation = planeOrientation;
    }
}

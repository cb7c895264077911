/*
 * Holds object tracker settings: a concurrent target count defaulting to 1, an efficiency mode
 * defaulting to HighAccuracy, and extended targets that stay null until set. Only the efficiency
 * mode is checked, and it must not be null.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotations.internal.Keep;

@Keep
public final class ObjectTrackerConfiguration {

    private int maximumNumberOfConcurrentlyTrackableTargets;
    private TrackerEfficiencyMode trackerEfficiencyMode;
    /**
     * Returned and stored by reference, with no copy, so changes to the array are shared with the
     * caller.
     */
    private String[] extendedTargets;

    public ObjectTrackerConfiguration() {
        trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;
        maximumNumberOfConcurrentlyTrackableTargets = 1;
    }

    @Keep
    public String[] getExtendedTargets() {
        return extendedTargets;
    }

    @Keep
    public int getMaximumNumberOfConcurrentlyTrackableTargets() {
        return maximumNumberOfConcurrentlyTrackableTargets;
    }

    @Keep
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    @Keep
    public void setExtendedTargets(String[] extendedTargetsList) { extendedTargets = extendedTargetsList; }

    @Keep
    public void setMaximumNumberOfConcurrentlyTrackableTargets(int trackableTargets) {
        // Stores any int, including 0 and negatives, with no range check.
        maximumNumberOfConcurrentlyTrackableTargets = trackableTargets;
    }

    @Keep
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }
        trackerEfficiencyMode = mode;
    }
}

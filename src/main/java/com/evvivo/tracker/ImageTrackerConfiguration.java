/*
 * Collects image tracker settings with defaults: AUTO range extension, one concurrent target, a
 * distance threshold of 10, an empty height map and HighAccuracy efficiency. Setters reject nulls
 * and out-of-range numbers with IllegalArgumentException, except setExtendedTargets, which accepts
 * anything. Getters return the stored array and map themselves, so changing a returned object
 * changes this configuration.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotations.internal.Keep;

import java.util.HashMap;

@Keep
public final class ImageTrackerConfiguration {

    @Keep
    public enum ImageRecognitionRangeExtension{
        @Keep
        ON,

        @Keep
        OFF,

        @Keep
        AUTO
    }

    private int maximumNumberOfConcurrentlyTrackableTargets;
    /**
     * Kept at zero or above by the setter; zero is accepted.
     */
    private int distanceChangedThreshold;
    /**
     * Keyed by string with integer values; starts empty and the setter rejects null, so it is
     * never null.
     */
    private HashMap<String, Integer> physicalTargetImageHeights;
    private TrackerEfficiencyMode trackerEfficiencyMode;
    private ImageRecognitionRangeExtension imageRecognitionRangeExtension;
    /**
     * Has no default, so getExtendedTargets returns null until setExtendedTargets is called, and
     * the setter also accepts null.
     */
    private String[] extendedTargets;

    public ImageTrackerConfiguration() {
        imageRecognitionRangeExtension = ImageRecognitionRangeExtension.AUTO;
        maximumNumberOfConcurrentlyTrackableTargets = 1;
        distanceChangedThreshold = 10;
        physicalTargetImageHeights = new HashMap<>();
        trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;
    }

    @Keep
    public int getDistanceChangedThreshold() {
        return distanceChangedThreshold;
    }

    @Keep
    public String[] getExtendedTargets() {
        return extendedTargets;
    }

    @Keep
    public ImageTrackerConfiguration.ImageRecognitionRangeExtension getImageRecognitionRangeExtension() {
        return imageRecognitionRangeExtension;
    }

    @Keep
    public int getMaximumNumberOfConcurrentlyTrackableTargets() {
        return maximumNumberOfConcurrentlyTrackableTargets;
    }

    @Keep
    public HashMap<String, Integer> getPhysicalTargetImageHeights() {
        return physicalTargetImageHeights;
    }

    @Keep
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    @Keep
    public void setDistanceChangedThreshold(int distanceChangedThreshold) {
        // Rejects only negatives: -1 throws, while 0 and 10 are stored.
        if (!(distanceChangedThreshold >= 0)) {
            throw new IllegalArgumentException("distanceChangedThreshold has to be greater or equal than 0.");
        }
        this.distanceChangedThreshold = distanceChangedThreshold;
    }

    @Keep
    public void setExtendedTargets(String[] extendedTargetsList) {
        extendedTargets = extendedTargetsList;
    }

    @Keep
    public void setImageRecognitionRangeExtension(ImageTrackerConfiguration.ImageRecognitionRangeExtension imageRecognitionRangeExtension) {
        if (imageRecognitionRangeExtension == null) {
            throw new IllegalArgumentException("imageRecognitionRangeExtension may not be null");
        }
        this.imageRecognitionRangeExtension = imageRecognitionRangeExtension;
    }

    @Keep
    public void setMaximumNumberOfConcurrentlyTrackableTargets(int maximumNumberOfConcurrentlyTrackableTargets) {
        // The lower bound is 1: passing 0 or -3 throws, 1 and larger values are stored.
        if (!(maximumNumberOfConcurrentlyTrackableTargets  >= 1)) {
            throw new IllegalArgumentException("MaximumNumberOfConcurrentlyTrackableTargets has to be at least 1.");
        }
        this.maximumNumberOfConcurrentlyTrackableTargets = maximumNumberOfConcurrentlyTrackableTargets;
    }

    @Keep
    public void setPhysicalTargetImageHeights(HashMap<String, Integer> physicalTargetImageHeights) {
        if (physicalTargetImageHeights == null) {
            throw new IllegalArgumentException("physicalTargetImageHeights may not be null");
        }
        // Stores the caller's map itself, so later changes the caller makes to that map show up
        // here.
        this.physicalTargetImageHeights = physicalTargetImageHeights;
    }

    @Keep
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode trackerEfficiencyMode) {
        if (trackerEfficiencyMode == null) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }
        this.trackerEfficiencyMode = trackerEfficiencyMode;
    }
}

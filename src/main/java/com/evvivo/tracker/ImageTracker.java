package com.evvivo.tracker;

/**
 * An image tracker made by the tracker manager: extended tracking of its targets past the moment
 * they leave the view, and how far a target must move before a distance change is reported.
 */
public interface ImageTracker {

    boolean isExtendedTrackingActive();

    void setDistanceChangedThreshold(int distanceChangedThreshold);

    void setExtendedTargets(String[] extendedTargets);

    void stopExtendedTracking();
}

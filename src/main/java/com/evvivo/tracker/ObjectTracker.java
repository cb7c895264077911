package com.evvivo.tracker;

/**
 * An object tracker made by the tracker manager: which of its targets are tracked on past the
 * moment they leave the view (extended tracking), and stopping that.
 */
public interface ObjectTracker {

    void setExtendedTargets(String[] targets);

    void stopExtendedTracking();
}

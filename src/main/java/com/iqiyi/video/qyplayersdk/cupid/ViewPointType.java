package com.iqiyi.video.qyplayersdk.cupid;

/**
 * What a view point ad view is asked to show: the same three cases as the enum nested in the view
 * point view of cupid/view/viewpoint, as a top-level type for the ad view package's view point pair.
 */
public enum ViewPointType {
    /** View point ads picked by the play position. */
    CURRENT_MULTIPLE_VIEW_POINT,
    /** View point ads picked on pause. */
    PAUSE_MULTIPLE_VIEW_POINT,
    /** The view point panel for the play position. */
    CURRENT_PANEL_VIEW_POINT
}

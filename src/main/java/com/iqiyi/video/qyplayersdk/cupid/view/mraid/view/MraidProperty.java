package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

/**
 * A property of the MRAID view that is pushed to the creative in a change event, written as one
 * "name: value" pair of the event's JSON object.
 */
abstract class MraidProperty {
    public abstract String toJsonPair();
}

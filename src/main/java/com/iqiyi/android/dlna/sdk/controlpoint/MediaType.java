package com.iqiyi.android.dlna.sdk.controlpoint;

/**
 * The kind of media pushed to a renderer.
 */
public enum MediaType {
    VIDEO,
    AUDIO,
    IMAGE
}

package org.velreren.basecore.widget.ptr.internal;

/**
 * What a pull-to-refresh layout tells a header hook: whether a tip may be shown now and how far
 * the content is pulled down.
 */
public interface AvatarLoadCallback {
    boolean canShowTip();

    float getOffsetY();
}

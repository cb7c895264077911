package org.velreren.basecore.widget.ptr.internal;

/**
 * Told when the pinned section starts sliding in (true) or out (false).
 */
public interface PinnedAnimationListener {

    void onPinnedAnimationStart(boolean in);
}

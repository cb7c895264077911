/*
 * Callback pair for a view's attach to and detach from a window.
 */
package com.velreren.video.child.baseview;

public interface AttachListener {

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();

}

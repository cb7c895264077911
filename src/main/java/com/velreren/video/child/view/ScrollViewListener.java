/*
 * Callback receiving the new and old horizontal and vertical scroll offsets.
 */
package com.velreren.video.child.view;

public interface ScrollViewListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}

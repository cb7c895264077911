/*
 * Receives page-selected and page-requested callbacks from the paging layout managers.
 */
package org.teldetix.video.cartoon.adapter;

public interface PageChangeListener {
    void onPageSelected(int position, boolean isDown);
    void onPageRequested(boolean isDown, int position);
}

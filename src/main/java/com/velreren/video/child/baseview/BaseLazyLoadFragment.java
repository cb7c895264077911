/*
 * With setActive ignored, isActive follows only resume state, so exposures fire only when the page
 * is both resumed and user-visible.
 */
package com.velreren.video.child.baseview;

public abstract class BaseLazyLoadFragment extends BaseFragmentWithoutBinding {

    @Override
    protected boolean shouldLoadOnVisible() {
        return isActive && isUserVisible;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return isActive && isUserVisible;
    }

    @Override
    protected void setActive(boolean isActive) {
        // ignore
    }
}

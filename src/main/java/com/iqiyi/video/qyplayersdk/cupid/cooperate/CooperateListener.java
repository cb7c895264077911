package com.iqiyi.video.qyplayersdk.cupid.cooperate;

/**
 * Callback through which the cooperate manager tells an ad view to step aside for another ad
 * ({@link #hide()}), to come back ({@link #show()}, true when it did show), or that the whole-corner
 * ad is being shown or hidden.
 */
public interface CooperateListener {
    void hide();

    boolean show();

    void showOrHideWholeCorner(boolean show, boolean otherAdShowing);
}

package com.iqiyi.video.qyplayersdk.cupid;

/**
 * The presenter type the slot tip, view point, corner and mraid ad views of the older contract
 * take in setPresenter. The player's ad presenter (IQYAdContract.IQYAdPresenter) is one, so the
 * same presenter can be handed to every ad view.
 */
public interface CupidPresenter {
}

/*
 * Interface for ad presenters, with playback lifecycle callbacks and IAdInvoker setter and getter.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

public interface BasePresenter {

    void onPlaying();

    void onPause();

    void onDestroy();

    void setAdInvoker(IAdInvoker adInvoker);

    IAdInvoker getAdCallback();

}

package com.iqiyi.video.qyplayersdk.cupid.view;

/**
 * What every ad view of the player answers: the user's membership changed (e.g. became VIP), so
 * the view updates what it shows.
 */
public interface IBaseView {
    void memberStatusChange();
}

/*
 * Interface for ad status, duration, UI events and pause-ad requests.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public interface IQYAdObservable {

    int onAdStatusChange();

    long getAdDuration();

    void onAdUIEvent();

    boolean requestPauseAd();
}

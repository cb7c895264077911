/*
 * Merges the ad, control, download and statistics config observer interfaces into one type, so one
 * object can receive all four kinds of config updates.
 */
package com.iqiyi.video.qyplayersdk.player.config;

public abstract interface IQYPlayerConfigObserver
  extends IQYPlayerADConfigObserver, IQYPlayerCtrlConfigObserver, IQYPlayerDownloadConfigObserver, IQYPlayerStatisticsConfigObserver
{}

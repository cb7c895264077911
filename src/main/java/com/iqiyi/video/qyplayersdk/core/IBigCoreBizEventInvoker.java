/*
 * Interface with two methods: one returns PlayData, the other a boolean check.
 */
package com.iqiyi.video.qyplayersdk.core;

import org.teldetix.video.mode.PlayData;

public interface IBigCoreBizEventInvoker {

    PlayData getLoopPlayData();

    boolean checkInterruptSleep();
}

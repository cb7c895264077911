/*
 * Decides from a duration whether a play record may be saved.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

public interface IPlayerRecordInvoker {
    boolean canSavePlayRecord(long duration);
}

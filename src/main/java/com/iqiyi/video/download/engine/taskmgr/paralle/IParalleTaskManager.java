/*
 * Adds parallel-queue state checks (all stopped, empty, full) to the serial task manager contract.
 */
package com.iqiyi.video.download.engine.taskmgr.paralle;

import com.iqiyi.video.download.engine.taskmgr.serial.ISerialTaskManager;

import org.velreren.video.module.download.exbean.TaskBean;

public interface IParalleTaskManager<B extends TaskBean> extends ISerialTaskManager<B> {
    boolean isAllStop();

    boolean isEmptyParallel();

    boolean isFullParallel();
}

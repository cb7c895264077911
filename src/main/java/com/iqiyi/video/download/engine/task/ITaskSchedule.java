package com.iqiyi.video.download.engine.task;

import org.velreren.video.module.download.exbean.ScheduleBean;

/**
 * Orders waiting tasks by their scheduling wishes: below zero when the first is to run first,
 * as a Comparator does.
 */
public interface ITaskSchedule<B> {
    int compare(ScheduleBean first, ScheduleBean second);
}

/*
 * Marks whether an entry is a task or a title.
 */
package org.teldetix.video.cartoon.score.model.task;

public enum TaskDataType {
    /**
     * 任务
     */
    TASK,
    /**
     * 标题
     */
    TITLE,
}

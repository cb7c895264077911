package com.baidu.duersdk.message.imcheck;

/**
 * Queue priority of a task; a higher ordinal is taken from the queue first.
 */
public enum Priority {
    NORMAL
}

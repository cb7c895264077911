package org.velreren.basecore.taskmanager;

/**
 * The thread a task runs on. The SYNC modes run the task inline on the thread that releases it
 * (UI_THREAD_SYNC only when that is the main thread); the others are dispatched.
 */
public enum RunningThread {
    UI_THREAD,
    BACKGROUND_THREAD,
    UI_THREAD_SYNC,
    BACKGROUND_THREAD_SYNC
}

package com.iqiyi.video.qyplayersdk.core.message;

/**
 * A command for the player core, queued on the core's message thread and run there in three
 * steps: {@link #beforeExecute()}, {@link #execute()}, {@link #afterExecute()}.
 */
public interface IMessage {
    void beforeExecute();

    void execute();

    void afterExecute();
}

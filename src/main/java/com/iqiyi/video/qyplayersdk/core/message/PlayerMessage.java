package com.iqiyi.video.qyplayersdk.core.message;

/**
 * Base of the player core's messages (init, set video path, sleep, wake up, release).
 */
public abstract class PlayerMessage implements IMessage {
}

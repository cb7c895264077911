package com.iqiyi.video.qyplayersdk.player;

/**
 * Thrown when the play data handed to the player names nothing to play.
 */
public class IllegalPlayDataException extends Exception {
    public IllegalPlayDataException(String message) {
        super(message);
    }
}

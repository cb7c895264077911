/*
 * Names five audio states: idle, recording, and finish, cancel or timeout.
 */
package com.velreren.cartoon.imbase.audio;

public enum AudioState {
    IDLE, RECORDING, FINISH, CANCEL, TIMEOUT,
}

/*
 * Defines five constants, IDLE through TIMEOUT, naming audio states.
 */
package com.velreren.cartoon.obvetra.push.im.audio;

public enum AudioState {
    IDLE, RECORDING, FINISH, CANCEL, TIMEOUT
}

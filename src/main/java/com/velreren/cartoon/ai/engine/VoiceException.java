/*
 * Unchecked IllegalStateException subclass that carries only an error message.
 */
package com.velreren.cartoon.ai.engine;

public class VoiceException extends IllegalStateException {

    public VoiceException(String error) {
        super(error);
    }

}

package com.iqiyi.nexus.packet;

/**
 * Why a nexus connection failed, with an optional message.
 */
public class NexusError {

    public enum ErrorCondition {
        UNKNOWN_HOST,
        CONNECT_FAILED,
        IO_ERROR
    }

    private final ErrorCondition condition;
    private final String message;

    public NexusError(ErrorCondition condition) {
        this(condition, null);
    }

    public NexusError(ErrorCondition condition, String message) {
        this.condition = condition;
        this.message = message;
    }

    @Override
    public String toString() {
        return message == null ? String.valueOf(condition) : condition + ": " + message;
    }
}

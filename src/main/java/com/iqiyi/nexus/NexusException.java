package com.iqiyi.nexus;

import com.iqiyi.nexus.packet.NexusError;

/**
 * A failure of the nexus connection, with its error condition when known and the exception that
 * caused it (the wrapped throwable).
 */
public class NexusException extends Exception {

    private final NexusError error;
    private final Throwable wrappedThrowable;

    public NexusException(Throwable wrappedThrowable) {
        this(wrappedThrowable == null ? null : wrappedThrowable.getMessage(), null, wrappedThrowable);
    }

    public NexusException(String message, NexusError error, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
        this.error = error;
        this.wrappedThrowable = wrappedThrowable;
    }

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }

    @Override
    public String toString() {
        return super.toString() + (error == null ? "" : " (" + error + ")");
    }
}

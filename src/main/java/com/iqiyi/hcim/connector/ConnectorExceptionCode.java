package com.iqiyi.hcim.connector;

import java.io.IOException;

/**
 * Result of sending a packet over the IM connection; every code but SUCCESS has an exception that
 * callers throw to report the failure.
 */
public enum ConnectorExceptionCode {
    SUCCESS("sent"),
    ERR_NOT_INITIALIZE("connection is not initialized"),
    ERR_NOT_CONNECT("connection is not connected"),
    ERR_PACKET_EXCEPTION("packet is empty or could not be written"),
    ERR_PACKET_TOO_LARGE("packet is too large"),
    ERR_SOCKET_EXCEPTION("socket failed while sending");

    private final String description;
    private String customMessage;

    ConnectorExceptionCode(String description) {
        this.description = description;
    }

    /** Detail for this failure (set on the shared constant, as the writer uses it). */
    public ConnectorExceptionCode setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
        return this;
    }

    public Exception getThrowableException() {
        return new IOException(name() + ": " + description + (customMessage == null ? "" : " (" + customMessage + ")"));
    }
}

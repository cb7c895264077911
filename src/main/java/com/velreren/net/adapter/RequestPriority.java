package com.velreren.net.adapter;

/**
 * How soon a queued request is sent, lowest first.
 */
public enum RequestPriority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}

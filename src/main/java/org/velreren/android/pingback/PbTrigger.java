package org.velreren.android.pingback;

/**
 * What made the pingback manager handle a pingback, as the pingback monitors
 * (IPingbackMonitor.onHandlePingback) receive it. No caller names a trigger yet.
 */
public enum PbTrigger {
}

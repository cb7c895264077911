package org.velreren.android.pingback;

/**
 * When a pingback is sent: after its delay, at once, or with the next accumulated batch. The
 * ordinal is the pingback's timing-policy code (Pingback.getTimingPolicy: 0 delay, 1 immediately,
 * 2 accumulate).
 */
public enum PbSendPolicy {
    DELAY,
    IMMEDIATELY,
    ACCUMULATE
}

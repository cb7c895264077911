package org.velreren.android.corejar.pingback;

/**
 * When a pingback goes out: at once, with the next accumulated batch, or after its delay. The
 * ordinal is what PingbackOperator stores.
 */
public enum PbSendWhenType {
    IMMEDIATELY,
    ACCUMULATE,
    DELAY
}

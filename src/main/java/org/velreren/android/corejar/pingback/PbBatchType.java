package org.velreren.android.corejar.pingback;

/**
 * Whether a pingback may travel in a batch with others (the default) or is sent alone (GET
 * pingbacks always are).
 */
public enum PbBatchType {
    PINGBACK_TYPE_DEFAULT_BATCH,
    PINGBACK_TYPE_NO_BATCHING
}

package org.velreren.android.corejar.syncRequest;

/**
 * The state of a keyed request in SyncRequestManager: PROCESSING holds the key; a request that
 * ended, well or not, releases it.
 */
public enum SyncRequestManager$R_STATUS {
    PROCESSING,
    SUCCESS,
    FAILED
}

package org.velreren.video.module.download.exbean;

/**
 * State of a download task. The database and the download config files store the ordinal, so the
 * order of the constants is part of the stored format: append new states, never reorder.
 */
public enum DownloadStatus {
    /** Created, not yet queued. */
    DEFAULT,
    /** Queued, waiting for a free download slot. */
    WAITING,
    /** Transferring data. */
    DOWNLOADING,
    /** Stopped by an error. */
    FAILED,
    /** All data received and verified. */
    FINISHED,
    /** Paused by the user or by the network rules. */
    PAUSING,
    /** Being started: resolving the address before the transfer begins. */
    STARTING
}

package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * Result entry of an "add download tasks" call: one per task that was actually added, naming the
 * task by its download key.
 */
public class _SSD implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The key of the added download task. */
    public String downloadkey;

    public _SSD() {
    }

    @Override
    public String toString() {
        return "_SSD{downloadkey=" + downloadkey + "}";
    }
}

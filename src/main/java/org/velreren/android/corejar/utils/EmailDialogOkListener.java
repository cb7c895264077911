package org.velreren.android.corejar.utils;

/**
 * State of a storage device (the sd card): its free space.
 */
public interface EmailDialogOkListener {
    /** Free bytes on the device. */
    long getAvailableSize();
}

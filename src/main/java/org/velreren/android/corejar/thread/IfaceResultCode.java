package org.velreren.android.corejar.thread;

/**
 * Marker for the classes that handle interface (iface) request results; the record sync utility
 * implements it. It holds no codes: no caller reads any.
 */
public interface IfaceResultCode {
}

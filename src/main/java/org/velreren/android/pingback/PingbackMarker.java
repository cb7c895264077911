/*
 * Declares an empty marker interface with no methods.
 */
package org.velreren.android.pingback;

public interface PingbackMarker {
}

/*
 * Two constants for AreaMode's mode field, which defaults to ZH.
 */
package org.velreren.android.corejar.model;

public enum AreaMode$Mode {
    ZH, TW
}

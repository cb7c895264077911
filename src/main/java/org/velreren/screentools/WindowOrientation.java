/*
 * Lists the orientation categories a window can be classed into.
 */
package org.velreren.screentools;

public enum WindowOrientation {
    UNKNOWN, HORIZONTAL, VERTICAL
}

package org.velreren.android.corejar.pingback;

/**
 * The HTTP method a pingback is sent with.
 */
public enum PbMethod {
    GET,
    POST
}

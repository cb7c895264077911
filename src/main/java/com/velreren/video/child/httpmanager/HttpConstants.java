/*
 * Holds the log tag that the request classes pass to Logger2.
 */
package com.velreren.video.child.httpmanager;

final class HttpConstants {
    public final static String HTTP_TAG = "CartoonRequestImpl";
}

/*
 * A package-private final class with no members, so it offers nothing to call.
 */
package com.velreren.video.child.httpmanager;

final class HttpUtils {

}

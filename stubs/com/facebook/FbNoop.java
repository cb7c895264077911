/*
 * Stand-in for the Facebook SDK's build flag, which tells whether the SDK in the app is the
 * no-op build. The SDK can't be had here, so it is always the no-op build: Facebook sharing and
 * sign-in count as not installed.
 */
package com.facebook;

public final class FbNoop {
    public static final boolean isNoop = true;

    private FbNoop() {
    }
}

/*
 * Holds a build identifier made of a version string and a timestamp joined by a space, and logs it
 * under the "CLog" tag when PrintVersion is called.
 */
package com.norvabex.player.nativemediaplayer;

import android.util.Log;

public final class MctoMediaPlayerVersion {

    private final static String native_mediaplayer_jar_version =
            new StringBuilder().append("5.2.0505.16068")
                    .append(" ")
                    .append("2025-05-27 13:34:55")
                    .toString();


    public static final void PrintVersion() {
        Log.i("CLog", "MctoMediaPlayerJarVersion:" + native_mediaplayer_jar_version);
    }

}

/*
 * Stand-in for the player engine's list of native libraries whose versions it reports (the
 * engine's native libraries are not served here).
 */
package com.norvabex;

public enum NativeSoProvider {
    NativeSoProvider_HCDN,
    NativeSoProvider_FFMPEG,
    NativeSoProvider_DOLBYAUDIO,
    NativeSoProvider_DOLBYVISION,
    NativeSoProvider_AV1SWDAV1D
}

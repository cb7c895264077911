// Stand-in for the native player core's (libmctoplayer, "Puma") Widevine DRM information, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** The device's Widevine security and HDCP levels; -1 while unknown. */
public class MctoPlayerWVInfo {
    public int security_level = -1;
    public int hdcp_level = -1;
}

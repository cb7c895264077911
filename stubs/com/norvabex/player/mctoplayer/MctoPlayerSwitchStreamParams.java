// Stand-in for the native player core's (libmctoplayer, "Puma") stream-switch parameters, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** How a SwitchStream call is carried out. */
public class MctoPlayerSwitchStreamParams {
    public int switch_mode;
    public String extend_info = "";
}

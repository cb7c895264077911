// Stand-in for the native player core's (libmctoplayer, "Puma") per-instance initialisation information, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** What Initialize is given: settings, the callback handler, an optional data listener and the user. */
public class MctoPlayerAppInfo {
    public MctoPlayerSettings settings;
    public IMctoPlayerHandler handler;
    /** Receives the core's raw data callbacks; may be null. */
    public Object data_listener;
    public MctoPlayerUserInfo userinfo;
    public String extend_info = "";
}

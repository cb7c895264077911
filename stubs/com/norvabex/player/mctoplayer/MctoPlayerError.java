// Stand-in for the native player core's (libmctoplayer, "Puma") error report, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** An error the core reports: business and type codes, details and extra JSON. */
public class MctoPlayerError {
    public int business;
    public int type;
    public String details = "";
    public String extend_info = "";
}

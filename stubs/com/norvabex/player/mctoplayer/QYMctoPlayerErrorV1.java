// Stand-in for the native player core's (libmctoplayer, "Puma") error in the app's V1 form, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** A player error in the V1 form: the app's code, the server's code string and the HTTP response code. */
public class QYMctoPlayerErrorV1 {
    public int code;
    public String server_code = "";
    public int response_code;
}

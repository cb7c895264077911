// Stand-in for the native player core's (libmctoplayer, "Puma") user information, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** The logged-in user as the core sees it. */
public class MctoPlayerUserInfo {
    public String user_type = "";
    public String passport_id = "";
    public String passport_cookie = "";
    public String user_mail = "";
    public String extend_info = "";
}

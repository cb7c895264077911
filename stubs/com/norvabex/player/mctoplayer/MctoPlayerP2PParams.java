// Stand-in for the native player core's (libmctoplayer, "Puma") P2P module parameters, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Parameters of InitializeMctoP2PModule. */
public class MctoPlayerP2PParams {
    public int type;
    public int platform;
    public String platform_code = "";
    public String device_id = "";
    public String mctoid = "";
    public int max_cache_size;
    public String extend_info = "";
}

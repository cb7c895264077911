// Stand-in for the native player core's (libmctoplayer, "Puma") 4K/HDR decoder-capability record,
// which can't be had here: the native decoder is not on this host. It holds only what the app's
// callers use (MctoPlayerUtils.Get4ksdredrInfo fills it from MediaCodecList).
package com.norvabex.player.mctoplayer;

/** HEVC decoder facts; each is -1 until probed, and stays so on devices older than Android 10. */
public class MctoPlayer4ksedrInfo {
    public int sdk_level = -1;
    public int hevc_level = -1;
    public int supported_frame_rate_upper = -1;
    public int achievable_frame_rate_upper = -1;
}

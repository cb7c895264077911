// Stand-in for the native player core's (libmctoplayer, "Puma") live-controller callback interface, which
// can't be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.livecontroller;

import com.norvabex.player.mctoplayer.MctoPlayerError;

/** Receives one live controller's events. */
public interface IMctoLiveHandler {
    void OnEpisodeDataReady(boolean can_play, long start_play_time, long program_start_time, long program_end_time,
                            String vrs_vd_data);

    void OnError(MctoPlayerError error);

    void OnEpisodeMessage(String data);
}

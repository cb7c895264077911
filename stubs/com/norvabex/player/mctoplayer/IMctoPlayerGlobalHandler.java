// Stand-in for the native player core's (libmctoplayer, "Puma") global callback interface, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Receives the core's process-wide events (not tied to one player). */
public interface IMctoPlayerGlobalHandler {
    void OnMctoPlayerGlobalCallback(int event_id, String json);
}

// Stand-in for the native player core's (libmctoplayer, "Puma") window-context marker, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Marks a window handed to SetWindow with view type 9 (a VR app context). */
public class MctoPlayerWindowContext {
}

// Stand-in for the Cupid ad SDK's data delegate type, which can't be had here (the native ad engine
// is not part of this build). The SDK's Java side only passes it through to the native bridge, so it
// has no members.
package com.norvabex.cupid;

public interface ICupidDataDelegate {
}

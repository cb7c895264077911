// Stand-in for the Cupid ad SDK's (the ad network's client library) app delegate, which can't be
// had here: the ad network is not reachable from this host. It holds only what the app's callers
// use: the app implements it, and the ad SDK would call it as ad slots and ads become ready.
package com.norvabex.cupid;

/** Receives the ad SDK's notices: a slot is ready or failed, an ad is ready, an ad may be blocked. */
public interface IAdObjectAppDelegate {
    void OnSlotReady(long time);

    void OnSlotFailed(int failureType, long time);

    void OnAdReady(int adId);

    void OnAdMayBeBlocked();
}

// Stand-in for the Cupid ad SDK's (the ad network's client library) JSON delegate, which can't be
// had here: the ad network is not reachable from this host. It holds only what the app's callers
// use: the app implements it, and the ad SDK would call it with an ad slot's JSON or a failure.
package com.norvabex.cupid;

/** Receives the ad slots the ad SDK fetched, as JSON, or the failure of a slot request. */
public interface IAdJsonDelegate {
    void OnSlotReady(String slotJson);

    void OnSlotFailed(int failureType, long time);
}

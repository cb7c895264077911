/*
 * Callback for slot and ad readiness, slot failure and a possible blocked-ad signal.
 */
package com.velreren.cupid;

public interface IAdObjectAppDelegate {
	void OnSlotReady(int slotType);
	void OnSlotFailed(int vvId, int slotType);
	void OnAdReady(int adId);
	void OnAdMayBeBlocked();
}

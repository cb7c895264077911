/*
 * Callback for a slot's ad data: a JSON ad-info string when ready, or its vvId and slotType on
 * failure.
 */
package com.velreren.cupid;

public interface IAdJsonDelegate {
	void OnSlotReady(String adInfo);
	void OnSlotFailed(int vvId, int slotType);
}

/*
 * Holds an action fixed at construction; no accessor exposes it.
 */
package org.velreren.android.corejar.model;

public class PlayerToUserParams {
	
	private final PlayerToUserParams$ACTION action;
	
	public PlayerToUserParams(PlayerToUserParams$ACTION action){
		this.action = action;
	}
	
}

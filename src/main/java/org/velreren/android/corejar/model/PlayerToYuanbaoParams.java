/*
 * Carries a single action, share or play, fixed at construction.
 */
package org.velreren.android.corejar.model;

public class PlayerToYuanbaoParams {
	
	private ACTION action;
	
	public PlayerToYuanbaoParams(ACTION action) {
		super();
		this.action = action;
	}

	public enum ACTION {
		
		share,play;
		
		
	}
}
